/*
 * Robolectric tests of the map's data helpers and of the small views the map is built from. The
 * class itself listens for both the DataService KML callbacks and the MapIncidents camera loads,
 * and it records every answer in answers. next runs a call and waits until one more answer
 * arrives, so each asynchronous request is checked in the order it was made. The view tests build
 * on a bare AppCompatActivity from host: incident rows from IncidentRecyclerViewAdapter,
 * CustomViewPager's paging switch driven by a synthetic swipe, and the Compose loading dialog.
 * Choreographer frames are paused in setup, so animations advance only when the looper is run.
 */
package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.belleren.vicroads.victraffic.adapters.IncidentRecyclerViewAdapter;
import au.gov.belleren.vicroads.victraffic.api.DataService;
import au.gov.belleren.vicroads.victraffic.compose.LoadingIndicatorKt;
import au.gov.belleren.vicroads.victraffic.fragments.intro.SampleSlide;
import au.gov.belleren.vicroads.victraffic.models.Incident;
import au.gov.belleren.vicroads.victraffic.models.MapIncidents;
import au.gov.belleren.vicroads.victraffic.services.MapServices;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/** Job 15: the map's data helpers and the small views it is built from. */
@RunWith(RobolectricTestRunner.class)
public class MapHelpersTest implements DataService.DataServiceKmlListener, MapIncidents.MapIncidentsListener {

    private final Context context = RuntimeEnvironment.getApplication();
    /** Each answer as it arrives: a cached flag, a KML text, or "failure". */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void api() {
        Host.startApi();
        // With frames paused, frame callbacks run only when the test runs the looper, not on their
        // own.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void restore() {
        // Some tests stop the API partway through, so it is started again after each test.
        Host.startApi();
    }

    private static AppCompatActivity host() {
        // setup() takes the activity through create, start and resume, so views can be attached to
        // it at once.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private Object next(Runnable call) {
        // The size before the call marks where the new answer will land.
        int before = answers.size();
        call.run();
        // Fails the test if no answer arrives in time. Otherwise it returns the first answer added
        // after the call, not the latest one.
        assertTrue(Host.waitUntil(() -> answers.size() > before));
        return answers.get(before);
    }

    @Override
    public void success(String kmlString, boolean isCachedResult) {
        // A cached result is prefixed with "cached ", so text "abc" from the cache is stored as
        // "cached abc" and tests can tell the two apart.
        answers.add(isCachedResult ? "cached " + kmlString : kmlString);
    }

    @Override
    public void success(boolean usingCache) {
        // Camera loads report only whether the cache was used, so a Boolean is stored.
        answers.add(usingCache);
    }

    @Override
    public void failure() {
        answers.add("failure");
    }

    @Test
    public void loadCamerasFillsOnceThenReportsCacheAndFailsWhenApiIsDown() {
        MapIncidents map = new MapIncidents();
        // The first load reports false, meaning it did not use the cache, and fills four cameras.
        // The second reports true with the same four.
        assertEquals(false, next(() -> map.loadCameras(context, this)));
        assertEquals(4, map.getCameras().size());
        assertEquals(true, next(() -> map.loadCameras(context, this)));
        assertEquals(4, map.getCameras().size());
        Host.stopApi();
        // A failed load leaves the four cameras already held in place.
        assertEquals("failure", next(() -> map.loadCameras(context, this)));
        assertEquals(4, map.getCameras().size());
    }

    @Test
    public void kmlOfLayerIsCachedByIdAndOfIncidentByAlertTypeAndIdAndFailsOtherwise() {
        next(() -> DataService.getKmlLayer(context, "cameras", this));
        // The first request for "cameras" fills the cache, so this repeat should come back with
        // the "cached " prefix.
        String again = (String) next(() -> DataService.getKmlLayer(context, "cameras", this));
        assertTrue(again, again.startsWith("cached <?xml") && again.contains("<Placemark id=\"camera-4\">"));

        Gson gson = new Gson();
        Incident closure = gson.fromJson("{\"id\": 101, \"alert_type\": \"closure\"}", Incident.class);
        // Same id as closure but a different alert type. Only closure is expected to get a layer,
        // so the lookup depends on the type as well as the id.
        Incident wrongType = gson.fromJson("{\"id\": 101, \"alert_type\": \"alert\"}", Incident.class);
        String answer = (String) next(() -> DataService.getKmlLayerForIncident(context, closure, this));
        assertTrue(answer, answer.contains("<Placemark id=\"closure-101\"><name>Princes Freeway</name>"));
        assertEquals("failure", next(() -> DataService.getKmlLayerForIncident(context, wrongType, this)));
        assertEquals("failure", next(() -> DataService.getKmlLayer(context, "nothing", this)));
        Host.stopApi();
        // With the API stopped, both a layer never fetched in this test and the closure fetched
        // above are expected to fail.
        assertEquals("failure", next(() -> DataService.getKmlLayer(context, "freeways", this)));
        assertEquals("failure", next(() -> DataService.getKmlLayerForIncident(context, closure, this)));
    }

    @Test
    public void mapPreferencesDefaultOnExceptTravelTimesAndFollowStoredValues() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // On fresh preferences all nine data types are on, auto filter is on, traffic is off and
        // sorting is by nearest.
        Map<String, Boolean> enabled = MapServices.getDataTypeEnabledValuesMap(preferences);
        assertEquals(9, enabled.size());
        assertFalse(enabled.containsValue(false));
        assertTrue(MapServices.getAutoFilter(preferences));
        assertFalse(MapServices.getTrafficEnabled(preferences));
        assertTrue(MapServices.sortIncidentsNearest(context));

        // The travel-times key drives getTrafficEnabled. A sort order of "name" makes both nearest
        // and last-updated false; only "last_updated" turns the latter on.
        preferences.edit().putBoolean("pref_key_list_filter_roadworks", false).putBoolean("pref_key_list_filter_camera", false)
                .putBoolean("pref_key_list_filter_travel_times", true).putBoolean("pref_key_map_auto_filter", false)
                .putString("pref_key_sort_order", "name").commit();
        enabled = MapServices.getDataTypeEnabledValuesMap(preferences);
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(enabled.get("roadworks"), enabled.get("camera"), enabled.get("closure")));
        assertTrue(MapServices.getTrafficEnabled(preferences));
        assertFalse(MapServices.getAutoFilter(preferences));
        assertFalse(MapServices.sortIncidentsNearest(context));
        assertFalse(MapServices.sortIncidentsLastUpdated(context));
        preferences.edit().putString("pref_key_sort_order", "last_updated").commit();
        assertTrue(MapServices.sortIncidentsLastUpdated(context));
    }

    @Test
    public void incidentRowsShowTextsIconsAndCornersAndReportClicks() {
        AppCompatActivity activity = host();
        // %1$d reuses the id, so id 2 gives the texts T2, S2 and E2.
        String row = "{\"id\": %d, \"alert_type\": \"%s\", \"title\": \"T%1$d\", \"list_subtitle\": \"S%1$d\", \"list_extra\": \"E%1$d\"}";
        List<Incident> incidents = new ArrayList<>();
        for (String type : new String[] {"closure", "roadworks", "mystery"}) {
            // The id is the list size plus one, so the three rows get ids 1, 2 and 3.
            incidents.add(new Gson().fromJson(String.format(row, incidents.size() + 1, type), Incident.class));
        }
        List<Incident> clicked = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new IncidentRecyclerViewAdapter(activity, incidents, clicked::add));
        activity.setContentView(list);
        Host.idle();

        assertEquals(Arrays.asList("T1", "S1", "E1", "T2", "S2", "E2", "T3", "S3", "E3"), Host.texts(list));
        // The unknown type "mystery" is expected to fall back to the traffic alert icon.
        int[] icons = {R.drawable.town_roads_closed_icon, R.drawable.roadworks_icon, R.drawable.traffic_alert_icon};
        // The background depends on position: the first row has curved top corners, a middle row
        // is plain white, and the last row has curved bottom corners.
        int[] backgrounds = {R.drawable.incident_curved_top_corners_drawable, R.color.white, R.drawable.incident_curved_bottom_corners_drawable};
        for (int i = 0; i < 3; i++) {
            View item = list.getChildAt(i);
            assertEquals(icons[i], shadowOf(((ImageView) item.findViewById(R.id.incidentIcon)).getDrawable()).getCreatedFromResId());
            assertEquals(backgrounds[i], shadowOf(item.getBackground()).getCreatedFromResId());
        }
        list.getChildAt(1).performClick();
        // Tapping the second row hands its own Incident to the click listener.
        assertEquals(Arrays.asList(incidents.get(1)), clicked);
        // Taken off the list and put back, the adapter still reports taps.
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Detaching and reattaching the adapter makes the list bind the rows again.
        list.setAdapter(null);
        list.setAdapter(adapter);
        Host.idle();
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList(incidents.get(1), incidents.get(2)), clicked);
    }

    @Test
    public void slidesInPagerSwipeOnlyWhilePagingIsEnabled() {
        AppCompatActivity activity = host();
        CustomViewPager pager = new CustomViewPager(activity, null);
        // FragmentPagerAdapter names its fragments after the container's id, so the pager needs a
        // real id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        int[] layouts = {R.layout.cell_saved_route, R.layout.cell_incident_list};
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return SampleSlide.newInstance(layouts[position]);
            }

            @Override
            public int getCount() {
                return layouts.length;
            }
        });
        Host.idle();
        // The first slide is resumed and its layout is already in the pager.
        assertNotNull(pager.findViewById(R.id.textViewRouteName));

        pager.setPagingEnabled(false);
        swipe(pager);
        // With paging off, the swipe leaves the pager on the first page.
        assertEquals(0, pager.getCurrentItem());
        pager.setPagingEnabled(true);
        swipe(pager);
        assertEquals(1, pager.getCurrentItem());
        // After a swipe with paging on, the second slide's layout is shown.
        assertNotNull(pager.findViewById(R.id.incidentTitle));
    }

    /** A drag from right to left across most of the view. */
    private static void swipe(View view) {
        // Every event shares one down time, as the events of a single gesture do.
        long start = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float width = view.getWidth();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int step = 1; step <= 4; step++) {
            // The moves step left by a fifth of the width every 40 ms. For a width of 400 the x
            // values run 360, 280, 200, 120, 40, and the up event ends at 40 after 200 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 40, MotionEvent.ACTION_MOVE, width * (0.9f - step * 0.2f), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        Host.idle();
    }

    @Test
    public void loadingIndicatorIsADialogSayingLoading() {
        AppCompatActivity activity = host();
        ComposeView view = new ComposeView(activity);
        activity.setContentView(view);
        // The composable is called with changed set to 0, so nothing is treated as unchanged.
        view.setContent((composer, changed) -> {
            LoadingIndicatorKt.loadingIndicator(composer, 0);
            return Unit.INSTANCE;
        });
        // Waits until a dialog exists and its window's text includes "Loading...".
        assertTrue(Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Loading...")));
        // Its endless animation would run on into later tests.
        view.disposeComposition();
        Host.idle();
    }
}
