/*
 * Shows one traffic camera in detail. newInstance stores the Camera as a parcelable argument and
 * onCreate reads it back. onCreateView then inflates the layout and fills in the description,
 * facing, update time and a freshly loaded image. bindViews relies on camera having been restored
 * by then.
 */
package au.gov.belleren.vicroads.victraffic.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.models.Camera;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class CameraDetailedFragment extends Fragment {

    private Camera camera;

    private void bindViews(View view) {
        TextView descriptionTextView = (TextView) view.findViewById(R.id.cameraDescriptionTextView);
        TextView facingTextView = (TextView) view.findViewById(R.id.facingTextView);
        TextView updatedTextView = (TextView) view.findViewById(R.id.updatedTextView);
        ImageView cameraImage = (ImageView) view.findViewById(R.id.cameraImage);

        descriptionTextView.setText(camera.getDescription());
        // Locale.ENGLISH keeps the label formatting fixed whatever the device locale is.
        facingTextView.setText(String.format(Locale.ENGLISH, "Camera Facing: %s", camera.getFacing()));
        updatedTextView.setText(String.format(Locale.ENGLISH, "Updated at: %s", camera.getUpdatedDate()));



        // Picasso loads the URL asynchronously and shows the placeholder until the image arrives.
        // NO_CACHE skips the in-memory cache lookup, so a frame shown earlier is not reused from
        // memory.
        Picasso.get()
                .load(camera.getImageUrl())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.drawable.camera_placeholder)
                .into(cameraImage);

    }

    public static CameraDetailedFragment newInstance(Camera camera) {
        CameraDetailedFragment fragment = new CameraDetailedFragment();
        Bundle arguments = new Bundle();
        // The "camera" key must match the one read in onCreate.
        arguments.putParcelable("camera", camera);
        fragment.setArguments(arguments);
        return fragment;
    }

    public CameraDetailedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept across recreation, so the camera is read from them again
        // whenever the fragment is rebuilt.
        if (getArguments() != null) {
            camera = getArguments().getParcelable("camera");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_camera_detailed, container, false);
            bindViews(view);
            return view;
    }
}
