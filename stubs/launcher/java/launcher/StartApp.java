/*
 * Start launcher (not a test): runs the app with Robolectric as its Android host. Through the tests' Host,
 * it starts the API replacement (stubs/server) and, with the "local" configuration that the build sets,
 * lets Robolectric create VicRoadsApplication and MainActivity from the manifest, with Google Play services
 * available, then prints what the home tab shows: the toolbar title and the list's rows.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import au.gov.belleren.vicroads.victraffic.Host;
import au.gov.belleren.vicroads.victraffic.MainActivity;
import au.gov.belleren.vicroads.victraffic.R;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.gms.common.ShadowGoogleApiAvailability;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h2000dp")
public class StartApp {

    @Test
    public void start() {
        Host.startApi();
        Host.playServices(ConnectionResult.SUCCESS);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.homeRecyclerView);
        // The closures arrive from the server on OkHttp's thread and are handed to the main looper.
        Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Title: " + Host.title(activity));
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + (i + 1) + ": " + String.join(" | ", Host.texts(list.getChildAt(i))));
        }
    }
}
