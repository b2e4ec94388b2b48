/*
 * Gson model of the directions endpoint's JSON: geocoded waypoints, candidate routes and a status
 * string. Any of these stays null if missing from the JSON. JourneyService hands routes and
 * waypoints to its listener.
 */
package au.gov.belleren.vicroads.victraffic.api;

import au.gov.belleren.vicroads.victraffic.models.directions.GeocodedWaypoint;
import au.gov.belleren.vicroads.victraffic.models.directions.Route;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DirectionsResponse {

    @SerializedName("geocoded_waypoints")
    private List<GeocodedWaypoint> geocodedWaypoints;

    @SerializedName("routes")
    private List<Route> routes;

    @SerializedName("status")
    private String status;

    public List<GeocodedWaypoint> getGeocodedWaypoints() {
        return geocodedWaypoints;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public String getStatus() {
        return status;
    }
}
