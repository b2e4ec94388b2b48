/*
 * Robolectric tests that drive MainActivity through its tab buttons and lifecycle. They check the
 * title, the tab row, which fragment fills R.id.viewHolder, the toasts that answer the location
 * request, and the AppIndex log lines written between start and stop. Each test gets its activity
 * from Host.mainActivity(false) and calls Host.idle() after every click or lifecycle step, so
 * posted work has run before it asserts. The tabs helper turns the three tab buttons into one list
 * of labels, so visibility and selection can be compared in a single assertion.
 */
package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import au.gov.belleren.vicroads.victraffic.fragments.HomeFragment;
import au.gov.belleren.vicroads.victraffic.fragments.RoadsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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
public class MainActivityTest {

    /**
     * Runs before every test, ahead of any activity being built.
     */
    @Before
    public void api() {
        Host.startApi();
    }

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void startsOnHomeTabAndKeepsTabAcrossRecreation() {
        ActivityController<MainActivity> controller = Host.mainActivity(false);
        MainActivity activity = controller.get();
        assertEquals("Unplanned road closures", Host.title(activity));
        assertTrue(activity.findViewById(R.id.buttonVR).isShown());
        // On the home tab all three tabs are listed and none is drawn as selected, since no label
        // carries a "*".
        assertEquals(Arrays.asList("Saved", "Roads", "Plan"), tabs(activity));
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.viewHolder);
        assertTrue(home instanceof HomeFragment);

        // A new tab hides the one under it; going back shows the same home again.
        activity.findViewById(R.id.buttonRoads).performClick();
        Host.idle();
        // Roads is added over home rather than replacing it: home's view still exists but is no
        // longer shown.
        assertFalse(home.requireView().isShown());
        activity.findViewById(R.id.buttonVR).performClick();
        Host.idle();
        // assertSame shows that going back reuses the same HomeFragment instance rather than
        // creating a new one.
        assertSame(home, activity.getSupportFragmentManager().findFragmentById(R.id.viewHolder));
        assertTrue(home.requireView().isShown());

        activity.findViewById(R.id.buttonRoads).performClick();
        Host.idle();
        // Recreating while Roads is open checks that the title, the selected tab and the fragment
        // in the holder all come back as Roads.
        controller.recreate();
        Host.idle();
        activity = controller.get();
        assertEquals("Roads", Host.title(activity));
        assertEquals(Arrays.asList("Saved", "*Roads", "Plan"), tabs(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.viewHolder) instanceof RoadsFragment);
    }

    @Test
    public void locationAnswerToastsApproximateOnlyAndDenied() {
        MainActivity activity = Host.mainActivity(false).get();
        activity.findViewById(R.id.buttonRoads).performClick();
        Host.idle();
        // The Roads tab asks for location as it starts; the answer comes back to the activity.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Toasts may already have been shown, so the count is taken as a baseline here.
        int toasts = ShadowToast.shownToastCount();
        // Results line up with the requested permissions in order, coarse then fine, so
        // granted/denied means only approximate location was allowed.
        answer(activity, request, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.error_due_to_approx_location_selection), ShadowToast.getTextOfLatestToast());
        answer(activity, request, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.error_location_services_not_available), ShadowToast.getTextOfLatestToast());
        answer(activity, request, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        // Both granted shows no toast, so the count rises only by the two earlier answers.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void appIndexingStartsAndEndsTheMainPageView() {
        ActivityController<MainActivity> controller = Host.mainActivity(false);
        // Pause then stop should end the indexing action that was started on start.
        controller.pause().stop();
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("AppIndex").forEach(item -> logs.add(item.msg));
        assertEquals(2, logs.size());
        // The log line is passed as the failure message so a mismatch shows what was logged.
        assertTrue(logs.get(0), logs.get(0).startsWith("start ") && logs.get(0).contains("Main Page"));
        // "end" without "(not started)": the action ended is the one started.
        assertEquals("end " + logs.get(0).substring("start ".length()), logs.get(1));
    }

    private static void answer(MainActivity activity, ShadowActivity.PermissionsRequest request, int... results) {
        // Reuses the captured request's own code and permissions, so the activity treats the
        // results as the answer to its request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The labels of the shown tab buttons, "*" before the one drawn as selected. */
    private static List<String> tabs(MainActivity activity) {
        List<String> tabs = new ArrayList<>();
        for (int id : Arrays.asList(R.id.buttonSaved, R.id.buttonRoads, R.id.buttonPlan)) {
            Button button = activity.findViewById(id);
            // Selection is read from the text colour: a button drawn in dark_lime counts as
            // selected.
            boolean selected = button.getCurrentTextColor() == activity.getColor(R.color.dark_lime);
            // A hidden button adds null, so the list always has three entries; with Saved hidden
            // and Roads selected it would read [null, "*Roads", "Plan"].
            tabs.add(button.isShown() ? (selected ? "*" : "") + button.getText() : null);
        }
        return tabs;
    }
}
