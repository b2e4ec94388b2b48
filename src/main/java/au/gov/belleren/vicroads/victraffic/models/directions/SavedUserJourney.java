/*
 * A named, saved journey holding a title, an id, and the origin and destination of a UserJourney
 * wrapped as VRPlace objects. It can be parcelled, and it hands the places back as Place objects.
 * compareTo returns 0, so every saved journey compares as equal.
 */
package au.gov.belleren.vicroads.victraffic.models.directions;

import android.os.Parcel;
import android.os.Parcelable;

import au.gov.belleren.vicroads.victraffic.models.VicTrafficObject;

import com.google.android.gms.location.places.Place;

public class SavedUserJourney extends VicTrafficObject implements Parcelable
{
    private long id;
    private VRPlace origin;
    private VRPlace destination;

    private String title;

    public SavedUserJourney(UserJourney uj, String title, long id) {
        // Wraps the journey's current origin and destination in VRPlace objects, which are what
        // get parcelled.
        this.origin = new VRPlace(uj.getOrigin());
        this.destination = new VRPlace(uj.getDestination());
        this.title = title;
        this.id = id;
    }

    public long getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public Place getOriginPlace() { return origin.getPlace(); }
    public Place getDestinationPlace() { return destination.getPlace(); }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The write order is title, id, origin, destination; the Parcel constructor must read in
        // the same order.
        out.writeString(title);
        out.writeLong(id);
        out.writeParcelable(origin, 0);
        out.writeParcelable(destination, 0);
    }

    protected SavedUserJourney(Parcel in) {
        title = in.readString();
        id = in.readLong();
        // VRPlace's class loader lets readParcelable find that class and its CREATOR.
        origin = in.readParcelable(VRPlace.class.getClassLoader());
        destination = in.readParcelable(VRPlace.class.getClassLoader());
    }

    public static final Parcelable.Creator<SavedUserJourney> CREATOR
        = new Parcelable.Creator<SavedUserJourney>() {
        public SavedUserJourney createFromParcel(Parcel in) {
            return new SavedUserJourney(in);
        }

        public SavedUserJourney[] newArray(int size) {
            return new SavedUserJourney[size];
        }
    };

    @Override
    public int compareTo(Object another) {
        return 0;
    }
}
