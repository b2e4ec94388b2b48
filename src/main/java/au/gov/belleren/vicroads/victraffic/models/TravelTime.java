package au.gov.belleren.vicroads.victraffic.models;

import android.location.Location;
import android.net.ParseException;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import au.gov.belleren.vicroads.victraffic.R;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.List;

/**
 * A timed freeway section parsed from JSON through Gson. tc holds the congestion level and tt the
 * minutes.
 */
public class TravelTime extends VicTrafficObject {

    public static final String TRAVELTIME_TYPE = "traveltime";

    public static final String TC_LIGHT = "light";
    public static final String TC_MEDIUM = "medium";
    public static final String TC_HEAVY = "heavy";
    public static final String TC_STOP = "stop";
    /**
     * "0" marks an unavailable congestion level or time.
     */
    public static final String TC_NA = "0";

    @SerializedName("alert_type")
    private String alertType;
    @SerializedName("direction")
    private String direction;
    @SerializedName("direction_text")
    private String directionText;
    @SerializedName("id")
    private long id;
    @SerializedName("max_lat")
    private double max_latitude;
    @SerializedName("max_long")
    private double max_longitude;
    @SerializedName("min_lat")
    private double min_latitude;
    @SerializedName("min_long")
    private double min_longitude;
    @SerializedName("name")
    private String name;
    @SerializedName("segments")
    private List<TravelTimeSegment> segments;
    @SerializedName("tc")
    private String tc;
    @SerializedName("tt")
    private String tt;
    @SerializedName("updated_date")
    private String updatedDate;

    /**
     * @param location The location of the device
     * @return The distance between the two points at either top left or bottom right
     */
    private float distanceFromLocation(Location location) {
        Location freewayMin = new Location("FreewayMin");
        freewayMin.setLatitude(min_latitude);
        freewayMin.setLongitude(min_longitude);
        Location freewayMax = new Location("FreewayMax");
        freewayMax.setLatitude(max_latitude);
        freewayMax.setLongitude(max_longitude);
        float minDistance = 0;
        float maxDistance = 0;
        if (location != null) {
            minDistance = freewayMin.distanceTo(location);
            maxDistance = freewayMax.distanceTo(location);
        }
        return Math.min(minDistance, maxDistance);
    }

    /**
     * Can the traveltime be compared
     *
     * @param o The object to be compared
     * @return The int
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }

    /**
     * The travel time for the traveltime section
     *
     * @return The time for journey with units
     */
    public String getTime() {
        // Adds a unit when both tc and tt are available. For example, tt "1" gives "1 min", tt
        // "12" gives "12 mins", and tc "0" or tt "0" gives "0". A non-numeric tt, or a null tt
        // with an available tc, is returned unchanged.
        String result = getTt();
        if (!TC_NA.equalsIgnoreCase(getTc()) && !TC_NA.equalsIgnoreCase(result)) {
            try {
                result += Integer.parseInt(result) == 1 ? " min" : " mins";
            } catch (ParseException e) {
                result += " min";
            } catch (NumberFormatException e) {
                // Leave the value unchanged when it is not a number
            }
        } else {
            result = TC_NA;
        }
        return result;
    }

    /**
     * Get the drawable resource associated with the internal status
     *
     * @return The drawable resource
     */
    @DrawableRes
    public int getTravelTimeStatusResource() {
        // Any tc not listed, including "0" and null, shows the not-available indicator.
        @DrawableRes int img = R.drawable.travel_time_indicator_circle_na;
        if (TC_HEAVY.equals(tc)) {
            img = R.drawable.travel_time_indicator_circle_heavy;
        } else if (TC_MEDIUM.equals(tc)) {
            img = R.drawable.travel_time_indicator_circle_medium;
        } else if (TC_LIGHT.equals(tc)) {
            img = R.drawable.travel_time_indicator_circle_light;
        } else if (TC_STOP.equals(tc)) {
            img = R.drawable.travel_time_indicator_circle_stop;
        }
        return img;
    }

    /**
     * The alert type that relates to the traveltime section
     *
     * @return The alert type
     */
    public String getAlertType() {
        return alertType;
    }

    /**
     * The compass that orientates the travel time
     *
     * @return The compass direction
     */
    public String getDirection() {
        return direction;
    }

    /**
     * The description for the compass direction of the travel time
     *
     * @return The textual representation of the compass direction
     */
    public String getDirectionText() {
        return directionText;
    }

    /**
     * The travel time id
     *
     * @return The travel id
     */
    @Override
    public long getId() {
        return id;
    }

    /**
     * The freeway name that the traveltime is associated with
     *
     * @return The road name
     */
    public String getName() {
        return name;
    }

    /**
     * The list of segments associated with the traveltime
     *
     * @return The list of segments
     */
    public List<TravelTimeSegment> getSegments() {
        return segments;
    }

    /**
     * The congestion level of the traveltime
     *
     * @return The congestion level
     */
    public String getTc() {
        return tc;
    }

    /**
     * The time travel
     *
     * @return The tt
     */
    public String getTt() {
        return tt;
    }

    /**
     * The time date update was carried out
     *
     * @return The time the update was carried out as a date string
     */
    public String getUpdatedDate() {
        return updatedDate;
    }

    /**
     * Set the time taken to travel
     *
     * @param tt The travel time
     */
    public void setTt(String tt) {
        this.tt = tt;
    }

    /**
     * The nearest traveltime comparator
     */
    static public class NearestComparator implements Comparator<TravelTime> {
        private Location location;

        /**
         * The constructor for the comparator
         */
        public NearestComparator(Location location) {
            this.location = location;
        }

        /**
         * Compare the location of the traveltime against another traveltime
         *
         * @param lhs The first traveltime
         * @param rhs The second traveltime
         * @return The compare result
         *      negative The first traveltime is closest to the location
         *      zero     The traveltime locations are the same
         *      positive The second traveltime is closest to the location
         */
        @Override
        public int compare(TravelTime lhs, TravelTime rhs) {
            // Distances are cut to whole metres before subtracting, so sections less than a metre
            // apart in distance compare equal.
            return (int) lhs.distanceFromLocation(location) - (int) rhs.distanceFromLocation(location);
        }
    }

    /**
     * The traveltime title comparator
     */
    static public class TitleComparator implements Comparator<TravelTime> {
        /**
         * Compare the name, then the direction, of the traveltime against another traveltime
         *
         * @param lhs The first traveltime
         * @param rhs The second traveltime
         * @return The compare result
         *      negative The first traveltime appears before the second
         *      zero     The names and directions are the same
         *      positive The second traveltime appears before the first
         */
        @Override
        public int compare(TravelTime lhs, TravelTime rhs) {
            // Name first, then direction, both without regard to case. A null name or a null
            // direction on a name tie throws NullPointerException.
            int difference = String.CASE_INSENSITIVE_ORDER.compare(lhs.getName(), rhs.getName());
            return difference == 0 ? String.CASE_INSENSITIVE_ORDER.compare(lhs.getDirection(), rhs.getDirection()) : difference;
        }
    }
}
