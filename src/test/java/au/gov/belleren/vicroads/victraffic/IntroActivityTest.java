/*
 * Covers the first-run intro and the minimum version check. A first launch of MainActivity starts
 * IntroActivity once, and the intro's button opens a web page. When the served Android minimum is
 * above the app's version, both IntroActivity and MainActivity show a non-cancelable update dialog
 * whose button opens the store listing. No dialog appears when the API is down or no Android
 * minimum is served. The After step clears the served data folder and calls startApi again.
 */
package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;

import apistub.ApiServer;
import au.gov.belleren.vicroads.victraffic.api.ApiClient;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private static final String STORE =
            "https://play.google.com/store/apps/details?id=au.gov.belleren.vicroads.victraffic&hl=en_AU&gl=US";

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
    public void firstLaunchOnlyOpensTheIntroWhoseButtonOpensTheWebsite() {
        // firstRun true leaves the intro-seen flag unset, so MainActivity starts IntroActivity.
        Intent intro = shadowOf(Host.mainActivity(true).get()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // Only the first of two first-run launches starts the intro, so that launch must record
        // that the intro was shown.
        assertNull(shadowOf(Host.mainActivity(true).get()).getNextStartedActivity());

        // The intro is built from the very intent MainActivity started, as the system would
        // deliver it.
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("https://traffic.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        // The app (3.2.2) is above the served minimum (3.0.0): no upgrade dialog.
        settle();
        assertNull(updateDialog(activity));
    }

    @Test
    public void forcedUpgradeShowsAnUndismissableDialogOpeningTheStore() throws IOException {
        // A minimum above the app's own version forces the upgrade.
        Host.serve(folder.getRoot(), "app_versions.json", "{\"minimum_versions\": {\"android\": \"3.2.3\"}}");
        MainActivity main = Host.mainActivity(true).get();
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Each activity runs its own check, so both dialogs must be showing.
        assertTrue(Host.waitUntil(() -> updateDialog(activity) != null && updateDialog(main) != null));

        Dialog dialog = updateDialog(activity);
        assertFalse(shadowOf(dialog).isCancelable());
        // Neither a back press nor the update button closes the dialog, and the button still
        // starts the store intent.
        dialog.onBackPressed();
        dialog.findViewById(R.id.update_button).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        // The home tab makes the same check.
        updateDialog(main).findViewById(R.id.update_button).performClick();
        // MainActivity's dialog opens the same store link.
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void noUpgradeDialogWhenTheApiIsDownOrAnswersWithoutBody() throws IOException {
        // With the API stopped the version request fails; settle waits for it to end before the
        // API is started again.
        Host.stopApi();
        Robolectric.buildActivity(IntroActivity.class).setup();
        settle();
        Host.startApi();
        // minimum_versions is present but has no Android entry.
        Host.serve(folder.getRoot(), "app_versions.json", "{\"minimum_versions\": {}}");
        Robolectric.buildActivity(IntroActivity.class).setup();
        settle();
        // ShadowDialog records every dialog shown during the test, so an empty list means neither
        // case showed one.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** The showing update dialog that activity opened, or null. */
    private static Dialog updateDialog(Activity activity) {
        // A dialog's context may wrap the activity, so each context is unwrapped until it is the
        // activity or no longer a wrapper. Only a showing dialog with an update button matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == activity && dialog.findViewById(R.id.update_button) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits until no API call is left and their answers have been handled. */
    private static void settle() {
        // Unlike Host.settle, this leaves activities resumed and doesn't require an idle looper.
        // It fails if calls are still running after 10 s, then idles once so that answers posted
        // at the end are handled.
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient(RuntimeEnvironment.getApplication()).callFactory()).dispatcher();
        assertTrue(Host.waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0));
        Host.idle();
    }
}
