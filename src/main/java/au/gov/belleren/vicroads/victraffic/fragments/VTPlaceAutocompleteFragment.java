/*
 * Wraps the Places autocomplete search widget so that its results favour a fixed
 * latitude/longitude box. Its input gets a custom font, color and size, plus a hint passed in
 * through newInstance. The clear button is rewired to empty the text, hide itself and notify the
 * registered listener. That listener must be set with setVTPlaceAutocompleteListener before the
 * button is pressed.
 */
package au.gov.belleren.vicroads.victraffic.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import au.gov.belleren.vicroads.victraffic.R;

import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class VTPlaceAutocompleteFragment extends SupportPlaceAutocompleteFragment {

    private OnVTPlaceAutocompleteFragmentInteractionListener listener;
    private String placeholder = null;

    /**
     * The box runs from 39.5°S, 140.5°E to 34.08°S, 150.0°E. setBoundsBias ranks results inside it
     * higher without excluding results outside it.
     */
    private static final LatLng SOUTH_WEST_CORNER =  new LatLng(-39.5, 140.5);
    private static final LatLng NORTH_EAST_CORNER =  new LatLng(-34.08, 150.0);
    private static final LatLngBounds VICTORIA_BOUNDS = new LatLngBounds(SOUTH_WEST_CORNER, NORTH_EAST_CORNER);
    private Typeface typeface = null;

    public VTPlaceAutocompleteFragment() { }

    public static VTPlaceAutocompleteFragment newInstance(String placeholder) {
        VTPlaceAutocompleteFragment fragment = new VTPlaceAutocompleteFragment();
        Bundle args = new Bundle();
        args.putString("Placeholder", placeholder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Museo-500.otf");
        if (getArguments() != null) {
            // Without arguments, placeholder stays null, and setHint(null) shows no hint.
            placeholder = getArguments().getString("Placeholder", "");
        }
        setBoundsBias(VICTORIA_BOUNDS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        Log.e("VTPlaceAutocompleteFrag", "onCreateView");
        View v = super.onCreateView(inflater, container, savedInstanceState);

        View clearButton = v.findViewById(R.id.place_autocomplete_clear_button);
        // Replaces the default clear handler so the listener learns that the field was cleared.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText searchText = ((EditText)v.findViewById(R.id.place_autocomplete_search_input));
                searchText.setText("");
                view.setVisibility(View.GONE);
                listener.onPlaceAutocompleteClearButtonClicked();
            }
        });

        EditText editText = ((EditText)v.findViewById(R.id.place_autocomplete_search_input));
        editText.setHint(placeholder);
        editText.setTypeface(typeface);
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_lime_green));
        // getDimension already returns pixels, so the PX unit stops the size being scaled twice.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_inputs_font_size));
        return v;
    }

    public void setVTPlaceAutocompleteListener(OnVTPlaceAutocompleteFragmentInteractionListener l) {
        listener = l;
    }

    public interface OnVTPlaceAutocompleteFragmentInteractionListener {
        void onPlaceAutocompleteClearButtonClicked();
    }
}
