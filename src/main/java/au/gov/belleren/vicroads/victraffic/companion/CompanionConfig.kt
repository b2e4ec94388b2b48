/*
 * Exposes the API base, feedback and web view URLs, reading each from the Configuration that
 * Neanderthal returns, cast once at construction.
 */
package au.gov.belleren.vicroads.victraffic.companion

import au.com.bralevik.neanderthal.Neanderthal

class CompanionConfig {
    /**
     * The cast throws ClassCastException at construction if Neanderthal holds some other type.
     */
    private val configuration: Configuration = Neanderthal.getConfiguration() as Configuration

    val apiBaseUrl: String?
        get() = configuration.apiBaseUrl

    val feedbackUrl: String?
        get() = configuration.feedbackUrl

    val webviewUrl: String?
        get() = configuration.webViewUrl

}
