/*
 * Tests IncidentMapperKt.toClosureList and toClosureDetails, which turn API disruption JSON into
 * Closure rows and ClosureDetails. Each case builds one disruption object whose source, type,
 * subtype, srns and impact vary while its other fields stay fixed. Gson parses that object as an
 * IncidentsResponse or an IncidentDetailsRemote, and the test checks the mapped road name, event
 * type and subtype, icon, coordinate, sub-heading, impact wording and start time.
 */
package au.gov.belleren.vicroads.victraffic.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.api.IncidentsResponse;
import au.gov.belleren.vicroads.victraffic.data.model.Closure;
import au.gov.belleren.vicroads.victraffic.data.model.ClosureDetails;
import au.gov.belleren.vicroads.victraffic.models.IncidentDetailsRemote;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncidentMapperTest {

    /**
     * One Gson instance is shared because parsing JsonObject trees needs no per-test setup.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void disruptionsBecomeClosuresWithRoadNameTypesIconAndCoordinate() {
        JsonArray disruptions = new JsonArray();
        // The three inputs are a known type and subtype with srns M1, an unknown type with a
        // subtype in different casing and an empty srns, and a flooding type with null subtype and
        // srns.
        disruptions.add(disruption("Road Operations", "hazard", "debris_on_road", "M1", null));
        disruptions.add(disruption("Road Operations", "landslip", "Debris_On_Road", "", null));
        disruptions.add(disruption("Road Operations", "flooding", null, null, null));
        JsonObject answer = new JsonObject();
        answer.add("disruptions", disruptions);
        // The result is typed List<?>, so each row is cast to Closure.
        List<?> rows = IncidentMapperKt.toClosureList(GSON.fromJson(answer, IncidentsResponse.class));

        Closure debris = (Closure) rows.get(0);
        // The srns is added in brackets after the road name; an empty or null srns leaves the name
        // alone, as the later rows show.
        assertEquals("Main Rd (M1)", debris.getClosedRoadName());
        assertEquals(EventType.HAZARD, debris.getEventType());
        assertEquals(EventSubType.DEBRIS_ON_ROAD, debris.getEventSubType());
        assertEquals(R.drawable.icon_debris, debris.alertTypeImageResource());
        // The coordinate is built from the disruption's lat and lng.
        assertEquals(new LatLng(-37.9, 144.66), debris.getCoordinate());
        // Unknown type: a hazard; other casing of a subtype: none.
        Closure unknown = (Closure) rows.get(1);
        assertEquals("Main Rd", unknown.getClosedRoadName());
        assertEquals(EventType.HAZARD, unknown.getEventType());
        assertNull(unknown.getEventSubType());
        // An unknown type becomes HAZARD, and a hazard with no recognised subtype gets the
        // road-damage icon, not the debris icon.
        assertEquals(R.drawable.icon_road_damage, unknown.alertTypeImageResource());
        Closure flood = (Closure) rows.get(2);
        assertEquals("Main Rd", flood.getClosedRoadName());
        assertEquals(R.drawable.icon_flood, flood.alertTypeImageResource());
        // A response whose disruptions are null maps to null, not to an empty list.
        assertNull(IncidentMapperKt.toClosureList(new IncidentsResponse(null)));
    }

    @Test
    public void closureDetailsWordHeadingSubHeadingImpactAndTime() {
        // The baseline is a Road Operations hazard caused by a stationary vehicle, with srns M1
        // and no impact type.
        ClosureDetails details = details("Road Operations", "hazard", "stationary_vehicle", "M1", null);
        assertEquals("Main Rd (M1)", details.heading());
        assertEquals("Main Rd", details("Sitreps", "hazard", null, "", null).heading());
        assertEquals("Main Rd", details("Sitreps", "hazard", null, null, null).heading());
        assertEquals(new LatLng(-37.9, 144.66), details.getLocation());
        // The stationary_vehicle subtype selects the towing icon.
        assertEquals(R.drawable.icon_towing, details.alertTypeImageResource());

        // A hazard with that subtype has no sub-heading. Flooding and fire types give their own
        // wording even when a subtype is present, while a hazard with weather_event takes its
        // wording from the subtype.
        assertNull(details.subHeading());
        assertEquals("Road Impacted by Flood", details("Sitreps", "flooding", "weather_event", null, null).subHeading());
        assertEquals("Road Impacted by Fire", details("Sitreps", "fire", null, null, null).subHeading());
        assertEquals("Weather Event", details("Sitreps", "hazard", "weather_event", null, null).subHeading());
        assertEquals("Crash", details("Sitreps", "crash", null, null, null).subHeading());

        // A null impact and "Closures - Full" both read "Road Closed"; each restricted-access
        // closure adds an en dash and its access wording.
        assertEquals("Road Closed", details.impactType());
        assertEquals("Road Closed", details("Sitreps", "crash", null, null, "Closures - Full").impactType());
        assertEquals("Road Closed \u2013 Resident Access Only",
                details("Sitreps", "crash", null, null, "Closures - Residents Access Only").impactType());
        assertEquals("Road Closed \u2013 Authorised Access Only",
                details("Sitreps", "crash", null, null, "Closures - Authorised Access Only").impactType());
        assertEquals("Road Closed \u2013 Emergency Services Access Only",
                details("Sitreps", "crash", null, null, "Closures - Emergency Services Access Only").impactType());

        // The created time, 18:05 with a +10:00 offset, is worded as day, month name, year, "at",
        // then 12-hour time with AM or PM, so 18:05 becomes 6:05 PM.
        assertEquals("12 May 2025 at 6:05 PM", details.impactTime());
        // A start time in another form is shown as it is.
        JsonObject answer = new JsonObject();
        answer.add("disruption", disruption("Sitreps", "crash", null, null, null));
        answer.getAsJsonObject("disruption").addProperty("created", "Since Monday");
        assertEquals("Since Monday", IncidentMapperKt.toClosureDetails(GSON.fromJson(answer, IncidentDetailsRemote.class)).impactTime());
    }

    /**
     * IncidentDetailsRemote expects the disruption under the key "disruption", so the object is
     * wrapped before mapping.
     */
    private static ClosureDetails details(String source, String type, String subtype, String srns, String impact) {
        JsonObject answer = new JsonObject();
        answer.add("disruption", disruption(source, type, subtype, srns, impact));
        return IncidentMapperKt.toClosureDetails(GSON.fromJson(answer, IncidentDetailsRemote.class));
    }

    /** A disruption as the API sends it, with the fields the closure row requires. */
    private static JsonObject disruption(String source, String type, String subtype, String srns, String impact) {
        // addProperty with a null String stores JsonNull, which Gson reads back as null; that is
        // how the null subtype, srns and impact cases are produced.
        JsonObject disruption = new JsonObject();
        disruption.addProperty("id", 7);
        disruption.addProperty("api_source", "unplanned");
        disruption.addProperty("vicroads_source_name", source);
        disruption.addProperty("status", "open");
        disruption.addProperty("event_type", type);
        disruption.addProperty("event_subtype", subtype);
        disruption.addProperty("event_due_to", "Debris");
        disruption.addProperty("impact_type", impact);
        disruption.addProperty("closed_road_name", "Main Rd");
        disruption.addProperty("closed_road_ses_region", "Central");
        disruption.addProperty("srns", srns);
        disruption.addProperty("number_lanes_impacted", "All");
        disruption.addProperty("impact_delay", "Unknown");
        disruption.addProperty("impact_direction", "Inbound");
        disruption.addProperty("icon_type", "debris");
        // An ISO-8601 time with an offset is the form that impactTime formats; any other form is
        // shown unchanged.
        disruption.addProperty("created", "2025-05-12T18:05:00+10:00");
        disruption.addProperty("lat", -37.9);
        // The lat and lng here are the values behind the LatLng(-37.9, 144.66) that the tests
        // expect.
        disruption.addProperty("lng", 144.66);
        return disruption;
    }
}
