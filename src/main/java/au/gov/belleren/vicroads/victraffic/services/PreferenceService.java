/*
 * Reads and writes a few UI state values (whether the first-use experience was shown, the selected
 * roads tab and the roads sort choice) in the named "VicTrafficPrefs" file. This file is separate
 * from the default shared preferences that MapServices reads.
 */
package au.gov.belleren.vicroads.victraffic.services;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceService {

    public static final String PREFS_NAME = "VicTrafficPrefs";

    public static final String FIRST_USER_EXPERIENCE = "FirstUserExperience";
    public static final String ROADS_SELECTED_TAB = "RoadsSelectedTab";
    public static final String ROADS_SORTED_BY = "RoadsSortedBy";

    /**
     * Returns false until the first-use flag has been stored, so the first-use experience is
     * presented by default.
     */
    public static boolean getFirstUserExperiencePresented(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return  settings.getBoolean(FIRST_USER_EXPERIENCE, false);
    }

    /**
     * Defaults to tab index 0 when nothing has been stored.
     */
    public static int getRoadsSelectedTab(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return  settings.getInt(ROADS_SELECTED_TAB, 0);
    }
    public static int getRoadsSortedBy(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return  settings.getInt(ROADS_SORTED_BY, 0);
    }

    /**
     * commit writes to disk synchronously before returning, so a value read right afterwards sees
     * it.
     */
    public static void setFirstUserExperiencePresented(Context context, boolean firstUserExperiencePresented) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(FIRST_USER_EXPERIENCE, firstUserExperiencePresented);
        editor.commit();
    }

    public static void setRoadsSelectedTab(Context context, int selectedTab) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(ROADS_SELECTED_TAB, selectedTab);
        editor.commit();
    }

    public static void setRoadsSortedBy(Context context, int sortedBy) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(ROADS_SORTED_BY, sortedBy);
        editor.commit();
    }
}
