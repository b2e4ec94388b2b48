package au.gov.belleren.vicroads.victraffic.models;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.models.directions.MapJourney;
import au.gov.belleren.vicroads.victraffic.models.directions.Route;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A traffic incident, parsed from JSON through Gson, clustered on the map and passable as a
 * Parcelable.
 */
public class Incident extends VicTrafficObject implements ClusterItem, Parcelable {

    public static final String ALERT_TYPE = "alert";
    public static final String CLOSURE_TYPE = "closure";
    public static final String DETOUR_TYPE = "detour";
    public static final String EMERGENCY_TYPE = "emergency";
    public static final String EVENT_TYPE = "event";
    public static final String REOPEN_TYPE = "reopen";
    public static final String ROADWORKS_TYPE = "roadworks";
    public static final String TOW_ALLOCATION_TYPE = "tow_allocation";

    @SerializedName("alert_type")
    private String alertType;
    @SerializedName("closed_road_name")
    private String closedRoadName;
    @SerializedName("closure_type")
    private String closureType;
    @SerializedName("created_date")
    private String createdDate;
    @SerializedName("description")
    private String description;
    @SerializedName("description_url")
    private String descriptionUrl;
    @SerializedName("from")
    private String from;
    @SerializedName("id")
    private long id;
    @SerializedName("incident_type")
    private String incidentType;
    @SerializedName("list_extra")
    private String listExtra;
    @SerializedName("list_subtitle")
    private String listSubtitle;
    @SerializedName("list_title")
    private String listTitle;
    @SerializedName("locale")
    private String locale;
    @SerializedName("melways")
    private String melways;
    @SerializedName("locality")
    private String municipality;
    @SerializedName("near")
    private String near;
    @SerializedName("region")
    private String region;
    @SerializedName("ses_region")
    private String sesRegion;
    @SerializedName("start_int_road_name")
    private String startIntRoadName;
    @SerializedName("start_locality")
    private String startLocality;
    @SerializedName("title")
    private String title;
    @SerializedName("to")
    private String to;
    @SerializedName("updated")
    private long updated;
    @SerializedName("updated_date")
    private String updatedDate;
    @SerializedName("lat")
    private double latitude;
    @SerializedName("long")
    private double longitude;

    /**
     * The list order sets getSortWeight, with emergency first and closure last. Reordering this
     * list changes every comparator that uses the weight.
     */
    private static final List<String> ALERT_TYPES = Arrays.asList(EMERGENCY_TYPE, ALERT_TYPE, DETOUR_TYPE, REOPEN_TYPE, EVENT_TYPE, ROADWORKS_TYPE, TOW_ALLOCATION_TYPE, CLOSURE_TYPE);

    /**
     * Constructor
     */
    protected Incident(Parcel inParcel) {
        alertType = inParcel.readString();
        closedRoadName = inParcel.readString();
        closureType = inParcel.readString();
        createdDate = inParcel.readString();
        description = inParcel.readString();
        descriptionUrl = inParcel.readString();
        from = inParcel.readString();
        id = inParcel.readLong();
        incidentType = inParcel.readString();
        listExtra = inParcel.readString();
        listSubtitle = inParcel.readString();
        listTitle = inParcel.readString();
        locale = inParcel.readString();
        melways = inParcel.readString();
        municipality = inParcel.readString();
        near = inParcel.readString();
        region = inParcel.readString();
        sesRegion = inParcel.readString();
        startIntRoadName = inParcel.readString();
        startLocality = inParcel.readString();
        title = inParcel.readString();
        to = inParcel.readString();
        updated = inParcel.readLong();
        updatedDate = inParcel.readString();
        latitude = inParcel.readDouble();
        longitude = inParcel.readDouble();
    }

    public Incident() {}

    @DrawableRes
    public int alertTypeImageResource() {
        @DrawableRes int img = R.drawable.traffic_alert_icon;
        if (TOW_ALLOCATION_TYPE.equals(alertType)) {
            img = R.drawable.tow_allocation_icon;
        } else if (CLOSURE_TYPE.equals(alertType)) {
            img = R.drawable.town_roads_closed_icon;
        } else if (DETOUR_TYPE.equals(alertType)) {
            img = R.drawable.detour_icon;
        } else if (EMERGENCY_TYPE.equals(alertType)) {
            img = R.drawable.road_closed_icon;
        } else if (EVENT_TYPE.equals(alertType)) {
            img = R.drawable.event_icon;
        } else if (REOPEN_TYPE.equals(alertType)) {
            img = R.drawable.road_reopened_icon;
        } else if (ROADWORKS_TYPE.equals(alertType)) {
            img = R.drawable.roadworks_icon;
        }
        return img;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        Incident incident = (Incident)o;
        // Latest update first, then the higher id.
        int updatedDiff = Long.compare(incident.updated, updated);
        int idDiff = Long.compare(incident.id, id);
        return updatedDiff != 0 ? updatedDiff : idDiff;
    }

    /**
     * Calculate the distance from the specified point
     *
     * @param location The location
     * @return The distance
     */
    public float distanceFromLocation(Location location) {
        // A null location gives 0, the same as an incident at the device's position.
        Location incidentLocation = new Location("Incident");
        incidentLocation.setLatitude(getLatitude());
        incidentLocation.setLongitude(getLongitude());
        return location != null ? incidentLocation.distanceTo(location) : 0;
    }

    /**
     * Is along any route of the journey that is displayed
     * @param context The context used to access resources
     * @param journey The journey to be displayed
     * @return True if the incident is along one of the journey's routes
     */
    public boolean isAlongJourney(Context context, MapJourney journey) {
        boolean result = false;
        List<Route> routes = journey.getRoutes();
        if (routes != null) {
            for (Route route : journey.getRoutes()) {
                if (result || isAlongRoute(context, route)) {
                    result = true;
                }
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Is along the specified route that is displayed
     * @param context The context used to access resources
     * @param route The route to be displayed
     * @return True if the route contains the poi
     */
    public boolean isAlongRoute(Context context, Route route) {
        // Geodesic mode and tolerance come from resources so the match distance can be tuned
        // without code changes. The tolerance is the distance in metres that PolyUtil allows from
        // the path.
        boolean geodesic = context.getResources().getBoolean(R.bool.route_path_geodesic);
        int tolerance = context.getResources().getInteger(R.integer.route_path_radius);
        // A null route is never matched.
        return route != null && PolyUtil.isLocationOnPath(getPosition(), route.getRoutePoints(), geodesic, tolerance);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alertType);
        dest.writeString(closedRoadName);
        dest.writeString(closureType);
        dest.writeString(createdDate);
        dest.writeString(description);
        dest.writeString(descriptionUrl);
        dest.writeString(from);
        dest.writeLong(id);
        dest.writeString(incidentType);
        dest.writeString(listExtra);
        dest.writeString(listSubtitle);
        dest.writeString(listTitle);
        dest.writeString(locale);
        dest.writeString(melways);
        dest.writeString(municipality);
        dest.writeString(near);
        dest.writeString(region);
        dest.writeString(sesRegion);
        dest.writeString(startIntRoadName);
        dest.writeString(startLocality);
        dest.writeString(title);
        dest.writeString(to);
        dest.writeLong(updated);
        dest.writeString(updatedDate);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getClosedRoadName() {
        return closedRoadName;
    }

    public String getClosureType() {
        return closureType;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    /**
     * "from" is hidden whenever "near" is set. Callers show either a near description or a from/to
     * pair, never both.
     */
    public String getFrom() {
        return getNear() == null ? from : null;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getIncidentType() {
        return incidentType;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getListExtra() {
        return listExtra;
    }

    public String getListSubtitle() {
        return listSubtitle;
    }

    public String getListTitle() {
        return listTitle;
    }

    public String getLocale() {
        return locale;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMelways() {
        return melways;
    }

    public String getMunicipality() {
        return municipality;
    }

    public String getNear() {
        return near;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public String getRegion() {
        return region;
    }

    public String getSesRegion() {
        return sesRegion;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    /**
     * Gives an ALERT_TYPES position starting at 1, for example emergency = 1 and closure = 8.
     * Unknown or null types give 0, so they sort before emergency.
     */
    public int getSortWeight() {
        return ALERT_TYPES.indexOf(getAlertType()) + 1;
    }

    public String getStartIntRoadName() {
        return startIntRoadName;
    }

    public String getStartLocality() {
        return startLocality;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Hidden when "near" is set, the same as getFrom.
     */
    public String getTo() {
        return getNear() == null ? to : null;
    }

    public long getUpdated() {
        return updated;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public static final Creator<Incident> CREATOR = new Creator<Incident>() {
        @Override
        public Incident createFromParcel(Parcel in) {
            return new Incident(in);
        }

        @Override
        public Incident[] newArray(int size) {
            return new Incident[size];
        }
    };

    /**
     * Nearest incident comparator
     */
    static public class NearestComparator implements Comparator<Incident> {
        private Location location;

        /**
         * The constructor for the comparator
         */
        public NearestComparator(Location location) {
            this.location = location;
        }

        /**
         * Compare the location of the incident against another incident
         *
         * @param lhs The first incident
         * @param rhs The second incident
         * @return The compare result
         *      negative The second incident is closest to the location
         *      zero     The distances are the same and the alert types are the same
         *      positive The first incident is closest to the location
         */
        @Override
        public int compare(Incident lhs, Incident rhs) {
            // rhs minus lhs means a nearer incident compares greater, so a sort puts the farthest
            // first. For example, lhs 120.7 m and rhs 300.2 m give (int) 179.5 = 179, which places
            // lhs after rhs. Differences below 1 m truncate to 0 and fall through to the weight.
            int difference = (int)(rhs.distanceFromLocation(location) - lhs.distanceFromLocation(location));
            return difference == 0 ? lhs.getSortWeight() - rhs.getSortWeight() : difference;
        }
    }

    /**
     * The sorted alert type comparator
     */
    static public class IncidentTypeComparator implements Comparator<Incident> {
        /**
         * Compare the alert type of an incident against another incident
         *
         * @param lhs The first incident
         * @param rhs The second incident
         * @return The compare result
         *      negative The first incident alert type appears before the second incident
         *      zero     The alert types and titles are the same
         *      positive The second incident alert type appears before the first incident
         */
        @Override
        public int compare(Incident lhs, Incident rhs) {
            // Alert type weight first, then title without regard to case. A null title throws
            // NullPointerException when the weights tie.
            int difference = lhs.getSortWeight() - rhs.getSortWeight();
            return difference == 0 ? String.CASE_INSENSITIVE_ORDER.compare(lhs.getTitle(), rhs.getTitle()) : difference;
        }
    }

    /**
     * Sorted road name comparator
     */
    static public class RoadNameComparator implements Comparator<Incident> {
        /**
         * Compare the road name of the incident against another incident
         *
         * @param lhs The first incident
         * @param rhs The second incident
         * @return The compare result
         *      negative The first incident road name appears before the second
         *      zero     The road names and alert types are the same
         *      positive The second incident road name appears before the first
         */
        @Override
        public int compare(Incident lhs, Incident rhs) {
            // Despite the class name, this compares titles, not the closedRoadName field. Ties are
            // broken by alert type weight.
            int difference = String.CASE_INSENSITIVE_ORDER.compare(lhs.getTitle(), rhs.getTitle());
            return difference == 0 ? lhs.getSortWeight() - rhs.getSortWeight() : difference;
        }
    }

    /**
     * The sorted updated time comparator
     */
    static public class UpdatedAtComparator implements Comparator<Incident> {
        /**
         * Compare the updated time of an incident against another incident
         *
         * @param lhs The first incident
         * @param rhs The second incident
         * @return The compare result
         *      negative The first incident was updated after the second incident
         *      zero     The updated times and alert types are the same
         *      positive The second incident was updated after the first incident
         */
        @Override
        public int compare(Incident lhs, Incident rhs) {
            // Newest update first: a later rhs.updated gives a positive result, which moves lhs
            // after it. Equal times fall back to alert type weight.
            int difference = (int)(rhs.getUpdated() - lhs.getUpdated());
            return difference == 0 ? lhs.getSortWeight() - rhs.getSortWeight() : difference;
        }
    }
}
