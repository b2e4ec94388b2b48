/*
 * Robolectric tests of the Plan tab under a shadowed GoogleApiAvailability. With a SUCCESS result,
 * Plan adds a MapFragment whose WebView runs JavaScript, hides the app bar, and shows a Compose
 * progress indicator from page start until page finish. Without play services, a dialog or a toast
 * appears instead and no MapFragment is added. The controller kept in planned lets end() tear the
 * activity down. find walks a view tree for the first view of a type, and progressShown and
 * hasProgress use it to search the Compose semantics tree for a progress node.
 */
package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.gms.common.ShadowGoogleApiAvailability;

/** Job 9: the Plan tab, behind the Google Play services check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class PlanTabTest {

    /**
     * Only the first test sets this, so for other tests it stays null and end() skips the
     * teardown.
     */
    private ActivityController<MainActivity> planned;

    @Before
    public void start() {
        Host.startApi();
        // The progress indicator animates without end: frames only as the looper is run.
        ShadowChoreographer.setPaused(true);
    }

    /** Ends the activity: a web view page left open upsets later tests' Compose screens. */
    @After
    public void end() {
        if (planned != null) {
            // Steps down through pause, stop and destroy in lifecycle order before idling.
            planned.pause().stop().destroy();
            Host.idle();
        }
        Host.settle();
    }

    @Test
    public void planShowsMapPageWithProgressUntilLoadedAndHidesAppBar() {
        // The result is set before the activity is built, because the activity checks for play
        // services as it starts.
        Host.playServices(ConnectionResult.SUCCESS);
        planned = Host.mainActivity(false);
        MainActivity activity = planned.get();
        activity.findViewById(R.id.buttonPlan).performClick();
        Host.idle();

        assertEquals(View.GONE, activity.findViewById(R.id.appBar).getVisibility());
        WebView webView = find(activity.findViewById(R.id.viewHolder), WebView.class);
        assertNotNull(webView);
        assertEquals("http://127.0.0.1:8765/webview/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The fragment's Compose view, found by tag, is where the progress indicator lives.
        View compose = activity.getSupportFragmentManager().findFragmentByTag("MapFragment").requireView();
        assertTrue(progressShown(compose));

        // Calling the WebViewClient's callbacks directly stands for the page finishing: the
        // indicator goes on finish and comes back on start.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, VicRoadsApplication.WEBVIEW_URL);
        assertTrue(Host.waitUntil(() -> !progressShown(compose)));
        shadowOf(webView).getWebViewClient().onPageStarted(webView, VicRoadsApplication.WEBVIEW_URL, null);
        assertTrue(Host.waitUntil(() -> progressShown(compose)));

        activity.findViewById(R.id.buttonRoads).performClick();
        Host.idle();
        // Leaving Plan brings the app bar back, and the toolbar title follows the new tab.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appBar).getVisibility());
        assertEquals("Roads", Host.texts(activity.findViewById(R.id.toolbar)).get(0));
    }

    @Test
    public void withoutPlayServicesPlanShowsDialogOrToastAndNoMap() {
        // Settings go on the shadow of the shared instance, so the activity's own check sees them.
        ShadowGoogleApiAvailability shadow = Shadow.extract(GoogleApiAvailability.getInstance());
        // Missing but resolvable: the error dialog, on resume and again on Plan.
        Dialog playDialog = new Dialog(RuntimeEnvironment.getApplication());
        shadow.setErrorDialog(playDialog);
        Host.playServices(ConnectionResult.SERVICE_MISSING);
        shadow.setIsUserResolvableError(true);
        MainActivity activity = Host.mainActivity(false).get();
        Host.idle();
        // A resolvable error shows the configured dialog as soon as the activity resumes.
        assertTrue(playDialog.isShowing());
        playDialog.dismiss();
        Host.idle();
        activity.findViewById(R.id.buttonPlan).performClick();
        Host.idle();
        // After the dialog is dismissed, tapping Plan shows it again and adds no map.
        assertTrue(playDialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MapFragment"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appBar).getVisibility());

        // Not resolvable: the error as a toast.
        ShadowToast.reset();
        Host.playServices(ConnectionResult.SERVICE_INVALID);
        shadow.setIsUserResolvableError(false);
        Host.mainActivity(false);
        // The toast text is the library's error string for the same result code.
        assertEquals(GoogleApiAvailability.getInstance().getErrorString(ConnectionResult.SERVICE_INVALID),
                ShadowToast.getTextOfLatestToast());
    }

    static <T> T find(View view, Class<T> type) {
        // Returns the view itself if it matches. Otherwise it searches the children depth-first
        // and returns the first match, or null if there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a progress indicator is in the Compose tree under view. */
    private static boolean progressShown(View view) {
        // With no Compose root under the view, as before the fragment's content is attached, the
        // answer is false.
        ViewRootForTest root = find(view, ViewRootForTest.class);
        return root != null && hasProgress(root.getSemanticsOwner().getUnmergedRootSemanticsNode());
    }

    private static boolean hasProgress(SemanticsNode node) {
        // True if this node or any descendant has progress bar range info, as progress indicators
        // do. The unmerged tree is used so that nodes nested inside others are still visited.
        return node.getConfig().contains(SemanticsProperties.INSTANCE.getProgressBarRangeInfo())
                || node.getChildren().stream().anyMatch(PlanTabTest::hasProgress);
    }
}
