/*
 * Start launcher (not a test): runs the app with Robolectric as its Android host. It starts the API
 * replacement (stubs/server) and, with the "local" configuration that the build sets, lets Robolectric
 * create VicRoadsApplication and MainActivity from the manifest, with Google Play services available,
 * then prints what the home tab shows: the toolbar title and the list's rows.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;
import au.gov.belleren.vicroads.victraffic.MainActivity;
import au.gov.belleren.vicroads.victraffic.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.gms.common.ShadowGoogleApiAvailability;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h2000dp")
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        ApiServer.start(ApiServer.PORT);
        ShadowGoogleApiAvailability playServices = Shadow.extract(GoogleApiAvailability.getInstance());
        playServices.setIsGooglePlayServicesAvailable(ConnectionResult.SUCCESS);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.homeRecyclerView);
        // The closures arrive from the server on OkHttp's thread and are handed to the main looper.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + (i + 1) + ": " + String.join(" | ", texts(list.getChildAt(i), new ArrayList<>())));
        }
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
