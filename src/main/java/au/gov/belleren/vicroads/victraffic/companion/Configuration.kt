package au.gov.belleren.vicroads.victraffic.companion

/**
 * One named set of URLs, built by ConfigurationGroup and read through CompanionConfig.
 */
class Configuration {
    var apiBaseUrl: String? = null
    var feedbackUrl: String? = null
    var webViewUrl: String? = null
}
