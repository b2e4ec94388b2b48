/*
 * Turns the app's default shared preferences into the values the map and incident lists use: which
 * incident types to show, whether auto filter and travel times are on, and which sort order is
 * chosen. The keys are public constants so other code can read and write the same preferences.
 */
package au.gov.belleren.vicroads.victraffic.services;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import au.gov.belleren.vicroads.victraffic.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapServices {
    public static final String KEY_PREF_FILTER_EMERGENCY = "pref_key_list_filter_emergency";
    public static final String KEY_PREF_FILTER_ALERT = "pref_key_list_filter_alert";
    public static final String KEY_PREF_FILTER_DETOUR = "pref_key_list_filter_detour";
    public static final String KEY_PREF_FILTER_REOPEN = "pref_key_list_filter_reopen";
    public static final String KEY_PREF_FILTER_EVENT = "pref_key_list_filter_event";
    public static final String KEY_PREF_FILTER_ROADWORKS = "pref_key_list_filter_roadworks";
    public static final String KEY_PREF_FILTER_TOW_ALLOCATION = "pref_key_list_filter_tow_allocation";
    public static final String KEY_PREF_FILTER_CLOSURE = "pref_key_list_filter_closure";
    public static final String KEY_PREF_FILTER_CAMERA = "pref_key_list_filter_camera";
    public static final String KEY_PREF_FILTER_TRAVEL_TIMES = "pref_key_list_filter_travel_times";
    public static final String KEY_PREF_AUTO_FILTER = "pref_key_map_auto_filter";
    public static final String KEY_PREF_SORT_ORDER = "pref_key_sort_order";

    /**
     * Maps each incident type name to its show flag, and every type defaults to shown when never
     * set. The travel times key has no entry here, and getTrafficEnabled reads it separately.
     */
    public static Map<String, Boolean> getDataTypeEnabledValuesMap(SharedPreferences preferences) {
        Map<String, Boolean> preferencesMap = new HashMap<>();
        preferencesMap.put("emergency", preferences.getBoolean(KEY_PREF_FILTER_EMERGENCY, true));
        preferencesMap.put("alert", preferences.getBoolean(KEY_PREF_FILTER_ALERT, true));
        preferencesMap.put("detour", preferences.getBoolean(KEY_PREF_FILTER_DETOUR, true));
        preferencesMap.put("reopen", preferences.getBoolean(KEY_PREF_FILTER_REOPEN, true));
        preferencesMap.put("event", preferences.getBoolean(KEY_PREF_FILTER_EVENT, true));
        preferencesMap.put("roadworks", preferences.getBoolean(KEY_PREF_FILTER_ROADWORKS, true));
        preferencesMap.put("tow_allocation", preferences.getBoolean(KEY_PREF_FILTER_TOW_ALLOCATION, true));
        preferencesMap.put("closure", preferences.getBoolean(KEY_PREF_FILTER_CLOSURE, true));
        preferencesMap.put("camera", preferences.getBoolean(KEY_PREF_FILTER_CAMERA, true));

        return preferencesMap;
    }

    /**
     * When no sort order was ever chosen, it defaults to the first entry of the
     * entryvalues_sort_order resource array.
     */
    public static String getSortPreference(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        List<String> sortValues = Arrays.asList(context.getResources().getStringArray(R.array.entryvalues_sort_order));

        return preferences.getString(KEY_PREF_SORT_ORDER, sortValues.get(0));
    }

    /**
     * True only when the stored sort value exactly matches the last-updated resource string.
     */
    public static boolean sortIncidentsLastUpdated(Context context) {
        String sortByPreference = context.getResources().getString(R.string.pref_value_sort_last_updated);

        return getSortPreference(context).equals(sortByPreference);
    }

    /**
     * True only when the stored sort value exactly matches the nearest resource string.
     */
    public static boolean sortIncidentsNearest(Context context) {
        String sortByPreference = context.getResources().getString(R.string.pref_value_sort_nearest);

        return getSortPreference(context).equals(sortByPreference);
    }

    public static boolean getAutoFilter(SharedPreferences preferences) {
        return preferences.getBoolean(KEY_PREF_AUTO_FILTER, true);
    }

    /**
     * Unlike the incident type filters, travel times default to off.
     */
    public static boolean getTrafficEnabled(SharedPreferences preferences) {
        return preferences.getBoolean(KEY_PREF_FILTER_TRAVEL_TIMES, false);
    }
}
