package au.com.bralevik.neanderthal;

import android.content.Context;

import java.util.Map;

/**
 * Static singleton class to make it easy to access the configuration through out the
 * whole app.
 *
 */
public class Neanderthal {

    /**
     * Holds the entry chosen by flavor, typed as Object so any configuration class fits; it stays
     * null until initialise runs.
     */
    private static Object configuration;

    /**
     * The cast is unchecked, so asking for the wrong type fails with a ClassCastException where
     * the caller assigns the result, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getConfiguration() {
        return (T) configuration;
    }

    /**
     * Replaces any earlier configuration. A flavor with no entry in the map leaves configuration
     * null.
     */
    public static <T> void initialise(Context context, Map<String, T> configurations, String flavor) {
        configuration = configurations.get(flavor);
    }
}
