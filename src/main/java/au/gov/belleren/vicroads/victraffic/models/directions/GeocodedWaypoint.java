/*
 * Gson model of one geocoded waypoint with its geocoder status, types and place id; only the place
 * id is exposed.
 */
package au.gov.belleren.vicroads.victraffic.models.directions;

import com.google.gson.annotations.SerializedName;

public class GeocodedWaypoint {
    @SerializedName("geocoder_status")
    private String status;
    @SerializedName("types")
    private String[] types;
    @SerializedName("place_id")
    private String placeId;

    public String getPlaceId() {
        return placeId;
    }
}
