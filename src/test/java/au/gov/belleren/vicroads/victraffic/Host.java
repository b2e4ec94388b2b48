package au.gov.belleren.vicroads.victraffic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import androidx.lifecycle.Lifecycle;

import apistub.ApiServer;
import au.gov.belleren.vicroads.victraffic.api.ApiClient;
import au.gov.belleren.vicroads.victraffic.services.PreferenceService;
import au.gov.belleren.vicroads.victraffic.services.SavedItemService;

import com.google.android.gms.common.GoogleApiAvailability;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.gms.common.ShadowGoogleApiAvailability;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * What the tests share: the API replacement on the port of the "local" configuration (set by the build),
 * Google Play services' answer, the main looper while answers arrive, and the texts a screen shows.
 * Test classes that use playServices run with @Config(shadows = ShadowGoogleApiAvailability.class).
 */
public final class Host {

    private static final List<ActivityController<MainActivity>> mainActivities = new ArrayList<>();

    private Host() { }

    public static void startApi() {
        ApiServer.start(ApiServer.PORT);
    }

    public static void stopApi() {
        ApiServer.start(ApiServer.PORT).stop();
    }

    /**
     * Clears static state that outlives a test: SavedItemService's store and list, and Picasso, whose threads
     * Robolectric ends with each test. Android creates Picasso's provider from the manifest; Robolectric doesn't.
     */
    public static void resetAppState() throws ReflectiveOperationException {
        for (String field : new String[] {"tinyDb", "cachedItems", "singleton"}) {
            Field reset = (field.equals("singleton") ? Picasso.class : SavedItemService.class).getDeclaredField(field);
            reset.setAccessible(true);
            reset.set(null, null);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Serves the API's data from folder: stubs/server/data with the files given so far replaced, name by json. */
    public static void serve(File folder, String name, String json) throws IOException {
        Path data = folder.toPath();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/server/data"))) {
            for (Path file : files) {
                if (!Files.exists(data.resolve(file.getFileName()))) {
                    Files.copy(file, data.resolve(file.getFileName()));
                }
            }
        }
        Files.write(data.resolve(name), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(ApiServer.DATA_PROPERTY, data.toString());
    }

    public static void playServices(int status) {
        ShadowGoogleApiAvailability shadow = Shadow.extract(GoogleApiAvailability.getInstance());
        shadow.setIsGooglePlayServicesAvailable(status);
    }

    /** MainActivity as the launcher opens it, past the first-run intro unless firstRun. */
    public static ActivityController<MainActivity> mainActivity(boolean firstRun) {
        if (!firstRun) {
            PreferenceService.setFirstUserExperiencePresented(RuntimeEnvironment.getApplication(), true);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mainActivities.add(controller);
        return controller;
    }

    /**
     * Ends a test that started loads: pauses the MainActivities still resumed, which stops their refresh timers, and
     * runs the main looper until the API calls in flight are answered. An answer that came later would reach the next
     * test, through MessageService's static messages and its broadcast.
     */
    public static void settle() {
        for (ActivityController<MainActivity> controller : mainActivities) {
            if (controller.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
        }
        mainActivities.clear();
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient(RuntimeEnvironment.getApplication()).callFactory()).dispatcher();
        if (!waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle())) {
            throw new AssertionError("API calls still in flight");
        }
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads); false after 10 s. */
    public static boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The "Please wait" HUDs shown so far, oldest first. */
    public static List<Dialog> huds() {
        List<Dialog> huds = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (texts(dialog.getWindow().getDecorView()).contains("Please wait")) {
                huds.add(dialog);
            }
        }
        return huds;
    }

    public static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The texts of the visible TextViews and Compose text nodes under view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewRootForTest) {
            collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void collect(SemanticsNode node, List<String> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                out.add(text.getText());
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, out);
        }
    }
}
