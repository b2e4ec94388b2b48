/*
 * Gson model of one directions route: a summary, legs and an encoded overview polyline. Travel
 * time sums every leg's duration in traffic, while the text getters read only the first leg.
 * getRoutePoints decodes the polyline on each call, so markerAtDistanceFraction decodes it twice.
 */
package au.gov.belleren.vicroads.victraffic.models.directions;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import java.util.List;
import java.util.Locale;

public class Route {

    class SerializedPolyline {
        @SerializedName("points")
        private String points;
    }

    @SerializedName("summary")
    private String summary;
    @SerializedName("legs")
    private List<Leg> legs;
    @SerializedName("copyrights")
    private String copyrights;

    public long getTravelTimeMins() {
        // Rounds to the nearest minute: 390 s gives 6.5, which rounds to 7; 389 s gives about
        // 6.48, which rounds to 6.
        double travelTimeMins = (double) this.getTravelTime() / 60;
        return Math.round(travelTimeMins);
    }

    public int getTravelTime() {
        int travelTime = 0;

        for (Leg leg : legs) {
            // Each leg's duration value is held as a string and parsed here; a non-numeric value
            // throws NumberFormatException.
            travelTime += Integer.parseInt(leg.getDurationInTraffic().getValue());
        }

        return travelTime;
    }

    @SerializedName("overview_polyline")
    private SerializedPolyline overviewPolyline;

    public String getPolylinePoints() {
        return overviewPolyline.points;
    }

    public List<LatLng> getRoutePoints() {
        // Decodes the polyline anew on every call, with nothing cached.
        return PolyUtil.decode(getPolylinePoints());
    }

    public String getSummary() {
        return summary;
    }

    public String getStartAddress() {
        // Requires at least one leg, since get(0) throws on an empty list; the null check only
        // covers a null first entry.
        Leg leg = legs.get(0);
        return leg != null ? leg.getStartAddress() : "";
    }

    public String getDistanceString() {
        Leg leg = legs.get(0);
        return leg != null ? leg.getDistance().getText() : "";
    }

    /**
     * @return the text of the first leg's duration in current traffic, or an empty string if there are no legs.
     */
    public String getDurationInTraffic() {
        return legs.size() > 0 ? legs.get(0).getDurationInTraffic().getText() : "";
    }

    public String getMetadata() {
        String metadata = "";
        if (legs.size() > 0) {
            Leg firstLeg = legs.get(0);
            metadata = String.format(Locale.ENGLISH, "%s, %s", firstLeg.getDurationInTraffic().getText(), firstLeg.getDistance().getText());
        }
        return metadata;
    }

    public LatLng getStartLocation() {
        Leg leg = legs.get(0);
        return leg != null ? new LatLng(leg.getStartLocation().latitude, leg.getStartLocation().longitude): null;
    }

    public LatLng markerAtDistanceFraction(double distanceFraction) {
        // With 11 points, a fraction of 0.5 gives floor(5.5) = 5. The fraction must lie in [0, 1),
        // because 1.0 gives an index equal to the size.
        int index = (int) Math.floor(this.getRoutePoints().size() * distanceFraction);
        return this.getRoutePoints().get(index);
    }
}
