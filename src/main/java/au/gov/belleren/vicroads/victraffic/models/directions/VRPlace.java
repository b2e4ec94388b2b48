/*
 * Copies the fields of a Places Place into plain strings and doubles so they can be written to and
 * read from a Parcel. getPlace turns the copy back into a Place object for code that expects one.
 * Only the id, name, address and position are kept. getPlace returns null or zero for all other
 * Place data.
 */
package au.gov.belleren.vicroads.victraffic.models.directions;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.Locale;

public class VRPlace implements Parcelable {

    private String id;
    private String name;
    /**
     * Set to the place id as well, the same value as id.
     */
    private String directionsString;
    /**
     * Holds the place's address text, which getPlace returns as getAddress.
     */
    private String parameterString;
    private Double latitude;
    private Double longitude;

    /**
     * The source place must have a non-null name, address and LatLng, or the toString and field
     * reads throw.
     */
    public VRPlace(Place place) {
        this.id = place.getId();
        this.name = place.getName().toString();
        this.directionsString = place.getId();
        this.parameterString  = place.getAddress().toString();
        this.latitude         = place.getLatLng().latitude;
        this.longitude        = place.getLatLng().longitude;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly, because a
     * Parcel stores values by position, not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.directionsString);
        dest.writeString(this.parameterString);
        // The Double fields are unboxed here, so latitude and longitude must be non-null.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected VRPlace(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.directionsString = in.readString();
        this.parameterString = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<VRPlace> CREATOR = new Parcelable.Creator<VRPlace>() {
        @Override
        public VRPlace createFromParcel(Parcel source) {
            return new VRPlace(source);
        }

        @Override
        public VRPlace[] newArray(int size) {
            return new VRPlace[size];
        }
    };

    public String getName() {
        return name;
    }

    /**
     * Returns a new anonymous Place on each call. It reads this object's fields when its getters
     * are called, so the returned Place keeps no separate copy of them.
     */
    public Place getPlace() {
        return new Place() {
            @Override
            public Place freeze() {
                return null;
            }

            @Override
            public CharSequence getAddress() {
                return parameterString;
            }

            @Override
            public List<Integer> getPlaceTypes() {
                return null;
            }

            @Override
            public CharSequence getAttributions() {
                return null;
            }

            @Override
            public String getId() {
                return id;
            }

            @Override
            public LatLng getLatLng() {
                // Builds a new LatLng from the stored coordinates on every call.
                return new LatLng(latitude, longitude);
            }

            @Override
            public Locale getLocale() {
                return null;
            }

            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getPhoneNumber() {
                return null;
            }

            @Override
            public int getPriceLevel() {
                return 0;
            }

            @Override
            public float getRating() {
                return 0;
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
            public boolean isDataValid() {
                return false;
            }
        };
    }
}
