/*
 * Drives MainActivity's home screen against the stub API: the retirement dialog, the list of
 * alert, closures and About row, the alert badge, a closure refetch, receiver registration across
 * a pause and resume, and the API being down. Tests that change a served file use Host.serve with
 * the temporary folder. The After step clears that data property and calls startApi again, so the
 * following tests get the stock data.
 */
package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;
import au.gov.belleren.vicroads.victraffic.adapters.HomeAdapter;
import au.gov.belleren.vicroads.victraffic.data.model.About;
import au.gov.belleren.vicroads.victraffic.data.model.AlertMessage;
import au.gov.belleren.vicroads.victraffic.data.model.Closure;
import au.gov.belleren.vicroads.victraffic.data.model.ClosureType;
import au.gov.belleren.vicroads.victraffic.fragments.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The one alert the stub serves, expected as the first row and counted by the badge.
     */
    private static final String MESSAGE = "Expect delays on the Monash Freeway inbound due to heavy traffic.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void api() {
        Host.startApi();
    }

    @After
    public void restore() {
        Host.settle();
        System.clearProperty(ApiServer.DATA_PROPERTY);
        Host.startApi();
    }

    @Test
    public void retirementAcceptedThenClosuresUnderTheAlertWithAboutLast() {
        MainActivity activity = Host.mainActivity(false).get();
        // shown fails the test unless a showing dialog contains the accept button.
        Dialog retirement = shown(R.id.accept_button);
        // Not cancelable, so only the accept button closes the dialog.
        assertFalse(shadowOf(retirement).isCancelable());
        retirement.findViewById(R.id.accept_button).performClick();
        assertFalse(retirement.isShowing());

        RecyclerView list = activity.findViewById(R.id.homeRecyclerView);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        // Seven rows are expected: one alert, five closures and About. waitUntil idles the looper
        // for up to 10 s, because the answers come in on OkHttp's threads.
        assertTrue(Host.waitUntil(() -> adapter.getItemCount() == 7));
        assertFalse(hud().isShowing());
        List<ClosureType> rows = adapter.getCurrentList();
        assertEquals(new AlertMessage(MESSAGE), rows.get(0));
        List<Integer> ids = new ArrayList<>();
        // subList(1, 6) covers rows 1 to 5, which must be closures in id order.
        rows.subList(1, 6).forEach(row -> ids.add(((Closure) row).getId()));
        assertEquals(Arrays.asList(101, 102, 103, 104, 105), ids);
        // Idling lets the RecyclerView lay out its children before their texts are read.
        Host.idle();
        assertEquals(Arrays.asList("Princes Freeway (M1)", "Central"), Host.texts(list.getChildAt(1)));
        // The icon is the row's first child, and the resource its drawable came from identifies
        // the closure type.
        ImageView icon = (ImageView) ((ViewGroup) list.getChildAt(1)).getChildAt(0);
        assertEquals(R.drawable.icon_debris, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // RecyclerView keeps only visible children, so after the scroll the About row is the last
        // child laid out.
        list.scrollToPosition(6);
        Host.idle();
        assertTrue(rows.get(6) instanceof About);
        assertEquals(Arrays.asList(activity.getString(R.string.section_about), activity.getString(R.string.about_this_app_body)),
                Host.texts(list.getChildAt(list.getChildCount() - 1)));
    }

    @Test
    public void alertBadgeCountsMessagesAndHidesAtZero() throws IOException {
        MainActivity activity = Host.mainActivity(false).get();
        TextView badge = activity.findViewById(R.id.alertCountTextView);
        RecyclerView list = activity.findViewById(R.id.homeRecyclerView);
        // Waits until the badge is shown and the alert row has been rendered, so that the badge
        // count is final.
        assertTrue(Host.waitUntil(() -> badge.isShown() && list.getChildCount() > 1
                && Host.texts(list.getChildAt(0)).equals(Collections.singletonList(MESSAGE))));
        assertEquals("1", badge.getText().toString());

        // Host.serve copies the stock data into the folder, overwrites messages.json with an empty
        // list and points the API at the folder.
        Host.serve(folder.getRoot(), "messages.json", "{\"messages\": []}");
        activity.fetchMessages();
        // With zero messages the badge is hidden as GONE, not left showing an empty count.
        assertTrue(Host.waitUntil(() -> badge.getVisibility() == View.GONE));
    }

    @Test
    public void refetchWithNoClosuresLeavesTheAlertAndAbout() throws IOException {
        MainActivity activity = Host.mainActivity(false).get();
        HomeAdapter adapter = (HomeAdapter) ((RecyclerView) activity.findViewById(R.id.homeRecyclerView)).getAdapter();
        assertTrue(Host.waitUntil(() -> adapter.getItemCount() == 7));

        Host.serve(folder.getRoot(), "disruptions.json", "{\"disruptions\": []}");
        // What the 5-minute refresh timer runs.
        ((HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewHolder)).getViewModel().fetchRoadClosures();
        // Seven rows less the five closures leaves two.
        assertTrue(Host.waitUntil(() -> adapter.getItemCount() == 2));
        assertEquals(new AlertMessage(MESSAGE), adapter.getCurrentList().get(0));
        assertTrue(adapter.getCurrentList().get(1) instanceof About);
        // The HUD shown by the refetch must be dismissed even when no closures come back.
        assertFalse(hud().isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pausedAndResumedHomeListensForMessageUpdatesOnce() throws ReflectiveOperationException {
        ActivityController<MainActivity> controller = Host.mainActivity(false);
        // After one pause and resume, the fragment's messageReceiver must be registered exactly
        // once.
        controller.pause().resume();
        Fragment home = controller.get().getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // Reflection reads HomeFragment's private receiver and LocalBroadcastManager's map from
        // each receiver to its records, one record for each registration.
        Field receiver = HomeFragment.class.getDeclaredField("messageReceiver");
        receiver.setAccessible(true);
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        Map<Object, List<?>> registered = (Map<Object, List<?>>) receivers.get(LocalBroadcastManager.getInstance(controller.get()));
        assertEquals(1, registered.get(receiver.get(home)).size());
    }

    @Test
    public void apiDownHidesTheHudAndLeavesTheListEmpty() {
        // The API is stopped before launch, so the loads fail. The HUD must still have been shown
        // and then dismissed, and the list stays empty.
        Host.stopApi();
        MainActivity activity = Host.mainActivity(false).get();
        assertTrue(Host.waitUntil(() -> hud() != null && !hud().isShowing()));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.homeRecyclerView)).getAdapter().getItemCount());
    }

    private static Dialog shown(int viewId) {
        // Searches every dialog Robolectric has recorded as shown and returns the first one still
        // showing that contains viewId.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + viewId);
    }

    /** The loading HUD shown last, or null. */
    private static Dialog hud() {
        List<Dialog> huds = Host.huds();
        // huds lists the oldest first, so the last entry is the newest.
        return huds.isEmpty() ? null : huds.get(huds.size() - 1);
    }
}
