/*
 * Gson wrapper that reads the "freeways" JSON array into TravelTime objects. The list is null when
 * that key is absent.
 */
package au.gov.belleren.vicroads.victraffic.api;

import au.gov.belleren.vicroads.victraffic.models.TravelTime;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TravelTimesResponse {

    @SerializedName("freeways")
    private List<TravelTime> travelTimes = null;

    public List<TravelTime> getTravelTimes() {
        return travelTimes;
    }
}
