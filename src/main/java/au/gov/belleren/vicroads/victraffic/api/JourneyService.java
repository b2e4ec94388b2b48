/*
 * Requests routes between an origin and a destination through the shared Retrofit client and hands
 * the routes and geocoded waypoints to a listener. The Location overload turns the coordinates
 * into "lat,lng" text and delegates to the String version.
 */
package au.gov.belleren.vicroads.victraffic.api;

import android.content.Context;
import android.location.Location;

import au.gov.belleren.vicroads.victraffic.models.directions.GeocodedWaypoint;
import au.gov.belleren.vicroads.victraffic.models.directions.Route;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JourneyService {
    public interface JourneyServiceListener<T> {
        void success(List<T> items, List<GeocodedWaypoint> geocodedWaypoints);
        void failure();
    }

    /**
     * Returns at once, and the listener is called when the response arrives. An error status,
     * which leaves the body null, is reported as a failure. The routes list may be null if the
     * JSON lacks it.
     */
    public static void getDirections(Context context, String originLocation, String destinationLocation, final JourneyServiceListener<Route> listener) {

        final ApiInterface apiService = ApiClient.getClient(context).create(ApiInterface.class);
        Call<DirectionsResponse> call = apiService.getDirections(originLocation, destinationLocation);
        call.enqueue(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                if (response.body() != null) {
                    listener.success(response.body().getRoutes(), response.body().getGeocodedWaypoints());
                } else {
                    listener.failure();
                }
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                listener.failure();
            }
        });
    }

    /**
     * Each %s prints the double through its toString. A latitude of -37.81 and a longitude of
     * 144.96 become "-37.81,144.96".
     */
    public static void getDirections(Context context, Location originLocation, String destinationLocation, final JourneyServiceListener<Route> listener) {
        getDirections(context,
            String.format(Locale.ENGLISH, "%s,%s", originLocation.getLatitude(), originLocation.getLongitude()),
            destinationLocation, listener
        );
    }
}
