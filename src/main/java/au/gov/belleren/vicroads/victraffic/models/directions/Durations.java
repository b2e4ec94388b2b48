/*
 * Holds a distance-matrix reply parsed by Gson: address lists, a status, and rows of elements,
 * each with a distance, a duration and a duration in traffic. getMinutes reads only the first
 * element of the first row. To parcel itself, it writes the lists and status directly and the rows
 * as one Gson JSON string.
 */
package au.gov.belleren.vicroads.victraffic.models.directions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Durations implements Parcelable {

    @SerializedName("destination_addresses")
    private List<String> destinationAddresses = null;

    @SerializedName("rows")
    private List<Row> rows = null;

    private class Row {

        @SerializedName("elements")
        List<Element> elements = new ArrayList<>();

        List<Element> getElements() {
            return elements;
        }
    }

    @SerializedName("origin_addresses")
    private List<String> originAddresses = null;

    @SerializedName("status")
    private String status;

    /**
     * value is treated as seconds, since getMinutes divides it by 60.
     */
    private class Duration {
        @SerializedName("text")
        private String text;
        @SerializedName("value")
        private int value;

        String getMinutes() {
            // Integer division truncates, so 150 seconds gives "2min" and 59 seconds gives "0min".
            return String.format(Locale.ENGLISH, "%dmin", (value / 60));
        }

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }

    private class Distance {
        @SerializedName("text")
        String text;
        @SerializedName("value")
        String value;

        public String getText() {
            return text;
        }
    }

    private class Element {

        @SerializedName("distance")
        Distance distance;
        @SerializedName("duration")
        Duration duration;
        @SerializedName("duration_in_traffic")
        Duration durationInTraffic;

        public Distance getDistance() {
            return distance;
        }

        public Duration getDuration() {
            return duration;
        }

        Duration getDurationInTraffic() {
            return durationInTraffic;
        }
    }

    public String getMinutes() {
        // Only an empty rows list is guarded. Otherwise rows must be non-null, and the first row
        // needs at least one element that has a duration in traffic.
        return rows.size() > 0 ? rows.get(0).getElements().get(0).getDurationInTraffic().getMinutes() : "---";
    }

    /**
     * The address lists, status and rows (as their JSON) go into the Parcel. The read order must
     * match writeToParcel.
     */
    protected Durations(Parcel in) {
        destinationAddresses = in.createStringArrayList();
        originAddresses = in.createStringArrayList();
        status = in.readString();
        // The TypeToken keeps the generic element type, so Gson rebuilds Row objects instead of
        // plain maps.
        rows = new Gson().fromJson(in.readString(), new TypeToken<List<Row>>() {}.getType());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(destinationAddresses);
        dest.writeStringList(originAddresses);
        dest.writeString(status);
        // Rows travel as JSON text written last, matching the constructor, which reads them last.
        dest.writeString(new Gson().toJson(rows));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Durations> CREATOR = new Creator<Durations>() {
        @Override
        public Durations createFromParcel(Parcel in) {
            return new Durations(in);
        }

        @Override
        public Durations[] newArray(int size) {
            return new Durations[size];
        }
    };
}
