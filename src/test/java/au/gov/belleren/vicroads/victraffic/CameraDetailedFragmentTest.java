/*
 * Loads the cameras from the stub API through DataService, passes the third one through a Parcel
 * and shows it in CameraDetailedFragment inside MainActivity, then checks the texts shown and that
 * an image arrives. Before each test the API is started and the static state of SavedItemService
 * and Picasso is cleared. After each test, settle pauses the activity and waits out calls in
 * flight so that no late answer reaches the next test.
 */
package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import au.gov.belleren.vicroads.victraffic.api.DataService;
import au.gov.belleren.vicroads.victraffic.fragments.CameraDetailedFragment;
import au.gov.belleren.vicroads.victraffic.models.Camera;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraDetailedFragmentTest {

    @Before
    public void api() throws Exception {
        Host.startApi();
        Host.resetAppState();
    }

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void showsDescriptionFacingUpdatedDateAndImage() {
        // With false, the first-run intro is marked as already seen, so MainActivity opens its
        // normal screen.
        MainActivity activity = Host.mainActivity(false).get();
        List<Camera> cameras = new ArrayList<>();
        // The listener is called back on the main looper, so cameras stays empty until waitUntil
        // idles the looper.
        DataService.getCameras(activity, new DataService.DataServiceListener<Camera>() {
            @Override
            public void success(List<Camera> items, boolean isCachedResult) {
                cameras.addAll(items);
            }

            @Override
            public void failure() {
            }
        });
        assertTrue(Host.waitUntil(() -> !cameras.isEmpty()));
        // The camera reaches the screen as a Parcelable, as it does when the arguments are restored.
        Parcel parcel = Parcel.obtain();
        // The stub data must hold at least three cameras, and the third must be a Citylink one for
        // the check that follows.
        cameras.get(2).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Camera camera = Camera.CREATOR.createFromParcel(parcel);
        assertEquals(Boolean.TRUE, camera.getCitylinkCam());
        CameraDetailedFragment fragment = CameraDetailedFragment.newInstance(camera);
        // commitNow adds the fragment at once, so requireView works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.viewHolder, fragment).commitNow();

        View view = fragment.requireView();
        assertEquals(Arrays.asList("Bolte Bridge", "Camera Facing: North", "Updated at: 2025-05-12 08:05:00"), Host.texts(view));
        ImageView image = view.findViewById(R.id.cameraImage);
        // Picasso loads the image asynchronously, and the drawable's class changes only once
        // Picasso has set it.
        assertTrue(Host.waitUntil(() -> "PicassoDrawable".equals(image.getDrawable().getClass().getSimpleName())));
    }
}
