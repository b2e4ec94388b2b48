package au.gov.belleren.vicroads.victraffic.models;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * A traffic camera parsed from JSON through Gson, and passable between components as a Parcelable.
 */
public class Camera extends VicTrafficObject implements Parcelable  {

    public static final String CAMERA_TYPE = "camera";

    @SerializedName("description")
    private String description;
    @SerializedName("facing")
    private String facing;
    @SerializedName("id")
    private long id;
    @SerializedName("image")
    private String imageUrl;
    @SerializedName("is_citylink_cam")
    private Boolean citylinkCam;
    @SerializedName("updated_date")
    private String updatedDate;
    @SerializedName("lat")
    private double latitude;
    @SerializedName("long")
    private double longitude;

    /**
     * Protected constructor
     *
     * @param in The input
     */
    protected Camera(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Reordering, adding or
        // removing a field in one method without the other corrupts every value after it.
        description = in.readString();
        facing = in.readString();
        id = in.readLong();
        imageUrl = in.readString();
        updatedDate = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        citylinkCam = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public Camera() {}

    /**
     * @param location The location of the device
     * @return The distance between the two points
     */
    private float distanceFromLocation(Location location) {
        Location cameraLocation = new Location("CameraLocation");
        cameraLocation.setLatitude(latitude);
        cameraLocation.setLongitude(longitude);
        return location != null ? cameraLocation.distanceTo(location) : 0;
    }

    /**
     * Write to the parcel
     *
     * @param dest The destination
     * @param flags Flags for writing
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(description);
        dest.writeString(facing);
        dest.writeLong(id);
        dest.writeString(imageUrl);
        dest.writeString(updatedDate);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeValue(citylinkCam);
    }

    /**
     * Compare the updated date of the camera against another camera
     *
     * @param o The object to be compared
     * @return The comparison result
     */
    @Override
    public int compareTo(@NonNull Object o) {
        Camera camera = (Camera)o;
        return camera.updatedDate.compareTo(updatedDate);
    }

    /**
     * Describe the contents of the camera
     *
     * @return The description contents
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable support
     */
    public static final Creator<Camera> CREATOR = new Creator<Camera>() {
        @Override
        public Camera createFromParcel(Parcel in) {
            return new Camera(in);
        }

        @Override
        public Camera[] newArray(int size) {
            return new Camera[size];
        }
    };

    /**
     * Is the camera part of the City Link cameras
     *
     * @return The Boolean
     */
    public Boolean getCitylinkCam() {
        return citylinkCam;
    }

    /**
     * The description of the camera
     *
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Where the camera is facing
     *
     * @return The facing location
     */
    public String getFacing() {
        return facing;
    }

    /**
     * The camera id
     *
     * @return Its id
     */
    @Override
    public long getId() {
        return id;
    }

    /**
     * The URL for the camera image
     *
     * @return The URL
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The location latitude
     *
     * @return The latitude of the camera's location
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * The location longitude
     *
     * @return The longitude of the camera's location
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * The camera position
     *
     * @return The position of the camera
     */
    public LatLng getPosition() {
        // A new LatLng is built on every call.
        return new LatLng(getLatitude(), getLongitude());
    }

    /**
     * The updated date for camera information
     *
     * @return The date string
     */
    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The nearest camera comparator
     */
    static public class NearestComparator implements Comparator<Camera> {
        private Location location;

        /**
         * The constructor for the comparator
         */
        public NearestComparator(Location location) {
            this.location = location;
        }

        /**
         * Compare the location of the camera against another camera
         *
         * @param lhs The first camera
         * @param rhs The second camera
         * @return The compare result
         *      negative The first camera is closest to the location
         *      zero     The camera locations are the same
         *      positive The second camera is closest to the location
         */
        @Override
        public int compare(Camera lhs, Camera rhs) {
            // Each distance is cut to whole metres before subtracting, so cameras less than a
            // metre apart in distance may compare equal. For example, 12.9 m and 12.1 m both
            // become 12.
            return (int)lhs.distanceFromLocation(location) - (int)rhs.distanceFromLocation(location);
        }
    }

    /**
     * Sorted description comparator
     */
    static public class DescriptionComparator implements Comparator<Camera> {
        /**
         * Compare the description of the camera against another camera
         *
         * @param lhs The first camera
         * @param rhs The second camera
         * @return The compare result
         *      negative The first camera description appears before the second
         *      zero     The description is the same
         *      positive The second camera description appears before the first
         */
        @Override
        public int compare(Camera lhs, Camera rhs) {
            // Case-insensitive alphabetical order. A null description throws NullPointerException.
            return String.CASE_INSENSITIVE_ORDER.compare(lhs.getDescription(), rhs.getDescription());
        }
    }
}
