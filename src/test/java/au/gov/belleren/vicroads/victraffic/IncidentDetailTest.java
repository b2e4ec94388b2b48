/*
 * Opens incident details from MainActivity, either by tapping a closure row on the home list or by
 * calling onIncidentClick with an id. It checks the texts IncidentDetailedFragment shows, the
 * toolbar title and back button, and the empty state for an unknown id or a stopped API. open
 * waits for the detail screen's loading HUD to appear and be dismissed before reading the texts.
 * row finds a laid-out list child by its text.
 */
package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.belleren.vicroads.victraffic.fragments.HomeFragment;
import au.gov.belleren.vicroads.victraffic.fragments.IncidentDetailedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncidentDetailTest {

    @Before
    public void api() {
        Host.startApi();
    }

    @After
    public void restart() {
        Host.settle();
        Host.startApi();
    }

    @Test
    public void tappedClosureShowsItsDetailAndBackReturns() {
        MainActivity activity = Host.mainActivity(false).get();
        RecyclerView list = activity.findViewById(R.id.homeRecyclerView);
        // row returns null until the closures have arrived and been laid out.
        assertTrue(Host.waitUntil(() -> row(list, "Princes Freeway (M1)") != null));
        assertEquals(Arrays.asList("Princes Freeway (M1)", "Road Closed", "Wyndham, Central", "Outbound", "Started: ",
                "12 May 2025 at 6:45 AM", "Advice", "Use the Old Geelong Road as an alternative."),
                open(activity, () -> row(list, "Princes Freeway (M1)").performClick()));
        assertEquals("Details", Host.title(activity));
        View back = activity.findViewById(R.id.toolbar_back);
        assertTrue(back.isShown());

        // Going back must restore HomeFragment and its title and hide the back button again.
        back.performClick();
        Host.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.viewHolder) instanceof HomeFragment);
        assertEquals("Unplanned road closures", Host.title(activity));
        assertFalse(back.isShown());

        // A Sitreps closure with no advice and no end intersection: sub-heading and "Near".
        assertEquals(Arrays.asList("Mount Dandenong Tourist Road", "Road Damage", "Road Closed", "Near: ", "Ridge Road, Olinda",
                "Yarra Ranges, East", "Both directions", "Started: ", "10 May 2025 at 2:05 PM"),
                open(activity, () -> activity.onIncidentClick(105)));
    }

    @Test
    public void unknownIdOrApiDownShowsTheEmptyErrorState() {
        MainActivity activity = Host.mainActivity(false).get();
        // The id isn't in the stub data, so the detail screen opens with no visible text.
        assertEquals(Collections.emptyList(), open(activity, () -> activity.onIncidentClick(999)));
        // Pops the first detail screen before the next one is opened.
        activity.onBackPressed();
        Host.idle();
        // The API is stopped only after the first open, so the second load fails while the screen
        // still opens.
        Host.stopApi();
        assertEquals(Collections.emptyList(), open(activity, () -> activity.onIncidentClick(101)));
    }

    /** Opens a detail screen and returns its texts once its loading HUD has come and gone. */
    private static List<String> open(MainActivity activity, Runnable tap) {
        // Counting the HUDs before the tap means only a HUD shown after it can meet the wait, and
        // that newest HUD must also be dismissed.
        int huds = Host.huds().size();
        tap.run();
        assertTrue(Host.waitUntil(() -> Host.huds().size() > huds && !Host.huds().get(Host.huds().size() - 1).isShowing()));
        Host.idle();
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.viewHolder);
        assertTrue(detail instanceof IncidentDetailedFragment);
        return Host.texts(detail.getView());
    }

    private static View row(RecyclerView list, String text) {
        // Only the children currently laid out are searched, so a row scrolled out of view gives
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
