/*
 * Saves a travel time and a camera through SavedItemService, adds a SavedComposeFragment to the
 * main activity, and finds its rows by walking the view tree for views with the id
 * savedItemHolder. Each test starts the API and resets app state first, and settles the host
 * afterwards. The first test saves items taken from real DataService results and checks that rows
 * expand and collapse and that rebuilding the view does not duplicate rows. The second test saves
 * items whose ids appear in no loaded data and checks that they still get rows.
 */
package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.gov.belleren.vicroads.victraffic.api.DataService;
import au.gov.belleren.vicroads.victraffic.fragments.SavedComposeFragment;
import au.gov.belleren.vicroads.victraffic.models.Camera;
import au.gov.belleren.vicroads.victraffic.models.TravelTime;
import au.gov.belleren.vicroads.victraffic.services.SavedItemService;


import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class SavedComposeFragmentTest {

    /**
     * The exact row counts asserted below assume that no saved items carry over from an earlier
     * test.
     */
    @Before
    public void api() throws Exception {
        Host.startApi();
        Host.resetAppState();
    }

    @After
    public void settle() {
        Host.settle();
    }

    /**
     * Depth-first walk that appends each view whose id is savedItemHolder, in child order, so
     * out.get(0) is the topmost row. It does not descend into a matched holder, so nothing inside
     * a row is counted as a second row.
     */
    private static void rows(View view, List<View> out) {
        if (view.getId() == R.id.savedItemHolder) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Passes a listener to a DataService method reference and gathers every item delivered to
     * success, ignoring whether the result was cached. On failure the list stays empty, waitUntil
     * returns false and the assertion fails, so a caller only ever receives a non-empty list.
     */
    private static <T> List<T> load(Context context, BiConsumer<Context, DataService.DataServiceListener<T>> call) {
        List<T> items = new ArrayList<>();
        call.accept(context, new DataService.DataServiceListener<T>() {
            @Override
            public void success(List<T> loaded, boolean isCachedResult) {
                items.addAll(loaded);
            }

            @Override
            public void failure() {
            }
        });
        assertTrue(Host.waitUntil(() -> !items.isEmpty()));
        return items;
    }

    @Test
    public void savedRowsExpandAndCollapse() {
        MainActivity activity = Host.mainActivity(false).get();
        // The rows read travel times and cameras from DataService, as the Saved and Roads tabs load them.
        SavedItemService.addItem(activity, load(activity, DataService::getTravelTimes).get(0));
        // Saves in the order travel time then camera, which is the order the rows are expected in
        // below: the first travel time is Monash Freeway and the camera at index 2 is Bolte
        // Bridge.
        SavedItemService.addItem(activity, load(activity, DataService::getCameras).get(2));

        SavedComposeFragment fragment = new SavedComposeFragment();
        // commitNow creates the view synchronously, so requireView can be called straight away.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.viewHolder, fragment).commitNow();
        List<View> rows = new ArrayList<>();
        // Rows appear only after the data arrives, so the tree is walked again on each poll, and
        // the list is cleared first so that repeated walks do not add up past 2.
        assertTrue(Host.waitUntil(() -> {
            rows.clear();
            rows(fragment.requireView(), rows);
            return rows.size() == 2;
        }));
        View monash = rows.get(0);
        View bolte = rows.get(1);
        // A collapsed travel-time row shows its name, direction and time, while a collapsed camera
        // row shows only its description.
        assertEquals(Arrays.asList("Monash Freeway", "Inbound", "27 mins"), Host.texts(monash));
        assertEquals(Arrays.asList("Bolte Bridge"), Host.texts(bolte));

        monash.performClick();
        bolte.performClick();
        Host.idle();
        // containsAll is used because the expanded travel-time row also shows other text; the
        // update time, a segment name and that segment's time must all be present.
        assertTrue(Host.texts(monash).containsAll(Arrays.asList("2025-05-12 08:10", "Warrigal Road to Punt Road", "14 mins")));
        assertEquals(Arrays.asList("Bolte Bridge", "Last updated", "2025-05-12 08:05:00"), Host.texts(bolte));
        // An expanded camera row swaps its thumbnail for the full image.
        assertEquals(View.VISIBLE, bolte.findViewById(R.id.cameraFull).getVisibility());
        assertEquals(View.GONE, bolte.findViewById(R.id.cameraThumbnail).getVisibility());

        // A second click on each row collapses it again, which restores the collapsed texts and
        // the thumbnail.
        monash.performClick();
        bolte.performClick();
        Host.idle();
        assertEquals(Arrays.asList("Monash Freeway", "Inbound", "27 mins"), Host.texts(monash));
        assertEquals(Arrays.asList("Bolte Bridge"), Host.texts(bolte));
        assertEquals(View.VISIBLE, bolte.findViewById(R.id.cameraThumbnail).getVisibility());

        // Its view made again, the screen lists each saved item once.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Detach destroys the fragment's view and attach builds a new one on the same instance. A
        // count other than 2 would mean that rows were added on top of those from the first view.
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        Host.idle();
        rows.clear();
        rows(fragment.requireView(), rows);
        assertEquals(2, rows.size());
    }

    @Test
    public void savedItemsNotLoadedYetStillListed() {
        MainActivity activity = Host.mainActivity(false).get();
        Gson gson = new Gson();
        // Gson parses these unquoted keys and single-quoted strings leniently. Ids 900 and 901 are
        // not in the loaded data, so each row has nothing but the saved record to draw on.
        SavedItemService.addItem(activity, gson.fromJson("{id: 900, name: 'Ring Road'}", TravelTime.class));
        SavedItemService.addItem(activity, gson.fromJson("{id: 901, description: 'Nowhere'}", Camera.class));

        SavedComposeFragment fragment = new SavedComposeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.viewHolder, fragment).commitNow();
        // The rows are counted after one idle pass, with no polling for data, so they must be
        // present without any load succeeding.
        Host.idle();
        List<View> rows = new ArrayList<>();
        rows(fragment.requireView(), rows);
        assertEquals(2, rows.size());
    }
}
