/*
 * Retrofit declarations of the traffic API's GET endpoints. Each method returns a Call that
 * DataService or JourneyService enqueues. Paths come from ApiClient's constants and resolve
 * against its base URL.
 */
package au.gov.belleren.vicroads.victraffic.api;

import au.gov.belleren.vicroads.victraffic.models.IncidentDetailsRemote;
import au.gov.belleren.vicroads.victraffic.models.directions.Durations;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {
    @GET(ApiClient.TRAVEL_TIMES_API_PATH)
    Call<TravelTimesResponse> getTravelTimes();

    @GET(ApiClient.CAMERAS_API_PATH)
    Call<CamerasResponse> getCameras();

    @GET
    Call<ResponseBody> getLayerKml(@Url String url);

    @GET
    Call<ResponseBody> getIncidentKml(@Url String url);

    @GET(ApiClient.INCIDENTS_API_PATH)
    Call<IncidentsResponse> getIncidents();

    /**
     * {ID} is replaced with the URL-encoded id argument.
     */
    @GET(ApiClient.INCIDENTS_API_PATH + "/{ID}")
    Call<IncidentDetailsRemote> getIncidentDetailV4(@Path("ID") String id);

    /**
     * Retrofit leaves out any query parameter whose value is null, so a null argument drops that
     * filter from the request.
     */
    @GET(ApiClient.INCIDENTS_API_PATH)
    Call<IncidentsResponse> getIncidentsV4(@Query("icon_type")String iconType, @Query("is_closure")String isClosure,@Query("api_source")String apiSource);

    @GET(ApiClient.VICTRAFFIC_MESSAGES_PATH)
    Call<MessagesResponse> getMessages();

    /**
     * Sends the app version as "number" and the platform name as "platform".
     */
    @GET(ApiClient.APP_VERSION)
    Call<AppVersionResponse> getAppVersionResponse(@Query("number") String appVersion, @Query("platform") String platform);

    @GET(ApiClient.DIRECTIONS_PATH)
    Call<DirectionsResponse> getDirections(@Query("origin") String origin, @Query("destination") String destination);

    /**
     * Same origin and destination query format as getDirections, but parsed into Durations.
     */
    @GET(ApiClient.DURATIONS_PATH)
    Call<Durations> getDurations(@Query("origin") String origin, @Query("destination") String destination);
}
