/*
 * Wraps a UserJourney and draws its routes on a GoogleMap. Origin and destination are set through
 * it, directions are fetched by the UserJourney, and on success drawRoutesOnMap clears earlier
 * drawings before adding end markers, one time label per route and a two-layer polyline per route,
 * then fits the camera. Every drawn map object is kept in one of four collections so
 * clearPreviousRoutes can take it off the map before a redraw. A tap on a time label maps back to
 * its Route through mRouteMarkers, which selects that route and triggers a redraw. Results reach
 * the MapJourneyListener through a GoogleMap.CancelableCallback.
 */
package au.gov.belleren.vicroads.victraffic.models.directions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;

import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.api.JourneyService;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * MapJourney draws the routes and markers of its User Journey on a google map.
 */
public class MapJourney {
    private static final String TAG = "MapJourney";
    //z-index for journey planner markers as these need to be on the top layer.
    private static final Integer JP_MARKER_Z_INDEX=50;

    /**
     * Notified once directions are drawn (success) or when fetching, validation or the camera
     * animation fails (failure).
     */
    public interface MapJourneyListener {
        void success();
        void failure();
    }

    private UserJourney mUserJourney = new UserJourney();

    // Journey Planner
    private HashMap<Marker, Route> mRouteMarkers = new HashMap<>();
    /**
     * Origin and destination markers. They are kept out of mRouteMarkers so tapping them never
     * selects a route.
     */
    private List<Marker> mJourneyMarkers = new ArrayList<>();
    private List<Polyline> mJourneyPolylines = new ArrayList<>();
    /**
     * Wider coloured polylines drawn under each route line to give it a visible edge.
     */
    private List<Polyline> mJourneyPolylineBorders = new ArrayList<>();

    /**
     * Helper method for adding an icon with a specific text to a specific position in the google maps api
     *
     * @param iconGenerator
     *            The icon factory
     * @param text String to show on the icon
     * @param latLng Position of the new icon
     */
    private void addIcon(IconGenerator iconGenerator, String text, LatLng latLng, Route route, GoogleMap map) {

        Bitmap bitmap = iconGenerator.makeIcon(text);
        MarkerOptions markerOptions =
                new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(latLng).anchor(iconGenerator.getAnchorU(), iconGenerator.getAnchorV())
                        .zIndex(JP_MARKER_Z_INDEX);

        Marker marker = map.addMarker(markerOptions);
        // Float.MAX_VALUE replaces the z-index of 50 set in the options, so time labels sit above
        // the end markers, which keep 50.
        marker.setZIndex(Float.MAX_VALUE);
        // Registering marker to route is what lets checkIfRouteMarkerWasClicked resolve a tap to a
        // route.
        mRouteMarkers.put(marker, route);

    }

    /**
     * Removes the route markers (shown with the time and the 'origin' and 'destination' markers) from the map and maps internal storage.
     */
    private void removeRouteMarkers() {
        // The explicit iterator lets entries be removed during the walk; removing from the map
        // inside a for-each would throw ConcurrentModificationException.
        for (Iterator<Map.Entry<Marker, Route>> it = mRouteMarkers.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Marker, Route> entry = it.next();
            entry.getKey().remove();
            it.remove();
        }

        for (Marker marker : mJourneyMarkers) {
            marker.remove();
        }

        mJourneyMarkers.clear();
    }

    ///////////////////// ACCESSORS /////////////////////

    public Route getSelectedRoute() {
        return mUserJourney.getSelectedRoute();
    }

    //////////////////// PUBLIC MODIFIERS //////////////////

    public void setOrigin(Place place) {
        mUserJourney.setOrigin(place);
    }

    public Place getOrigin() {
        return mUserJourney.getOrigin();
    }

    public void setDestination(Place place) {
        mUserJourney.setDestination(place);
    }

    public Place getDestination() {
        return mUserJourney.getDestination();
    }

    public void swapOriginDestination() {
        mUserJourney.swapOriginDestination();
    }

    /**
     * Only the places are cleared; routes already drawn stay on the map until clearPreviousRoutes
     * or resetJourneyPlanner runs.
     */
    public void clearOriginDestination() {
        mUserJourney.setOrigin(null);
        mUserJourney.setDestination(null);
    }

    /**
     * Fetches the directions of the journey and then draws the routes on the provided google maps object.
     */
    public void getJourneyDirectionsDrawOnMap(final Context context, final GoogleMap map, final MapJourneyListener mapJourneyListener, final boolean adjustMapBounds) {
        // When the journey is not valid, nothing is fetched and the listener is never called.
        if (valid()) {
            mUserJourney.getDirections(context, new JourneyService.JourneyServiceListener<Route>() {
                @Override
                public void success(List<Route> routes, List<GeocodedWaypoint> waypoints) {
                    // Validity is checked again when the reply arrives; if that check fails, the
                    // listener gets failure and nothing is drawn.
                    if (mUserJourney.valid()) {
                        // success() fires when the camera animation finishes, or at once when no
                        // animation runs (no route points, or adjustMapBounds is false).
                        drawRoutesOnMap(context, map, new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                mapJourneyListener.success();
                            }

                            @Override
                            public void onCancel() {
                                mapJourneyListener.failure();
                            }
                        },adjustMapBounds);
                    } else {
                        mapJourneyListener.failure();
                    }
                }

                @Override
                public void failure() {
                    mapJourneyListener.failure();
                }
            });
        }
    }

    /**
     * No validity check is made here, and drawing uses the overload that always fits the camera to
     * the routes.
     */
    public void getJourneyDirectionsWithStartLocationDrawOnMap(Location startLocation, final Context context, final GoogleMap map, final MapJourneyListener mapJourneyListener) {
        mUserJourney.getDirectionsWithStartLocation(context, startLocation, new JourneyService.JourneyServiceListener<Route>() {
            @Override
            public void success(List<Route> routes, List<GeocodedWaypoint> waypoints) {
                drawRoutesOnMap(context, map, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        mapJourneyListener.success();
                    }

                    @Override
                    public void onCancel() {
                        mapJourneyListener.failure();
                    }
                });
            }

            @Override
            public void failure() {
                mapJourneyListener.failure();
            }
        });
    }

    public String getSelectedRouteMetadata() {
        // Returns an empty string when no route is selected.
        return mUserJourney.getSelectedRoute() != null ? mUserJourney.getSelectedRoute().getMetadata() : "";
    }

    public String getSelectedRouteSummary(final Context context) {
        // Falls back to a string resource when no route is selected.
        String summary = context.getResources().getString(R.string.bottom_sheet_journey_planner_default);
        if (mUserJourney.getSelectedRoute() != null) {
            summary = mUserJourney.getSelectedRoute().getSummary();
        }
        return summary;
    }
    public void clearPreviousRoutes() {
        this.removePolylines();
        this.removeRouteMarkers();
    }

    public void removePolylines() {

        for (Polyline polyline : mJourneyPolylineBorders) {
            polyline.remove();
        }

        for (Polyline polyline : mJourneyPolylines) {
            polyline.remove();
        }

        mJourneyPolylineBorders.clear();
        mJourneyPolylines.clear();
    }

    public void resetJourneyPlanner() {
        Log.d(TAG,"resetJourneyPlanner");
        clearPreviousRoutes();
        // clearPreviousRoutes only removes map objects; clearRoutes also empties the journey's
        // route list.
        mUserJourney.clearRoutes();
    }

    public boolean checkIfRouteMarkerWasClicked(Context context, GoogleMap map, Marker selectedMarker) {
        // Only time-label markers are keys, so taps on end markers or other markers return false
        // for the caller to handle.
        if (mRouteMarkers.containsKey(selectedMarker)) {
            Route selectedRoute = mRouteMarkers.get(selectedMarker);

            // Select route
            mUserJourney.setSelectedRoute(selectedRoute);
            // Redraws with a null callback: the camera still animates, but no listener is told.
            drawRoutesOnMap(context, map, null);
            return true;
        }
        return false;
    }

    public List<Route> getRoutes() {
        return mUserJourney.getRoutes();
    }

    /**
     * Clears all routes.
     * Draws all routes of the user journey.
     * The selected route is drawn highlighted.
     */
    private void drawRoutesOnMap(final Context context, final GoogleMap map, GoogleMap.CancelableCallback cancelableCallback) {
        // Convenience overload that always fits the camera to the routes.
        drawRoutesOnMap(context, map, cancelableCallback, true);
    }

    private void drawRoutesOnMap(final Context context, final GoogleMap map, GoogleMap.CancelableCallback cancelableCallback, boolean adjustMapBounds) {
        // Clearing first keeps repeated redraws, such as after each route selection, from stacking
        // duplicate markers and lines.
        clearPreviousRoutes();
        final List<Route> routes = mUserJourney.getRoutes();

        CameraUpdate cameraUpdate;
        LatLngBounds.Builder boundingBox = new LatLngBounds.Builder();

        //add origin and destination markers
        int diameter = context.getResources().getDimensionPixelSize(R.dimen.route_end_marker_diameter);
        // The end-marker bitmap is drawn once and shared by the origin and destination markers.
        Bitmap markerBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(markerBitmap);
        Drawable drawable = context.getResources().getDrawable(R.drawable.route_end_marker);
        drawable.setBounds(0, 0, markerBitmap.getWidth(), markerBitmap.getHeight());
        drawable.draw(canvas);
        Marker originMarker;
        Marker destinationMarker;
        BitmapDescriptor bmd = BitmapDescriptorFactory.fromBitmap(markerBitmap);
        // Requires origin and destination to be set, because their coordinates and addresses are
        // read directly.
        MarkerOptions origin_markeroptions = new MarkerOptions().position(mUserJourney.getOrigin().getLatLng());
        origin_markeroptions.title("Journey start");
        origin_markeroptions.snippet(mUserJourney.getOrigin().getAddress().toString());
        origin_markeroptions.icon(bmd);
        origin_markeroptions.zIndex(JP_MARKER_Z_INDEX);
        originMarker = map.addMarker(origin_markeroptions);
        mJourneyMarkers.add(originMarker);
        MarkerOptions destination_markeroptions = new MarkerOptions().position(mUserJourney.getDestination().getLatLng());
        destination_markeroptions.title("Journey end");
        destination_markeroptions.snippet(mUserJourney.getDestination().getAddress().toString());
        destination_markeroptions.icon(bmd);
        destination_markeroptions.zIndex(JP_MARKER_Z_INDEX);
        destinationMarker = map.addMarker(destination_markeroptions);
        mJourneyMarkers.add(destinationMarker);

        //add routes
        if (routes != null) {
            // Counts points across all routes. LatLngBounds.Builder.build throws
            // IllegalStateException when nothing was included, so bounds are built only when the
            // count is positive.
            int pointCount = 0;
            for (Route route : routes) {
                // Reference comparison: the selected route must be the same object held in the
                // routes list.
                boolean isSelectedRoute = route == mUserJourney.getSelectedRoute();
                IconGenerator iconGenerator = new IconGenerator(context);
                if (!isSelectedRoute) {
                    String text;
                    LatLng markerPos;

                    // Labels on other routes show their time relative to the selected route, not
                    // their absolute duration.
                    text = mUserJourney.timeDifferenceToSelectedRoute(route);
                    markerPos = mUserJourney.getRouteTimeInfoWindowPosition(route);

                    addIcon(iconGenerator, text, markerPos, route, map);
                } else {
                    //highlight route time info box if route is selected route itself
                    String text = route.getDurationInTraffic();
                    LatLng markerPosition = mUserJourney.getRouteTimeInfoWindowPosition(route);
                    iconGenerator.setTextAppearance(R.style.selectedRouteText);
                    addIcon(iconGenerator, text, markerPosition, route, map);
                }

                PolylineOptions contrastingBorder = new PolylineOptions().addAll(route.getRoutePoints());
                PolylineOptions line = new PolylineOptions().addAll(route.getRoutePoints());

                float scale = context.getResources().getDisplayMetrics().density;
                contrastingBorder.width(7 * scale);
                contrastingBorder.color(context.getResources().getColor(isSelectedRoute ? R.color.azul : R.color.warm_grey_76));
                // The selected route gets z-indexes 20 and 21 against 10 and 11 for the others, so
                // it is drawn above every other route, and each line sits just above its own
                // border.
                contrastingBorder.zIndex(isSelectedRoute ? 20 : 10);
                Polyline border = map.addPolyline(contrastingBorder);
                line.width(contrastingBorder.getWidth() - 2 * scale);
                line.color(context.getResources().getColor(isSelectedRoute ? R.color.dodger_blue : R.color.white_68));
                line.zIndex(contrastingBorder.getZIndex() + 1);
                Polyline inline = map.addPolyline(line);
                mJourneyPolylineBorders.add(border);
                mJourneyPolylines.add(inline);

                for (LatLng latLng : route.getRoutePoints()) {
                    boundingBox.include(latLng);
                    pointCount++;
                }
            }

            if (pointCount > 0) {
                if (adjustMapBounds) {
                    // 50 px of padding keeps the route ends clear of the map edge.
                    cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundingBox.build(), 50);
                    if (cancelableCallback == null) {
                        map.animateCamera(cameraUpdate);
                    } else {
                        map.animateCamera(cameraUpdate, cancelableCallback);
                    }
                }
            }
            // The callback is finished directly when no animation was started. When routes is
            // null, the callback is not called at all.
            if ((pointCount == 0 || !adjustMapBounds) && cancelableCallback != null) {
                cancelableCallback.onFinish();
            }
        }
    }

    public UserJourney getUserJourney() {
        return mUserJourney;
    }

    public boolean valid() {
        return mUserJourney.valid();
    }
}
