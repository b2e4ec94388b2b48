/*
 * Builds the single Retrofit instance for the traffic API the first time it is asked for and
 * returns the same instance afterwards. Requests pass through an OkHttp client with a logging
 * interceptor and a 10 MiB disk cache, relative paths resolve against the v4 API root, and Gson
 * parses JSON bodies. The path constants here feed ApiInterface's annotations.
 */
package au.gov.belleren.vicroads.victraffic.api;

import android.content.Context;

import au.gov.belleren.vicroads.victraffic.VicRoadsApplication;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String VICTRAFFIC_SERVER_PATH = VicRoadsApplication.API_BASE_URL;
    private static final String apiRootUrl = VICTRAFFIC_SERVER_PATH + "api/v4/";
    public final static String KML_LAYERS_PATH = "layers/";
    public final static String TRAVEL_TIMES_API_PATH = "travel_times";
    public final static String CAMERAS_API_PATH = "cameras";
    public final static String INCIDENTS_API_PATH = "disruptions";
    public final static String VICTRAFFIC_MESSAGES_PATH = "messages";
    public final static String APP_VERSION = "app_versions";
    public final static String DIRECTIONS_PATH = "directions";
    public final static String DURATIONS_PATH = "durations";

    /**
     * Lazily created. The Context of the first caller supplies the cache directory, and later
     * calls ignore their context.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {

        if (retrofit == null) {
            // Created without setting a level, so OkHttp's default of NONE applies and nothing is
            // logged.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            File httpCacheDirectory = new File(context.getCacheDir(), "responses");
            // 10 * 1024 * 1024 = 10,485,760 bytes, stored in a "responses" folder inside the app
            // cache directory.
            Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);

            // Created but not added to the client
            Interceptor authInterceptor = new ApiBasicAuthRequestInterceptor();

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .cache(cache)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(apiRootUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }
}
