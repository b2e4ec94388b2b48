/*
 * Opens the Saved tab of MainActivity through its button and drives the tab's RecyclerView: rows
 * are expanded, reordered and swiped away, and the saved order is checked in SavedItemService
 * after each step. The saved helper records any new "Please wait" dialog in the hud field, and the
 * tests wait for that dialog to close before they touch the rows. Moves and swipes are sent
 * straight to the ItemTouchHelper callback, which is read by reflection. Other tests check that a
 * saved journey is not shown in this list and survives its edits, that an empty tab shows a footer
 * and swallows taps, and that the dialog closes while the API is down.
 */
package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.belleren.vicroads.victraffic.fragments.SavedFragment;
import au.gov.belleren.vicroads.victraffic.models.Camera;
import au.gov.belleren.vicroads.victraffic.models.SavedItem;
import au.gov.belleren.vicroads.victraffic.models.TravelTime;
import au.gov.belleren.vicroads.victraffic.models.directions.SavedUserJourney;
import au.gov.belleren.vicroads.victraffic.models.directions.UserJourneyTest;
import au.gov.belleren.vicroads.victraffic.services.SavedItemService;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedFragmentTest {

    /**
     * The hint must be visible whenever the list has rows and hidden once it is empty;
     * NOTHING_SAVED is the opposite footer.
     */
    private static final String HINT = "Swipe an item to remove it, or press and drag it to change the order.";
    private static final String NOTHING_SAVED = "Nothing saved yet. Tap the save button on a travel time or camera in Roads to see it here.";

    @Before
    public void api() throws Exception {
        Host.startApi();
        Host.resetAppState();
    }

    @After
    public void settle() {
        Host.settle();
    }

    /** Saves Monash Freeway (travel time 11) and Bolte Bridge (camera 3) as the Roads save buttons do. */
    private static void saveMonashAndBolte() {
        // Both items carry only an id, so the names and times shown come from the loaded data. The
        // resulting saved order is TravelTime 11 then Camera 3, which the reorder test later
        // reverses.
        SavedItemService.addItem(RuntimeEnvironment.getApplication(), new Gson().fromJson("{id: 11}", TravelTime.class));
        Camera bolte = new Camera();
        bolte.setId(3);
        SavedItemService.addItem(RuntimeEnvironment.getApplication(), bolte);
    }

    /** The "Please wait" HUD that the Saved tab showed, if any. */
    private Dialog hud;

    /**
     * Idles, counts the open dialogs, taps the Saved button and idles again, then takes the newest
     * dialog only if the count grew. For example, with 1 dialog before and 2 after, hud is
     * huds.get(1); with 1 before and 1 after, hud is null, so a dialog left from an earlier call
     * is never mistaken for a new one. requireView throws if no fragment is tagged
     * "SavedFragment".
     */
    private View saved(MainActivity activity) {
        Host.idle();
        int before = Host.huds().size();
        activity.findViewById(R.id.buttonSaved).performClick();
        Host.idle();
        List<Dialog> huds = Host.huds();
        hud = huds.size() > before ? huds.get(huds.size() - 1) : null;
        return activity.getSupportFragmentManager().findFragmentByTag("SavedFragment").requireView();
    }

    /**
     * ItemTouchHelper is attached to the list as its first item decoration, and its private
     * mCallback field holds the drag and swipe callback. Calling that callback directly replaces
     * simulating touch gestures.
     */
    private static ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        return (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
    }

    @Test
    public void savedItemsListExpandReorderAndSwipeAway() throws Exception {
        saveMonashAndBolte();
        View view = saved(Host.mainActivity(false).get());
        RecyclerView list = view.findViewById(R.id.recyclerView);
        assertTrue(hud != null);
        // The rows are read only after the dialog has closed and both saved items are bound.
        assertTrue(Host.waitUntil(() -> !hud.isShowing() && list.getChildCount() == 2));
        Host.idle();
        assertEquals(Arrays.asList("Monash Freeway", "Inbound", "27 mins"), Host.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Bolte Bridge"), Host.texts(list.getChildAt(1)));
        assertTrue(Host.texts(view).contains(HINT));
        assertFalse(Host.texts(view).contains(NOTHING_SAVED));

        // The first click expands the Monash row to show its segment details, and the second click
        // collapses it so that detailsLayout is GONE again.
        list.getChildAt(0).performClick();
        Host.idle();
        assertTrue(Host.texts(list.getChildAt(0)).containsAll(Arrays.asList("2025-05-12 08:10", "Warrigal Road to Punt Road", "14 mins")));
        list.getChildAt(0).performClick();
        Host.idle();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.detailsLayout).getVisibility());
        list.getChildAt(1).performClick();
        Host.idle();
        assertEquals(Arrays.asList("Bolte Bridge", "Last updated", "2025-05-12 08:05:00"), Host.texts(list.getChildAt(1)));
        // The camera image is shown only while the camera row is expanded.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.cameraImage).getVisibility());

        ItemTouchHelper.Callback callback = touchCallback(list);
        // Moving position 0 onto 1 swaps the two rows, and the new order is saved at once.
        // SavedItem instances are compared by type name and id, and the Bolte row keeps its
        // expanded state at its new position.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        Host.idle();
        List<SavedItem> reordered = Arrays.asList(new SavedItem("Camera", 3L), new SavedItem("TravelTime", 11L));
        assertEquals(reordered, SavedItemService.getSavedItemsList(view.getContext()));
        assertEquals(Arrays.asList("Bolte Bridge", "Last updated", "2025-05-12 08:05:00"), Host.texts(list.getChildAt(0)));

        // A START swipe on row 0 removes Camera 3, leaving only TravelTime 11. An END swipe then
        // removes the last item, so both directions delete.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        Host.idle();
        assertEquals(reordered.subList(1, 2), SavedItemService.getSavedItemsList(view.getContext()));
        assertEquals(1, list.getChildCount());
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        Host.idle();
        assertEquals(Collections.emptyList(), SavedItemService.getSavedItemsList(view.getContext()));
        // With no saved items, the list is hidden, the footer is shown and the hint is removed.
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(Host.texts(view).contains(NOTHING_SAVED));
        assertFalse(Host.texts(view).contains(HINT));
    }

    @Test
    public void journeySavedFirstStaysWhenItemsAreMovedAndSwipedAway() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The journey is saved before the two items, yet only 2 rows appear, so journeys are not
        // rows in this list and are not returned by getSavedItemsList.
        SavedItemService.addItem(context, new SavedUserJourney(UserJourneyTest.journey("box-hill", "geelong"), "Work", 0));
        saveMonashAndBolte();
        RecyclerView list = saved(Host.mainActivity(false).get()).findViewById(R.id.recyclerView);
        assertTrue(Host.waitUntil(() -> !hud.isShowing() && list.getChildCount() == 2));
        ItemTouchHelper.Callback callback = touchCallback(list);
        // After the move, position 1 holds the travel time, so this swipe removes TravelTime 11.
        // The route count stays 1, so the journey survives both the move and the swipe.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        Host.idle();
        callback.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
        Host.idle();
        assertEquals(Arrays.asList(new SavedItem("Camera", 3L)), SavedItemService.getSavedItemsList(context));
        assertEquals(1, SavedItemService.routesSavedCount(context));
    }

    @Test
    public void hudGoesWhenTheApiIsDownAndNothingSavedShowsTheFooter() {
        MainActivity activity = Host.mainActivity(false).get();
        RecyclerView home = activity.findViewById(R.id.homeRecyclerView);
        // The check waits until the home list has more than 2 rows, so that rows exist under the
        // Saved tab for the tap below to target.
        assertTrue(Host.waitUntil(() -> home.getChildCount() > 2));
        View empty = saved(activity);
        Host.idle();
        // With nothing saved, opening the tab shows no dialog at all.
        assertEquals(null, hud);
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());
        assertTrue(Host.texts(empty).contains(NOTHING_SAVED));
        // A tap on the blank Saved tab stays there and opens no home closure row beneath it.
        int[] at = new int[2];
        // The tap lands 10 pixels inside the second-to-last home row, and it is sent to the
        // window's decor view so that it hits whatever is on top at that point.
        home.getChildAt(home.getChildCount() - 2).getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a DOWN
            // followed by an UP makes a tap.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
        }
        Host.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.viewHolder) instanceof SavedFragment);

        // Opening the tab again with items saved and the API stopped must still show the dialog,
        // close it, and list both rows with the hint.
        saveMonashAndBolte();
        Host.stopApi();
        try {
            View view = saved(Host.mainActivity(false).get());
            assertTrue(hud != null);
            assertTrue(Host.waitUntil(() -> !hud.isShowing()));
            RecyclerView list = view.findViewById(R.id.recyclerView);
            assertTrue(Host.waitUntil(() -> list.getChildCount() == 2));
            assertTrue(Host.texts(view).contains(HINT));
        } finally {
            // The API is restarted even if an assertion fails, so the stopped API does not outlast
            // this test.
            Host.startApi();
        }
    }
}
