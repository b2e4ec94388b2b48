/*
 * Application entry point. In onCreate it initialises the configuration library with the
 * configuration groups and their default, then copies the API, feedback and web view URLs from
 * CompanionConfig into static fields for the rest of the app.
 */
package au.gov.belleren.vicroads.victraffic;

import au.com.bralevik.neanderthal.Neanderthal;
import au.gov.belleren.vicroads.victraffic.companion.CompanionConfig;
import au.gov.belleren.vicroads.victraffic.companion.ConfigurationGroup;

import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp
public class VicRoadsApplication extends GeneratedComponentApplication {

    /**
     * Stays empty until onCreate runs loadConfiguration; the other two URLs stay null until then.
     */
    public static String API_BASE_URL = "";

    public static String WEBVIEW_URL;

    public static String FEEDBACK_URL;

    private void initNeanderthal() {
        Neanderthal.initialise(this, ConfigurationGroup.Companion.getConfigurations(), ConfigurationGroup.Companion.getDefaultConfiguration());
    }

    private void loadConfiguration() {
        // Load URLs from the companion configuration
        CompanionConfig config = new CompanionConfig();
        API_BASE_URL = config.getApiBaseUrl();
        FEEDBACK_URL = config.getFeedbackUrl();
        WEBVIEW_URL = config.getWebviewUrl();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initNeanderthal();
        loadConfiguration();
    }

}
