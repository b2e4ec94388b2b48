package au.gov.belleren.vicroads.victraffic.models.directions;

import com.google.gson.annotations.SerializedName;

/**
 * One leg of a Gson-mapped directions route. Only what Route reads is mapped.
 */
public class Leg {

    /**
     * A text/value pair, as both distance and duration_in_traffic are given. The value is kept as
     * text; Route parses it.
     */
    public static class TextValue {
        @SerializedName("text")
        private String text;
        @SerializedName("value")
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Location {
        @SerializedName("lat")
        public double latitude;
        @SerializedName("lng")
        public double longitude;
    }

    @SerializedName("duration_in_traffic")
    private TextValue durationInTraffic;
    @SerializedName("distance")
    private TextValue distance;
    @SerializedName("start_address")
    private String startAddress;
    @SerializedName("start_location")
    private Location startLocation;

    public TextValue getDurationInTraffic() {
        return durationInTraffic;
    }

    public TextValue getDistance() {
        return distance;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public Location getStartLocation() {
        return startLocation;
    }
}
