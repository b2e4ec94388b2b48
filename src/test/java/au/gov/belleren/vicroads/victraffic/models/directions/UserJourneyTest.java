/*
 * Drives UserJourney against the local API that Host starts before each test, covering how the
 * fastest route is chosen, how travel times are rounded and worded, how a device location replaces
 * the origin, and how requests fail. The tests share the static helpers place, journey and
 * directions, and the Answer listener. directions blocks in Host.waitUntil until Answer has seen
 * either success or failure. restore undoes what single tests change: a stopped API, a served data
 * folder and the German default locale.
 */
package au.gov.belleren.vicroads.victraffic.models.directions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;

import apistub.ApiServer;
import au.gov.belleren.vicroads.victraffic.Host;
import au.gov.belleren.vicroads.victraffic.api.JourneyService;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

/** Job 11: directions between two places, the fastest route and the wording of time differences. */
@RunWith(RobolectricTestRunner.class)
public class UserJourneyTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, so restore can put back whatever default the run
     * started with.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void api() {
        Host.startApi();
    }

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restore() {
        // Cleared before the restart, so the API restarts without any data property a test has
        // set.
        System.clearProperty(ApiServer.DATA_PROPERTY);
        Host.startApi();
        Locale.setDefault(locale);
    }

    /** A place as the app keeps one (VRPlace), from its parcelled fields. */
    public static Place place(String id, String name, String address, double lat, double lng) {
        // Writes id, name, id again and address, then latitude and longitude, all in one parcel
        // that VRPlace.CREATOR reads from the start.
        Parcel parcel = Parcel.obtain();
        for (String text : new String[] {id, name, id, address}) {
            parcel.writeString(text);
        }
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        // Writing left the position at the end, so it is rewound to 0 before reading; otherwise
        // createFromParcel would read past the data.
        parcel.setDataPosition(0);
        return VRPlace.CREATOR.createFromParcel(parcel).getPlace();
    }

    /**
     * Uses one string as the id, name and address of each place, at 0,0, so tests name places by
     * that string alone.
     */
    public static UserJourney journey(String from, String to) {
        UserJourney journey = new UserJourney();
        journey.setOrigin(place(from, from, from, 0, 0));
        journey.setDestination(place(to, to, to, 0, 0));
        return journey;
    }

    @Test
    public void directionsPickFastestRouteAndWordTheDifferences() {
        UserJourney journey = journey("flinders-street-station", "geelong");
        Answer answer = directions(journey);

        // The listener is handed the very list the journey keeps, not a copy.
        assertSame(journey.getRoutes(), answer.routes);
        assertEquals(3, journey.getRoutes().size());
        Route fastest = journey.getSelectedRoute();
        assertEquals("Freeway detour", fastest.getSummary());
        for (Route route : journey.getRoutes()) {
            assertTrue(fastest.getTravelTime() <= route.getTravelTime());
        }
        assertEquals("Flinders St, Melbourne VIC 3000, Australia", fastest.getStartAddress());
        assertEquals(new LatLng(-37.8183, 144.9671), fastest.getStartLocation());
        assertEquals(-38.1499, fastest.getRoutePoints().get(fastest.getRoutePoints().size() - 1).latitude, 1e-5);
        // Metadata joins the duration in traffic and the distance text with ", ".
        assertEquals(fastest.getDurationInTraffic() + ", " + fastest.getDistanceString(), fastest.getMetadata());
        Route direct = journey.getRoutes().get(0);
        // The minutes the first (direct) route loses against the selected fastest one.
        long slower = direct.getTravelTimeMins() - fastest.getTravelTimeMins();
        // Differences are worded against the selected route: the selected route itself gives "Same
        // time", and a slower one gives "N mins\nslower". Once direct is selected, the fastest
        // route reads "faster" by the same count.
        assertEquals("Same time", journey.timeDifferenceToSelectedRoute(fastest));
        assertEquals(slower + " mins\nslower", journey.timeDifferenceToSelectedRoute(direct));
        journey.setSelectedRoute(direct);
        assertEquals(slower + " mins\nfaster", journey.timeDifferenceToSelectedRoute(fastest));
        // The second of three routes has its time label half way along.
        Route second = journey.getRoutes().get(1);
        // Half the point count, rounded down: with 9 points the label sits on index 4.
        assertEquals(second.getRoutePoints().get(second.getRoutePoints().size() / 2),
                journey.getRouteTimeInfoWindowPosition(second));
    }

    @Test
    public void legsAddUpRoundToMinutesAndOneMinuteIsWordedSingular() {
        // A leg carrying only duration_in_traffic, with its value in seconds; the empty text shows
        // that the times come from value.
        String leg = "{\"duration_in_traffic\": {\"text\": \"\", \"value\": %d}}";
        Route ten = new Gson().fromJson("{\"legs\": [" + String.format(leg, 600) + "]}", Route.class);
        // Legs of 300 s and 330 s give 630 s, or 10.5 min, which rounds to 11. The single 600 s
        // leg is 10 min, so the two routes differ by 1.
        Route eleven = new Gson().fromJson("{\"legs\": [" + String.format(leg, 300) + ", " + String.format(leg, 330) + "]}", Route.class);
        assertEquals(630, eleven.getTravelTime());
        assertEquals(11, eleven.getTravelTimeMins());

        UserJourney journey = new UserJourney();
        journey.setSelectedRoute(ten);
        // A one-minute difference is worded "1 min", without the s.
        assertEquals("1 min\nslower", journey.timeDifferenceToSelectedRoute(eleven));
        journey.setSelectedRoute(eleven);
        assertEquals("1 min\nfaster", journey.timeDifferenceToSelectedRoute(ten));
    }

    @Test
    public void directionsFromDeviceLocationTakeOriginFromTheAnswer() {
        // Under the German locale, which writes decimals with a comma, the same English address
        // and exact coordinates are still expected.
        Locale.setDefault(Locale.GERMANY);
        Location here = new Location("test");
        here.setLatitude(-37.82);
        here.setLongitude(145.12);
        UserJourney journey = journey("none", "frankston");
        Answer answer = new Answer();
        journey.getDirectionsWithStartLocation(context, here, answer);
        assertTrue(Host.waitUntil(answer::done));

        // The origin's id and address come from the directions answer, while its coordinates stay
        // those of the device location.
        assertEquals("box-hill", journey.getOrigin().getId());
        assertEquals("Box Hill VIC 3128, Australia", journey.getOrigin().getAddress());
        assertEquals(new LatLng(-37.82, 145.12), journey.getOrigin().getLatLng());
        assertEquals("frankston", journey.getDestination().getId());
        // The description joins the origin's address and the destination's name with " to ".
        assertEquals("Box Hill VIC 3128, Australia to frankston", journey.getJourneyDescription());
    }

    @Test
    public void directionsFailWhenApiIsDownOrPlaceUnknownAndAnEmptyAnswerSelectsNoRoute() throws IOException {
        Host.stopApi();
        // With the API stopped, the request reaches failure.
        assertFails(journey("box-hill", "geelong"));
        Host.startApi();
        // Once the API is back, a place it does not know also fails.
        assertFails(journey("box-hill", "atlantis"));

        // A server that knows the places but has no route between them.
        JsonObject places = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/places.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Emptying route_styles leaves the places known but yields no routes.
        places.add("route_styles", new JsonArray());
        Host.serve(folder.getRoot(), "places.json", places.toString());
        UserJourney journey = journey("box-hill", "geelong");
        directions(journey);
        // An empty success gives an empty list, not null, and selects no route.
        assertEquals(0, journey.getRoutes().size());
        assertNull(journey.getSelectedRoute());
        // From the device's location, no route gives no start: the request fails and the origin stays.
        Location here = new Location("test");
        here.setLatitude(-37.82);
        here.setLongitude(145.12);
        Answer fromHere = new Answer();
        journey.getDirectionsWithStartLocation(context, here, fromHere);
        assertTrue(Host.waitUntil(fromHere::done));
        assertTrue(fromHere.failed);
        assertEquals("box-hill", journey.getOrigin().getId());
    }

    private static void assertFails(UserJourney journey) {
        // After a failure, routes stays null rather than becoming an empty list, and no route is
        // selected.
        assertTrue(directions(journey).failed);
        assertNull(journey.getRoutes());
        assertNull(journey.getSelectedRoute());
    }

    /** Asks for the journey's directions and waits for the answer. */
    public static Answer directions(UserJourney journey) {
        Answer answer = new Answer();
        journey.getDirections(RuntimeEnvironment.getApplication(), answer);
        assertTrue(Host.waitUntil(answer::done));
        return answer;
    }

    /**
     * Records the listener's outcome for the waiting test. done holds once either callback has
     * run. An empty success list is non-null, so it still counts as done.
     */
    static final class Answer implements JourneyService.JourneyServiceListener<Route> {
        List<Route> routes;
        boolean failed;

        @Override
        public void success(List<Route> items, List<GeocodedWaypoint> geocodedWaypoints) {
            routes = items;
        }

        @Override
        public void failure() {
            failed = true;
        }

        boolean done() {
            return routes != null || failed;
        }
    }
}
