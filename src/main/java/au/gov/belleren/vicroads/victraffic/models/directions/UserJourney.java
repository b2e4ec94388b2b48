/*
 * Holds one journey's origin and destination places, asks JourneyService for routes between them,
 * stores the routes it returns and selects the fastest one. There are two request paths.
 * getDirections sends both place ids. getDirectionsWithStartLocation sends the device location and
 * then builds an origin Place from the first route it gets back. The remaining methods work on the
 * stored routes and selectedRoute: they place route time labels, compare travel times, and swap or
 * reset the two ends.
 */
package au.gov.belleren.vicroads.victraffic.models.directions;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import au.gov.belleren.vicroads.victraffic.api.JourneyService;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.Locale;

/**
 * The routes and selectedRoute fields are filled only by the success callbacks of the two
 * direction requests, or by setSelectedRoute(Route).
 */
public class UserJourney implements Parcelable {

    private Place origin;
    private Place destination;
    private List<Route> routes;
    private Route selectedRoute;

    public UserJourney() {
    }

    /**
     * Keeps the route with the smallest getTravelTime, and the earlier route wins a tie. For
     * travel times [300, 240, 240] the second route is chosen. When the list is empty,
     * selectedRoute keeps its previous value.
     */
    private void setSelectedRoute() {
        if (routes.size() > 0) {
            Route bestRoute = routes.get(0);
            for (Route route : routes) {
                if (route.getTravelTime() < bestRoute.getTravelTime()) {
                    bestRoute = route;
                }
            }
            selectedRoute = bestRoute;
        }
    }

    /**
     * Empties the stored list in place, so any list a caller got from getRoutes is emptied too.
     */
    public void clearRoutes() {
        if (routes != null) {
            routes.clear();
        }
        selectedRoute = null;
    }

    /**
     * The destination must already be set, because its id is sent as a "place_id:" query. The
     * user's raw location is sent as the origin.
     */
    public void getDirectionsWithStartLocation(Context context, Location userLocation, final JourneyService.JourneyServiceListener<Route> journeyServiceListener) {
        JourneyService.getDirections(context, userLocation, String.format(Locale.ENGLISH, "place_id:%s", destination.getId()), new JourneyService.JourneyServiceListener<Route>() {
            @Override
            public void success(List<Route> routes, List<GeocodedWaypoint> geocodedWaypoints) {
                // The routes are stored and a route selected before the empty check, so the fields
                // reflect the latest response even when the listener is told it failed.
                UserJourney.this.routes = routes;
                setSelectedRoute();

                // With no routes there is no start to take the origin from, so the request fails.
                // Otherwise the response has at least one geocoded waypoint.
                if (routes.isEmpty()) {
                    journeyServiceListener.failure();
                    return;
                }
                // The origin's id comes from the first geocoded waypoint, and its address and
                // position come from the start of the selected route.
                final String placeId = geocodedWaypoints.get(0).getPlaceId();
                final String startAddress = selectedRoute.getStartAddress();
                final LatLng startLocation = selectedRoute.getStartLocation();

                // The replacement origin only fills in id, address, name and position. Its name is
                // the start address, so getJourneyDescription shows that address for the origin.
                UserJourney.this.origin = new Place() {
                    @Override
                    public String getId() {
                        return placeId;
                    }

                    @Override
                    public List<Integer> getPlaceTypes() {
                        return null;
                    }

                    @Override
                    public CharSequence getAddress() {
                        return startAddress;
                    }

                    @Override
                    public Locale getLocale() {
                        return null;
                    }

                    @Override
                    public CharSequence getName() {
                        return startAddress;
                    }

                    @Override
                    public LatLng getLatLng() {
                        return startLocation;
                    }

                    @Override
                    public LatLngBounds getViewport() {
                        return null;
                    }

                    @Override
                    public Uri getWebsiteUri() {
                        return null;
                    }

                    @Override
                    public CharSequence getPhoneNumber() {
                        return null;
                    }

                    @Override
                    public float getRating() {
                        return 0;
                    }

                    @Override
                    public int getPriceLevel() {
                        return 0;
                    }

                    @Override
                    public CharSequence getAttributions() {
                        return null;
                    }

                    @Override
                    public Place freeze() {
                        return null;
                    }

                    @Override
                    public boolean isDataValid() {
                        // The replacement origin always reports that its data is not valid.
                        return false;
                    }
                };

                journeyServiceListener.success(routes, geocodedWaypoints);
            }

            @Override
            public void failure() {
                journeyServiceListener.failure();
            }
        });
    }

    /**
     * Spreads the labels along their routes by list position. With 3 routes, the route at index 1
     * gets (1 + 1) / (3 + 1) = 0.5, so its label sits halfway along it. A route missing from the
     * list gives indexOf -1, which makes the fraction 0.
     */
    public LatLng getRouteTimeInfoWindowPosition(Route route) {
        double fraction = (double) (routes.indexOf(route) + 1) / (double) (routes.size() + 1);

        return route.markerAtDistanceFraction(fraction);
    }

    /**
     * Only swaps the places. The stored routes still follow the old direction until directions are
     * requested again.
     */
    public void swapOriginDestination() {
        Place temp = origin;
        origin = destination;
        destination = temp;
    }

    /**
     * Describes the given route relative to selectedRoute, which must be non-null. With 20 minutes
     * for the selected route and 15 for the given one, the difference is 5 and the text is "5
     * mins\nfaster". A difference of -1 gives "1 min\nslower".
     */
    public String timeDifferenceToSelectedRoute(Route route) {

        double timeDifference = selectedRoute.getTravelTimeMins() - route.getTravelTimeMins();

        String difference = "";

        String pluralSuffix = Math.abs(timeDifference) == 1 ? "" : "s";

        if (timeDifference == 0)
            difference = "Same time";
        else if (timeDifference > 0)
            difference = String.format(Locale.ENGLISH, "%s %s",
                    String.format(Locale.ENGLISH, "%.0f", timeDifference),
                    String.format(Locale.ENGLISH, "min%s\nfaster", pluralSuffix));
        else if (timeDifference < 0)
            difference = String.format(Locale.ENGLISH, "%s %s",
                    String.format(Locale.ENGLISH, "%.0f", Math.abs(timeDifference)),
                    String.format(Locale.ENGLISH, "min%s\nslower", pluralSuffix));

        return difference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected UserJourney(Parcel in) {
    }

    public static final Creator<UserJourney> CREATOR = new Creator<UserJourney>() {
        @Override
        public UserJourney createFromParcel(Parcel source) {
            return new UserJourney(source);
        }

        @Override
        public UserJourney[] newArray(int size) {
            return new UserJourney[size];
        }
    };

    public Place getDestination() {
        return destination;
    }

    /**
     * Both origin and destination must be non-null (see valid()), since both ids are sent as
     * "place_id:" queries.
     */
    public void getDirections(Context context, final JourneyService.JourneyServiceListener<Route> journeyServiceListener) {
        JourneyService.getDirections(
                context,
                "place_id:" + origin.getId(),
                "place_id:" + destination.getId(),
                new JourneyService.JourneyServiceListener<Route>() {
                    @Override
                    public void success(List<Route> items, List<GeocodedWaypoint> geocodedWaypoints) {
                        UserJourney.this.routes = items;
                        setSelectedRoute();

                        journeyServiceListener.success(items, geocodedWaypoints);
                    }

                    @Override
                    public void failure() {
                        journeyServiceListener.failure();
                    }
                });
    }

    /**
     * Needs both places to be set, as valid() checks.
     */
    public String getJourneyDescription() {
        return String.format(Locale.ENGLISH, "%s to %s", origin.getName(), destination.getName());
    }

    public Place getOrigin() {
        return origin;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public Route getSelectedRoute() {
        return selectedRoute;
    }

    public void setDestination(Place destination) {
        this.destination = destination;
    }

    public void setOrigin(Place origin) {
        this.origin = origin;
    }

    public boolean valid() {
        return this.origin != null && this.destination != null;
    }

    /**
     * Overrides the automatic fastest-route choice. The route is not checked against the stored
     * list.
     */
    public void setSelectedRoute(Route selectedRoute) {
        this.selectedRoute = selectedRoute;
    }
}
