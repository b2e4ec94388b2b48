/*
 * Offers extra actions for a planned journey: saving it under an editable title, or handing it to
 * another app. The journey arrives as a parcelable argument read in onCreate. The host activity
 * must implement the listener interface, which is captured in onAttach, cleared in onDetach, and
 * told when a route is saved or should open externally. The title field starts with the journey's
 * description and clears itself when its right-hand drawable is tapped.
 */
package au.gov.belleren.vicroads.victraffic.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import au.gov.belleren.vicroads.victraffic.Constants;
import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.models.directions.SavedUserJourney;
import au.gov.belleren.vicroads.victraffic.models.directions.UserJourney;
import au.gov.belleren.vicroads.victraffic.services.SavedItemService;

public class JourneyPlannerMoreFragment extends Fragment {

    private UserJourney journey;
    private EditText routeTitleEditText;
    private JourneyPlannerMoreFragmentInteractionListener listener;

    private void setupButtons(View view) {
        Button addRoute = (Button) view.findViewById(R.id.buttonAddRoute);
        Button openInNativeApp = (Button) view.findViewById(R.id.buttonOpenInOtherApp);

        addRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard opened by the title field before the toast appears.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Saving happens only while the stored count is below SAVED_ROUTES_MAX. For
                // example, with a limit of 10 and 10 routes stored, the else branch shows the
                // limit message and nothing is saved.
                if (SavedItemService.routesSavedCount(getActivity())<Constants.SAVED_ROUTES_MAX) {
                    String routeTitle = routeTitleEditText.getText().toString();
                    // The id comes from SavedItemService before the journey is built, so each
                    // saved route gets the next id in its sequence.
                    int routeId = SavedItemService.getNextSavedRouteId(getActivity());
                    SavedUserJourney savedUserJourney = new SavedUserJourney(journey, routeTitle, routeId);
                    SavedItemService.addItem(getActivity(), savedUserJourney);

                    Toast.makeText(getActivity(), getResources().getString(R.string.journey_saved), Toast.LENGTH_SHORT).show();
                    // The host is notified only after the item is stored and confirmed.
                    listener.OnSavedRoute();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.journey_max_hit), Toast.LENGTH_SHORT).show();
                }
            }
        });

        openInNativeApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOpenInExternalApp(journey);
            }
        });
    }

    public static JourneyPlannerMoreFragment newInstance(UserJourney journey) {
        JourneyPlannerMoreFragment fragment = new JourneyPlannerMoreFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("userJourney", journey);
        fragment.setArguments(arguments);
        return fragment;
    }

    public JourneyPlannerMoreFragment() {
    }

    /**
     * Callbacks the host activity must provide; onAttach rejects any host that does not implement
     * them.
     */
    public interface JourneyPlannerMoreFragmentInteractionListener {
        void onOpenInExternalApp(UserJourney journey);
        void OnSavedRoute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof JourneyPlannerMoreFragmentInteractionListener) {
            listener = (JourneyPlannerMoreFragmentInteractionListener) context;
        } else {
            // Throwing at attach surfaces a host missing the callbacks immediately, instead of
            // when a button is tapped.
            throw new RuntimeException(context.toString()
                    + " must implement JourneyPlannerMoreFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "userJourney" key must match newInstance.
            journey = getArguments().getParcelable("userJourney");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_journey_planner_more, container, false);

            // It is fine to call this before routeTitleEditText is assigned, because the click
            // handler reads that field only later, when tapped.
            setupButtons(view);
            routeTitleEditText = (EditText) view.findViewById(R.id.editTextRouteTitle);
            // Prefills the title with the journey description; the user can edit or clear it
            // before saving.
            routeTitleEditText.setText(journey.getJourneyDescription());
            setupRouteTitleTouch(routeTitleEditText);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener means the fragment keeps no reference to the activity after
        // detaching.
        listener = null;
    }

    // Clears the text when the drawable at the right end of the field is tapped
    private void setupRouteTitleTouch(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acting only on finger lift gives one clear per tap; returning false for other
                // events lets normal editing touches through.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right-hand drawable. A tap counts when x in the field lies
                    // within that drawable's width of the field's right edge. For example, with a
                    // width of 1000 and a 48-wide drawable, x must be at least 952.
                    if(motionEvent.getX() >= (editText.getWidth() - editText.getCompoundDrawables()[2].getBounds().width())) {
                        editText.setText("");
                        // Consuming the event stops the field from also treating the tap as cursor
                        // placement.
                        return true;
                    }
                }
                return false;
            }
        });

    }

}
