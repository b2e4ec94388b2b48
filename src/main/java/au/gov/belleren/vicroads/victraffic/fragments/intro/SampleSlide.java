package au.gov.belleren.vicroads.victraffic.fragments.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Intro slide whose whole content is the layout passed to newInstance. The slide has no other
 * logic.
 */
public class SampleSlide extends Fragment {
    /** Argument key for the fragment of the desired layout resource */
    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    /** Holder for the layout resource id of the slide */
    private int layoutResId;

    /**
     * Factory for generating fragments
     * @param layoutResId The layout resource id of the slide
     * @return The loaded slide
     */
    public static SampleSlide newInstance(int layoutResId) {
        // Create slides through this factory. The framework recreates fragments with the
        // no-argument constructor, so the layout id must travel in the arguments bundle, not in a
        // constructor.
        SampleSlide sampleSlide = new SampleSlide();

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        sampleSlide.setArguments(args);

        return sampleSlide;
    }

    /**
     * Called to do initial creation of a fragment
     * @param savedInstanceState If the fragment is re-created from a previous saved state, this is the state
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the argument is absent, layoutResId stays at its default of 0.
        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view
     * @param inflater The LayoutInflater object
     * @param container If the container view is assigned, the fragment's UI will be attached to it
     * @param savedInstanceState If it is not null, the fragment is being re-created
     * @return The view for the fragment's UI or null
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutResId, container, false);
    }
}
