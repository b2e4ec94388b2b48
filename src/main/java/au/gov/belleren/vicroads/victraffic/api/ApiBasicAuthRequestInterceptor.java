/*
 * OkHttp interceptor that rebuilds each request with an HTTP Basic Authorization header and an
 * Accept header for JSON, keeps the original method and body, and passes the request on down the
 * chain.
 */
package au.gov.belleren.vicroads.victraffic.api;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiBasicAuthRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String authorization = buildAuthHeader();

        Request original = chain.request();

        // header() replaces any existing value under the same name rather than adding a second
        // header.
        Request request = original.newBuilder()
                .header("Authorization", authorization)
                .header("Accept", "application/json")
                .method(original.method(), original.body())
                .build();

        return chain.proceed(request);
    }

    private String buildAuthHeader() {
        final String credentials = "USERNAME:PASSWORD";
        // NO_WRAP keeps the Base64 text on one line, because a line break would break the header
        // value. getBytes() uses the platform default charset.
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }
}
