/*
 * Tests JourneyPlannerMoreFragment and saved journeys: the title field and its clear area, saving
 * at most five journeys through SavedItemService, opening directions in a maps app, a saved
 * journey's row in SavedItemViewAdapter with its minutes, and DataService.getDurations from the
 * cache, for an unknown place, on a server error and with the API down. The test class is also the
 * durations listener, adding each answer's minutes or "failure" to answers. It is also the adapter
 * listener and passes row clicks on to MainActivity. Each test starts with reset app state and a
 * paused Choreographer, and ends with the activity destroyed and Host.settle.
 */
package au.gov.belleren.vicroads.victraffic;

import static au.gov.belleren.vicroads.victraffic.models.directions.UserJourneyTest.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;
import au.gov.belleren.vicroads.victraffic.adapters.SavedItemViewAdapter;
import au.gov.belleren.vicroads.victraffic.api.DataService;
import au.gov.belleren.vicroads.victraffic.fragments.JourneyPlannerMoreFragment;
import au.gov.belleren.vicroads.victraffic.models.SavedItem;
import au.gov.belleren.vicroads.victraffic.models.directions.Durations;
import au.gov.belleren.vicroads.victraffic.models.directions.SavedUserJourney;
import au.gov.belleren.vicroads.victraffic.models.directions.UserJourney;
import au.gov.belleren.vicroads.victraffic.models.directions.UserJourneyTest;
import au.gov.belleren.vicroads.victraffic.services.SavedItemService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 10: saving a journey (at most five), opening it elsewhere, and its row in the saved list. */
@RunWith(RobolectricTestRunner.class)
public class JourneyPlannerMoreFragmentTest implements DataService.DataServiceDurationsListener,
        SavedItemViewAdapter.SavedItemAdapterListener {

    /**
     * airportRun's origin address; the maps link is compared against it.
     */
    private static final String FLINDERS = "Flinders St, Melbourne VIC 3000, Australia";
    /**
     * airportRun's destination address, expected in the maps link and in the saved journey.
     */
    private static final String AIRPORT = "Departure Dr, Melbourne Airport VIC 3045, Australia";
    /**
     * The application context, used for SavedItemService's storage and for DataService calls.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * One entry for each listener callback, in order; the tests wait on its size.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * The last successful answer, kept so it can be written to a Parcel.
     */
    private Durations lastDurations;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws ReflectiveOperationException {
        Host.startApi();
        Host.resetAppState();
        // Robolectric's Choreographer is paused, so frame callbacks run only as looper time
        // passes, as in Host.idle.
        ShadowChoreographer.setPaused(true);
        controller = Host.mainActivity(false);
        activity = controller.get();
    }

    /** Ends the activity: a web view page left open upsets later tests' Compose screens. */
    @After
    public void end() {
        System.clearProperty(ApiServer.DATA_PROPERTY);
        Host.startApi();
        // The activity is already destroyed when settle runs, so settle's pause step skips it and
        // only the wait for calls is left.
        controller.pause().stop().destroy();
        Host.settle();
    }

    @Override
    public void success(Durations durations) {
        lastDurations = durations;
        // getMinutes is text: the travel time in whole minutes followed by "min", or "---" when
        // there is no time.
        answers.add(durations.getMinutes());
    }

    @Override
    public void failure() {
        answers.add("failure");
    }

    /** A saved journey row's click, sent on as SavedFragment does. */
    @Override
    public void onSavedRouteClick(SavedUserJourney savedUserJourney) {
        // Forwarding to MainActivity makes a row click open the plan tab as it does in the app.
        activity.onSavedRouteClick(savedUserJourney);
    }

    @Override
    public void onSavedRouteDeleted() { }

    private static UserJourney airportRun() {
        UserJourney journey = new UserJourney();
        journey.setOrigin(place("flinders-street-station", "Flinders Street Station", FLINDERS, -37.8183, 144.9671));
        journey.setDestination(place("melbourne-airport", "Melbourne Airport", AIRPORT, -37.669, 144.841));
        return journey;
    }

    private JourneyPlannerMoreFragment show() {
        JourneyPlannerMoreFragment fragment = JourneyPlannerMoreFragment.newInstance(airportRun());
        // The fragment goes on the back stack so the host's going back after a save removes it.
        // executePendingTransactions creates its view at once.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.viewHolder, fragment)
                .addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        Host.idle();
        return fragment;
    }

    private static void tapAt(View view, float x) {
        // Sends only an ACTION_UP, centred vertically at x; the title field reacts to where the
        // touch lands.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void savesUnderEditedTitleAtMostFiveJourneysAndTellsHost() {
        JourneyPlannerMoreFragment fragment = show();
        EditText title = fragment.requireView().findViewById(R.id.editTextRouteTitle);
        assertEquals("Flinders Street Station to Melbourne Airport", title.getText().toString());
        // A tap near the left edge keeps the text, while a tap at getRight() minus 2 clears it.
        tapAt(title, 1);
        assertEquals("Flinders Street Station to Melbourne Airport", title.getText().toString());
        tapAt(title, title.getRight() - 2);
        assertEquals("", title.getText().toString());
        title.setText("Airport run");

        // Six saves: the first five are kept, each with the journey_saved toast and the fragment
        // removed. The sixth gives journey_max_hit, the fragment stays, and the count stays at 5.
        for (int saved = 1; saved <= 6; saved++) {
            fragment.requireView().findViewById(R.id.buttonAddRoute).performClick();
            Host.idle();
            boolean kept = saved <= 5;
            assertEquals(context.getString(kept ? R.string.journey_saved : R.string.journey_max_hit), ShadowToast.getTextOfLatestToast());
            // Told of the save, the host goes back: the fragment is gone.
            assertEquals(!kept, fragment.isAdded());
            assertEquals(Math.min(saved, 5), SavedItemService.routesSavedCount(context));
            if (saved < 6) {
                // A kept save removes the current fragment, so each later save needs a new one.
                fragment = show();
            }
        }
        // Saves are stored in order. Index 0 holds the edited title, and index 4 the default
        // title, because each new fragment starts from airportRun.
        assertEquals("Airport run", SavedItemService.getSavedRoute(context, 0).getTitle());
        assertEquals("Flinders Street Station to Melbourne Airport", SavedItemService.getSavedRoute(context, 4).getTitle());
        assertEquals(AIRPORT, SavedItemService.getSavedRoute(context, 4).getDestinationPlace().getAddress());
    }

    @Test
    public void opensDirectionsInExternalMapsApp() {
        show().requireView().findViewById(R.id.buttonOpenInOtherApp).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Both addresses are Uri-encoded into the saddr and daddr parameters.
        assertEquals("http://maps.google.com/maps?saddr=" + Uri.encode(FLINDERS) + "&daddr=" + Uri.encode(AIRPORT), intent.getData().toString());
    }

    @Test
    public void savedJourneyRowShowsTitleAndCachedMinutesAndOpensPlanTab() {
        // The fastest route's time in traffic, as the directions give it.
        UserJourney trip = airportRun();
        // directions fills trip with its routes. The selected route's travel time in seconds is
        // divided by 60 with integer division, so 1530 s gives "25min".
        UserJourneyTest.directions(trip);
        String minutes = trip.getSelectedRoute().getTravelTime() / 60 + "min";

        // A fresh airportRun is stored under the next free saved-route id.
        SavedUserJourney journey = new SavedUserJourney(airportRun(), "Airport run", SavedItemService.getNextSavedRouteId(context));
        SavedItemService.addItem(context, journey);
        // The Saved tab lists no journeys: the row in a list of its own.
        SavedItemViewAdapter adapter = new SavedItemViewAdapter(activity, this);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        // The SavedItem's type is the simple class name, and the adapter finds the journey by its
        // id.
        adapter.setSavedItems(new ArrayList<>(Collections.singletonList(new SavedItem("SavedUserJourney", journey.getId()))));
        // The minutes show only once the durations answer has come in.
        assertTrue(Host.waitUntil(() -> Host.texts(list).contains(minutes)));
        assertTrue(Host.texts(list).contains("Airport run"));

        // Within five minutes the durations come from the cache, with the API down.
        Host.stopApi();
        // The assertion follows without a wait, so the cached answer must be delivered during this
        // call.
        DataService.getDurations(context, journey, this);
        assertEquals(Collections.singletonList(minutes), answers);
        // Handed on in a Parcel, the durations keep their minutes.
        Parcel parcel = Parcel.obtain();
        lastDurations.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(minutes, Durations.CREATOR.createFromParcel(parcel).getMinutes());

        // The row click goes through onSavedRouteClick to MainActivity, which should hide the app
        // bar and put a WebView in viewHolder.
        list.getChildAt(0).performClick();
        Host.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.appBar).getVisibility());
        assertNotNull(PlanTabTest.find(activity.findViewById(R.id.viewHolder), WebView.class));
    }

    @Test
    public void durationsOfUnknownPlaceShowDashesAndFailWhenApiIsDown() throws IOException {
        UserJourney nowhere = new UserJourney();
        nowhere.setOrigin(place("box-hill", "Box Hill", "Box Hill VIC 3128, Australia", -37.8189, 145.125));
        nowhere.setDestination(place("atlantis", "Atlantis", "Atlantis", 0, 0));
        DataService.getDurations(context, new SavedUserJourney(nowhere, "Lost", 0), this);
        assertTrue(Host.waitUntil(() -> answers.size() == 1));
        // An unknown place still answers successfully, with dashes rather than a failure.
        assertEquals("---", answers.get(0));

        // A server error status has no durations either: the request fails.
        Host.serve(folder.getRoot(), "places.json", "{}");
        // After places.json is replaced with an empty object, this journey's request goes to the
        // failure callback.
        DataService.getDurations(context, new SavedUserJourney(UserJourneyTest.journey("frankston", "geelong"), "Coast", 2), this);
        assertTrue(Host.waitUntil(() -> answers.size() == 2));
        assertEquals("failure", answers.get(1));

        Host.stopApi();
        UserJourney uncached = airportRun();
        // Swapping origin and destination gives a journey with nothing cached, so with the API
        // stopped the request fails instead of being answered from the cache.
        uncached.swapOriginDestination();
        DataService.getDurations(context, new SavedUserJourney(uncached, "Home", 1), this);
        assertTrue(Host.waitUntil(() -> answers.size() == 3));
        assertEquals("failure", answers.get(2));
    }
}
