/*
 * Parses small JSON snippets with Gson into TravelTime, TravelTimeSegment, Camera and Incident
 * objects, setting only the fields each check needs. It checks time wording and the congestion
 * icon or colour chosen for each condition, and the title and distance comparators of travel times
 * and cameras. It also checks the natural order of incidents and how Utils.equalLists treats
 * order, duplicates and nulls. The distance comparators receive Location objects built by the at
 * helper.
 */
package au.gov.belleren.vicroads.victraffic.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.Utils;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Times, congestion colours and orderings of travel times, cameras and incidents, as the API's JSON gives them. */
@RunWith(RobolectricTestRunner.class)
public class TravelTimeTest {

    private static final Gson GSON = new Gson();

    /**
     * Gson's lenient parsing accepts unquoted keys and single quotes, and every field the snippet
     * omits keeps its default.
     */
    private static TravelTime freeway(String json) {
        return GSON.fromJson(json, TravelTime.class);
    }

    private static TravelTimeSegment segment(String json) {
        return GSON.fromJson(json, TravelTimeSegment.class);
    }

    private static Camera camera(String json) {
        return GSON.fromJson(json, Camera.class);
    }

    /**
     * Only latitude and longitude are set; the provider name plays no part in the comparators.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location("test");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void freewayTimeAndStatusIconFollowCongestion() {
        // One minute is singular and 12 is plural. A tc of '0' or a tt of '0' gives "0" whatever
        // the other field holds, and a non-numeric tt such as 'n/a' is returned unchanged.
        assertEquals("1 min", freeway("{tc: 'light', tt: '1'}").getTime());
        assertEquals("12 mins", freeway("{tc: 'heavy', tt: '12'}").getTime());
        assertEquals("0", freeway("{tc: '0', tt: '7'}").getTime());
        assertEquals("0", freeway("{tc: 'medium', tt: '0'}").getTime());
        assertEquals("n/a", freeway("{tc: 'light', tt: 'n/a'}").getTime());

        // The two arrays are parallel, so condition i must yield icon i. GSON.toJson(null) is
        // "null", so the last case parses {tc: null}, which gets the same n/a icon as '0'.
        String[] conditions = {"light", "medium", "heavy", "stop", "0", null};
        int[] icons = {R.drawable.travel_time_indicator_circle_light, R.drawable.travel_time_indicator_circle_medium,
                R.drawable.travel_time_indicator_circle_heavy, R.drawable.travel_time_indicator_circle_stop,
                R.drawable.travel_time_indicator_circle_na, R.drawable.travel_time_indicator_circle_na};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], freeway("{tc: " + GSON.toJson(conditions[i]) + "}").getTravelTimeStatusResource());
        }
    }

    @Test
    public void segmentTimeAndLineColourFollowCongestion() {
        assertEquals("1 min", segment("{tc: 'light', tt: '1'}").getTime());
        assertEquals("3 mins", segment("{tc: 'stop', tt: '3'}").getTime());
        assertEquals("0", segment("{tc: '0', tt: '5'}").getTime());
        assertEquals("0", segment("{tc: 'heavy', tt: '0'}").getTime());
        // A segment with no tt has a null time rather than a placeholder.
        assertNull(segment("{tc: 'light'}").getTime());

        // Each condition has its own colour, and heavy stays red even with tt '0'. An unknown
        // condition is grey only when tt is '0'; otherwise it yields 0, meaning no colour
        // resource.
        assertEquals(R.color.dark_lime_green_two, segment("{tc: 'light', tt: '4'}").getSegmentDrawable());
        assertEquals(R.color.yellow_orange, segment("{tc: 'medium', tt: '4'}").getSegmentDrawable());
        assertEquals(R.color.heavy_red, segment("{tc: 'heavy', tt: '0'}").getSegmentDrawable());
        assertEquals(android.R.color.black, segment("{tc: 'stop', tt: '4'}").getSegmentDrawable());
        assertEquals(R.color.na_grey, segment("{tc: '0', tt: '4'}").getSegmentDrawable());
        assertEquals(R.color.na_grey, segment("{tc: 'unknown', tt: '0'}").getSegmentDrawable());
        assertEquals(0, segment("{tc: 'unknown', tt: '4'}").getSegmentDrawable());
    }

    @Test
    public void freewaysSortByNameThenDirectionOrByTheirNearerEnd() {
        TravelTime westGateOut = freeway("{name: 'West Gate Freeway', direction: 'W'}");
        TravelTime westGateIn = freeway("{name: 'west gate freeway', direction: 'e'}");
        TravelTime monash = freeway("{name: 'Monash Freeway', direction: 'W'}");
        List<TravelTime> freeways = new ArrayList<>(Arrays.asList(westGateOut, monash, westGateIn));
        // Names compare without regard to case, then directions do, so 'e' sorts before 'W' and
        // Monash comes before both West Gate entries.
        freeways.sort(new TravelTime.TitleComparator());
        assertEquals(Arrays.asList(monash, westGateIn, westGateOut), freeways);

        // A freeway is as near as the nearer of its two ends.
        TravelTime longOne = freeway("{min_lat: -37.8, min_long: 145.0, max_lat: -37.8, max_long: 145.3}");
        TravelTime shortOne = freeway("{min_lat: -37.8, min_long: 145.05, max_lat: -37.8, max_long: 145.06}");
        // At longitude 145.0, the long freeway's min end is at distance 0 against about 0.05 for
        // the short one; at 145.3 its max end is at 0. Either way the long freeway is nearer.
        assertTrue(new TravelTime.NearestComparator(at(-37.8, 145.0)).compare(longOne, shortOne) < 0);
        assertTrue(new TravelTime.NearestComparator(at(-37.8, 145.3)).compare(longOne, shortOne) < 0);
        // Without a location, the comparator treats every pair as equal.
        assertEquals(0, new TravelTime.NearestComparator(null).compare(longOne, shortOne));
    }

    @Test
    public void camerasSortByDescriptionOrByDistance() {
        Camera bolte = camera("{description: 'Bolte Bridge', lat: -37.819, long: 144.937}");
        Camera eastern = camera("{description: 'eastern Freeway at Hoddle Street', lat: -37.79, long: 144.995}");
        Camera westGate = camera("{description: 'West Gate Bridge', lat: -37.8292, long: 144.9}");
        List<Camera> cameras = new ArrayList<>(Arrays.asList(westGate, eastern, bolte));
        // Descriptions compare without regard to case, so 'eastern' falls between 'Bolte' and
        // 'West' instead of after both.
        cameras.sort(new Camera.DescriptionComparator());
        assertEquals(Arrays.asList(bolte, eastern, westGate), cameras);

        // Measured from the West Gate camera's own position, it is at distance 0, Bolte is about
        // 0.04 degrees away and Eastern about 0.1.
        cameras.sort(new Camera.NearestComparator(at(-37.8292, 144.9)));
        assertEquals(Arrays.asList(westGate, bolte, eastern), cameras);
        assertEquals(0, new Camera.NearestComparator(null).compare(westGate, eastern));
    }

    @Test
    public void incidentsOrderLatestUpdateFirstThenHigherId() {
        Incident old = GSON.fromJson("{id: 9, updated: 1000}", Incident.class);
        // 5000000000 is above Integer.MAX_VALUE, so the order is checked on an update value that
        // would not fit an int.
        Incident latest = GSON.fromJson("{id: 1, updated: 5000000000}", Incident.class);
        Incident twin = GSON.fromJson("{id: 2, updated: 5000000000}", Incident.class);
        List<Incident> incidents = new ArrayList<>(Arrays.asList(old, latest, twin));
        // A null comparator sorts by the incidents' own compareTo: the newest update comes first,
        // and between equal updates the higher id comes first, so twin (id 2) precedes latest (id
        // 1).
        incidents.sort(null);
        assertEquals(Arrays.asList(twin, latest, old), incidents);
    }

    @Test
    public void equalListsIgnoresOrderButNotCountsOrNulls() {
        // The two cameras differ only in updated_date, which is enough to make them unequal.
        Camera a = camera("{updated_date: '2025-05-12 08:05:00'}");
        Camera b = camera("{updated_date: '2025-05-12 08:10:00'}");
        assertTrue(Utils.equalLists(Arrays.asList(a, b), Arrays.asList(b, a)));
        // Multiplicities count: two a's and one b do not equal one a and two b's, even with the
        // same size. Different sizes are unequal, two nulls are equal, and a single null is never
        // equal to a list.
        assertFalse(Utils.equalLists(Arrays.asList(a, a, b), Arrays.asList(a, b, b)));
        assertFalse(Utils.equalLists(Arrays.asList(a, b), Arrays.asList(a)));
        assertTrue(Utils.equalLists(null, null));
        assertFalse(Utils.equalLists(null, Arrays.asList(a)));
        assertFalse(Utils.equalLists(Arrays.asList(a), null));
    }
}
