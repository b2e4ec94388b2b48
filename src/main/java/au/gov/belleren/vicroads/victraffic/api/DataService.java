/*
 * Fetches travel times, cameras, KML layers and journey durations through the shared Retrofit
 * client and reports each result asynchronously to a listener. Travel times and cameras are held
 * in static lists that are replaced when a response differs. getTravelTime and getCamera search
 * those lists, so they find items only after a successful fetch. Each success tells the listener
 * whether the data matched what was already held. KML text is kept per layer id, and durations are
 * cached through DataCacheService under their request URL.
 */
package au.gov.belleren.vicroads.victraffic.api;

import android.content.Context;

import au.gov.belleren.vicroads.victraffic.Utils;
import au.gov.belleren.vicroads.victraffic.models.Camera;
import au.gov.belleren.vicroads.victraffic.models.Incident;
import au.gov.belleren.vicroads.victraffic.models.TravelTime;
import au.gov.belleren.vicroads.victraffic.models.directions.Durations;
import au.gov.belleren.vicroads.victraffic.models.directions.SavedUserJourney;
import au.gov.belleren.vicroads.victraffic.services.DataCacheService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataService {

    /**
     * Last travel time list received, shared process-wide and empty until the first successful
     * fetch.
     */
    private static List<TravelTime> travelTimesCache = new ArrayList<>();
    private static List<Camera> camerasCache = new ArrayList<>();
    /**
     * Last KML text received for each layer id.
     */
    private static HashMap<String, String> kmlCache = new HashMap<>();

    public interface DataServiceListener<T> {
        /**
         * isCachedResult is true when the items equal what was already held in memory.
         */
        void success(List<T> items, boolean isCachedResult);

        void failure();
    }

    public interface DataServiceKmlListener {
        void success(String kmlString, boolean isCachedResult);

        void failure();
    }

    public static void getTravelTimes(Context context, final DataServiceListener<TravelTime> listener) {

        final ApiInterface apiService = ApiClient.getClient(context).create(ApiInterface.class);
        Call<TravelTimesResponse> call = apiService.getTravelTimes();
        call.enqueue(new Callback<TravelTimesResponse>() {
            @Override
            public void onResponse(Call<TravelTimesResponse> call, Response<TravelTimesResponse> response) {
                // An error status leaves the body null and is reported as a failure.
                if (response.body() != null) {
                    // The comparison runs only when items are already held, so the first response
                    // is always reported as new. The listener gets the response's own list, not
                    // the held one.
                    boolean isCachedResult = (travelTimesCache.size() > 0 && Utils.equalLists(travelTimesCache, response.body().getTravelTimes()));
                    if (!isCachedResult) {
                        // The held list keeps its identity; clear and addAll only replace its
                        // contents.
                        travelTimesCache.clear();
                        travelTimesCache.addAll(response.body().getTravelTimes());
                    }

                    listener.success(response.body().getTravelTimes(), isCachedResult);
                } else {
                    listener.failure();
                }
            }

            @Override
            public void onFailure(Call<TravelTimesResponse> call, Throwable t) {
                listener.failure();
            }
        });
    }

    /**
     * Linear search of the held list. Returns null when no held item has the id.
     */
    public static TravelTime getTravelTime(long id) {
        for (TravelTime travelTime : travelTimesCache) {
            if (travelTime.getId() == id) {
                return travelTime;
            }
        }

        return null;
    }

    public static void getCameras(Context context, final DataServiceListener<Camera> listener) {
        final ApiInterface apiService = ApiClient.getClient(context).create(ApiInterface.class);
        Call<CamerasResponse> call = apiService.getCameras();
        call.enqueue(new Callback<CamerasResponse>() {
            @Override
            public void onResponse(Call<CamerasResponse> call, Response<CamerasResponse> response) {
                if (response.body() != null) {
                    boolean isCachedResult = (camerasCache.size() > 0 && Utils.equalLists(camerasCache, response.body().getCameras()));
                    if (!isCachedResult) {
                        camerasCache.clear();
                        camerasCache.addAll(response.body().getCameras());
                    }

                    listener.success(response.body().getCameras(), isCachedResult);
                } else {
                    listener.failure();
                }
            }

            @Override
            public void onFailure(Call<CamerasResponse> call, Throwable t) {
                listener.failure();
            }
        });
    }

    public static Camera getCamera(long id) {
        for (Camera camera : camerasCache) {
            if (camera.getId() == id) {
                return camera;
            }
        }

        return null;
    }

    public static void getKmlLayer(Context context, final String layerId, final DataServiceKmlListener listener) {
        final ApiInterface apiService = ApiClient.getClient(context).create(ApiInterface.class);
        // Absolute URL built from the server root rather than the api/v4 root: a layerId of "x"
        // requests VICTRAFFIC_SERVER_PATH + "layers/x".
        Call<ResponseBody> call = apiService.getLayerKml(ApiClient.VICTRAFFIC_SERVER_PATH + "layers/" + layerId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // string() reads the whole body and may throw IOException, which is
                        // reported as a failure below.
                        String responseString = response.body().string();
                        String cachedResponse = kmlCache.get(layerId);
                        // Unlike the lists above, the KML entry is overwritten on every response,
                        // even when it matches.
                        boolean isCachedResult = (cachedResponse != null && cachedResponse.equals(responseString));
                        kmlCache.put(layerId, responseString);

                        listener.success(responseString, isCachedResult);
                    } else {
                        listener.failure();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.failure();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.failure();
            }
        });
    }

    public static void getKmlLayerForIncident(Context context, Incident incident, final DataServiceKmlListener listener) {
        final ApiInterface apiService = ApiClient.getClient(context).create(ApiInterface.class);
        // Requests layers/<alert type>/<id>. Results are never held, so isCachedResult is always
        // false.
        Call<ResponseBody> call = apiService.getIncidentKml(ApiClient.VICTRAFFIC_SERVER_PATH + "layers/" + incident.getAlertType() + "/" + incident.getId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response != null && response.body() != null) {
                        String responseString = response.body().string();

                        listener.success(responseString, false);
                    } else {
                        listener.failure();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.failure();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.failure();
            }
        });
    }

    public static void getDurations(Context context, SavedUserJourney journey, final DataServiceDurationsListener listener) {
        final ApiInterface apiService = ApiClient.getClient(context).create(ApiInterface.class);
        // Each end is sent as "place_id:" followed by the place id when there is one, and
        // otherwise as the address text.
        Call<Durations> call = apiService.getDurations(
            (journey.getOriginPlace().getId() != null ? "place_id:" + journey.getOriginPlace().getId() : journey.getOriginPlace().getAddress().toString()),
            (journey.getDestinationPlace().getId() != null ? "place_id:" + journey.getDestinationPlace().getId() : journey.getDestinationPlace().getAddress().toString()));

        // Looked up by the full request URL, queries included. On a hit, the listener is called at
        // once on the calling thread and the call is never executed.
        Durations result = (Durations) DataCacheService.getParcelable(call.request().url().toString());

        if (result != null) {
            listener.success(result);

        } else {

            call.enqueue(new Callback<Durations>() {
                @Override
                public void onResponse(Call<Durations> call, Response<Durations> response) {
                    // Stored under the same URL key looked up above. An error status has no body
                    // and fails.
                    if (response.body() == null) {
                        listener.failure();
                        return;
                    }
                    DataCacheService.cacheParcelable(call.request().url().toString(), response.body());
                    listener.success(response.body());
                }

                @Override
                public void onFailure(Call<Durations> call, Throwable t) {
                    listener.failure();
                }
            });
        }
    }

    public interface DataServiceDurationsListener {
        void success(Durations durations);

        void failure();
    }
}
