/*
 * Robolectric tests of the Roads tab. It has two ListViews, freeway travel times and cameras,
 * filled from the test API, with camerasButton switching between them and sorted_spinner setting
 * their order. Rows expand one at a time, and save buttons update SavedItemService. roads opens
 * the tab and returns the RoadsFragment's view; loaded is polled through Host.waitUntil because
 * the lists fill asynchronously; names reads each item's freeway name or camera description. Each
 * test starts the API and resets app state first, and the last one serves replacement data from a
 * temporary folder.
 */
package au.gov.belleren.vicroads.victraffic;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.core.content.ContextCompat;

import apistub.ApiServer;
import au.gov.belleren.vicroads.victraffic.models.Camera;
import au.gov.belleren.vicroads.victraffic.models.SavedItem;
import au.gov.belleren.vicroads.victraffic.models.TravelTime;
import au.gov.belleren.vicroads.victraffic.services.SavedItemService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoadsFragmentTest {

    /**
     * TemporaryFolder gives each test a fresh directory and removes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void api() throws Exception {
        Host.startApi();
        // Saved items and the sort choice outlast an activity, as the tests below show, so app
        // state is reset after the API is started and before each test.
        Host.resetAppState();
    }

    @After
    public void settle() {
        Host.settle();
    }

    private static View roads(MainActivity activity) {
        activity.findViewById(R.id.buttonRoads).performClick();
        Host.idle();
        // The fragment is found by tag because its view, not the activity's, holds both lists.
        return activity.getSupportFragmentManager().findFragmentByTag("RoadsFragment").requireView();
    }

    private static boolean loaded(View roads, int count) {
        // Both lists must have exactly this count, so loaded(view, 0) holds for two empty lists.
        return ((ListView) roads.findViewById(R.id.listViewTravelTimes)).getCount() == count
                && ((ListView) roads.findViewById(R.id.listViewCameras)).getCount() == count;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Any item that is not a TravelTime is taken to be a Camera.
            names.add(item instanceof TravelTime ? ((TravelTime) item).getName() : ((Camera) item).getDescription());
        }
        return names;
    }

    private static int lineColour(TableLayout segments, int row, int line) {
        // A line's colour is read from its background, which must be a ColorDrawable.
        return ((ColorDrawable) segments.getChildAt(row).findViewById(line).getBackground()).getColor();
    }

    @Test
    public void listsSortedByNameAndRowsExpandOneAtATime() {
        MainActivity activity = Host.mainActivity(false).get();
        View view = roads(activity);
        ListView freeways = view.findViewById(R.id.listViewTravelTimes);
        ListView cameras = view.findViewById(R.id.listViewCameras);
        assertTrue(Host.waitUntil(() -> loaded(view, 4)));
        Host.idle();
        // Freeways come back in alphabetical order by name.
        assertEquals(Arrays.asList("Calder Freeway", "Eastern Freeway", "Monash Freeway", "West Gate Freeway"), names(freeways));
        assertEquals(View.VISIBLE, freeways.getVisibility());
        // The cameras list starts INVISIBLE rather than GONE while freeways show.
        assertEquals(View.INVISIBLE, cameras.getVisibility());

        View calder = freeways.getChildAt(0);
        View monash = freeways.getChildAt(2);
        // A collapsed row shows only the name, the direction and "NA" for the time.
        assertEquals(Arrays.asList("Calder Freeway", "Inbound", "NA"), Host.texts(calder));
        monash.performClick();
        Host.idle();
        // The expanded Monash row adds its total time, the last update and three segments with
        // their times.
        assertEquals(Arrays.asList("Monash Freeway", "Inbound", "27 mins", "Last updated", "2025-05-12 08:10",
                "Stud Road to EastLink", "EastLink to Warrigal Road", "Warrigal Road to Punt Road",
                "4 mins", "9 mins", "14 mins"), Host.texts(monash));
        // Each line between two stops takes the colour of the segment above it; none above the first or below the last.
        TableLayout segments = monash.findViewById(R.id.segmentsTable);
        // Row 0's lower line and row 1's upper line take the first colour; row 1's lower line and
        // row 2's upper line take the second.
        int[] colours = {R.color.dark_lime_green_two, R.color.yellow_orange};
        for (int i = 0; i < 2; i++) {
            assertEquals(ContextCompat.getColor(activity, colours[i]), lineColour(segments, i, R.id.segmentLineLower));
            assertEquals(ContextCompat.getColor(activity, colours[i]), lineColour(segments, i + 1, R.id.segmentLineUpper));
        }
        assertEquals(View.GONE, segments.getChildAt(0).findViewById(R.id.segmentLineUpper).getVisibility());
        assertEquals(View.GONE, segments.getChildAt(2).findViewById(R.id.segmentLineLower).getVisibility());
        // Drawn again, the open row keeps its segments.
        List<String> open = Host.texts(monash);
        ((ArrayAdapter<?>) freeways.getAdapter()).notifyDataSetChanged();
        Host.idle();
        // The row is fetched again because redrawing may rebind the child views.
        monash = freeways.getChildAt(2);
        assertEquals(open, Host.texts(monash));

        // Opening Calder closes Monash; a second tap on Calder closes it too.
        calder.performClick();
        Host.idle();
        assertEquals(View.GONE, monash.findViewById(R.id.detailsPanel).getVisibility());
        assertEquals(View.VISIBLE, calder.findViewById(R.id.detailsPanel).getVisibility());
        calder.performClick();
        Host.idle();
        assertEquals(View.GONE, calder.findViewById(R.id.detailsPanel).getVisibility());

        view.findViewById(R.id.camerasButton).performClick();
        Host.idle();
        assertEquals(View.INVISIBLE, freeways.getVisibility());
        assertEquals(View.VISIBLE, cameras.getVisibility());
        assertEquals(Arrays.asList("Bolte Bridge", "Eastern Freeway at Hoddle Street", "Monash Freeway at Warrigal Road",
                "West Gate Bridge"), names(cameras));
        View bolte = cameras.getChildAt(0);
        View eastern = cameras.getChildAt(1);
        bolte.performClick();
        Host.idle();
        // An open camera row shows its description, a "Last updated" label and a timestamp with
        // seconds.
        assertEquals(Arrays.asList("Bolte Bridge", "Last updated", "2025-05-12 08:05:00"), Host.texts(bolte));
        ImageView image = bolte.findViewById(R.id.image);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image is taken as loaded once its drawable's class is Picasso's, checked by class
        // name.
        assertTrue(Host.waitUntil(() -> "PicassoDrawable".equals(image.getDrawable().getClass().getSimpleName())));
        eastern.performClick();
        Host.idle();
        // Opening the next camera hides the first one's image and shows its placeholder.
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.VISIBLE, bolte.findViewById(R.id.imagePlaceholder).getVisibility());
        assertEquals(View.VISIBLE, eastern.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void nearestSortAfterLocationPermissionAndTabAndSortKept() {
        ActivityController<MainActivity> controller = Host.mainActivity(false);
        MainActivity activity = controller.get();
        View view = roads(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionHandler.PERMISSION_LOCATION_REQUEST_CODE, request.requestCode);
        // Both location permissions are asked for together, coarse before fine.
        assertEquals(Arrays.asList(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        // Granting at the application level makes later permission checks pass. The last known
        // location is then set near the West Gate Bridge.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location westGateBridge = new Location(locations.getBestProvider(new Criteria(), false));
        westGateBridge.setLatitude(-37.8292);
        westGateBridge.setLongitude(144.9);
        shadowOf(locations).setLastKnownLocation(westGateBridge.getProvider(), westGateBridge);
        assertTrue(Host.waitUntil(() -> loaded(view, 4)));

        ((Spinner) view.findViewById(R.id.sorted_spinner)).setSelection(1);
        view.findViewById(R.id.camerasButton).performClick();
        Host.idle();
        List<String> nearestFreeways = Arrays.asList("West Gate Freeway", "Eastern Freeway", "Calder Freeway", "Monash Freeway");
        List<String> nearestCameras = Arrays.asList("West Gate Bridge", "Bolte Bridge", "Eastern Freeway at Hoddle Street",
                "Monash Freeway at Warrigal Road");
        assertEquals(nearestFreeways, names(view.findViewById(R.id.listViewTravelTimes)));
        assertEquals(nearestCameras, names(view.findViewById(R.id.listViewCameras)));
        controller.pause().stop().destroy();

        // A fresh activity reopens Roads: the spinner stays at 1, the camera list stays visible
        // and the nearest order is kept.
        View again = roads(Host.mainActivity(false).get());
        assertTrue(Host.waitUntil(() -> loaded(again, 4)));
        Host.idle();
        assertEquals(1, ((Spinner) again.findViewById(R.id.sorted_spinner)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, again.findViewById(R.id.listViewCameras).getVisibility());
        assertEquals(nearestFreeways, names(again.findViewById(R.id.listViewTravelTimes)));
        assertEquals(nearestCameras, names(again.findViewById(R.id.listViewCameras)));
    }

    @Test
    public void saveButtonsAddAndRemoveItems() {
        MainActivity activity = Host.mainActivity(false).get();
        View view = roads(activity);
        assertTrue(Host.waitUntil(() -> loaded(view, 4)));
        Host.idle();
        // The third freeway row is Monash in name order.
        View save = ((ListView) view.findViewById(R.id.listViewTravelTimes)).getChildAt(2).findViewById(R.id.saveButton);
        save.performClick();
        assertEquals("Saved freeway item", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isSelected());

        view.findViewById(R.id.camerasButton).performClick();
        Host.idle();
        View favourite = ((ListView) view.findViewById(R.id.listViewCameras)).getChildAt(0).findViewById(R.id.favorite_btn);
        favourite.performClick();
        assertEquals("Saved camera item", ShadowToast.getTextOfLatestToast());
        assertTrue(favourite.isSelected());
        // Saved items are listed in the order they were saved.
        assertEquals(Arrays.asList(new SavedItem("TravelTime", 11L), new SavedItem("Camera", 3L)),
                SavedItemService.getSavedItemsList(activity));

        save.performClick();
        assertFalse(save.isSelected());
        // Still two toasts, so removing an item shows none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList(new SavedItem("Camera", 3L)), SavedItemService.getSavedItemsList(activity));
    }

    @Test
    public void listsFillOnceTheApiAnswersAndEmptyOnAnEmptyAnswer() throws Exception {
        // The API is stopped before the activity exists, so the first loads fail.
        Host.stopApi();
        ActivityController<MainActivity> controller = Host.mainActivity(false);
        View view;
        try {
            view = roads(controller.get());
            // Two log lines under the fragment's tag must appear before the empty lists are
            // checked.
            assertTrue(Host.waitUntil(() -> ShadowLog.getLogsForTag("RoadsFragment").size() == 2));
            Host.idle();
            assertTrue(loaded(view, 0));
        } finally {
            // Restarted in finally, so the API runs again even if an assertion above fails.
            Host.startApi();
        }
        // Pause then resume reloads the lists, which now fill with four each.
        controller.pause().resume();
        assertTrue(Host.waitUntil(() -> loaded(view, 4)));

        // A server with no freeways and no cameras: a refresh empties both lists.
        Host.serve(folder.getRoot(), "freeways.json", "{\"freeways\": []}");
        Host.serve(folder.getRoot(), "cameras.json", "{\"cameras\": []}");
        try {
            // Another pause and resume refreshes both lists from the empty data.
            controller.pause().resume();
            assertTrue(Host.waitUntil(() -> loaded(view, 0)));
        } finally {
            // Cleared in finally so the replacement data does not outlast this test.
            System.clearProperty(ApiServer.DATA_PROPERTY);
        }
    }
}
