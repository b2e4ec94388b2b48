/*
 * Builds the three named URL sets as Configuration objects keyed "production", "qa" and "local",
 * and picks which key to use by default from a JVM system property. Each set fills the same three
 * fields, and all three share one feedback URL.
 */
package au.gov.belleren.vicroads.victraffic.companion

class ConfigurationGroup {
    companion object {
        /**
         * Each call builds a new map and new Configuration objects, so changes to a returned map
         * or entry do not carry into later calls.
         */
        fun getConfigurations(): HashMap<String, Configuration> {
            return HashMap<String, Configuration>().apply {
                put("production", buildProductionConfiguration())
                put("qa", buildQaConfiguration())
                put("local", buildLocalConfiguration())
            }
        }

        fun getDefaultConfiguration(): String {
            // Returns "production" when the property is unset; any other value is returned as it
            // is, even if it matches no key in the map.
            return System.getProperty("victraffic.configuration", "production")
        }

        private fun buildProductionConfiguration(): Configuration {
            return Configuration().apply {
                apiBaseUrl = "https://api.prod.app.example/"
                feedbackUrl = "https://www.agency.example/contact-us/feedback-and-enquiries/"
                webViewUrl = "https://webview.prod.app.example/"
            }
        }

        private fun buildQaConfiguration(): Configuration {
            return Configuration().apply {
                apiBaseUrl = "https://api.uat.app.example/"
                feedbackUrl = "https://www.agency.example/contact-us/feedback-and-enquiries/"
                webViewUrl = "https://webview.uat.app.example/"
            }
        }

        /**
         * The API replacement in stubs/server on this machine serves the API and the map page;
         * feedback goes to the same page.
         */
        private fun buildLocalConfiguration(): Configuration {
            return Configuration().apply {
                // Plain http to the loopback address on port 8765, so this set works only with a
                // server running on the same device or host.
                apiBaseUrl = "http://127.0.0.1:8765/"
                feedbackUrl = "https://www.agency.example/contact-us/feedback-and-enquiries/"
                webViewUrl = "http://127.0.0.1:8765/webview/"
            }
        }
    }

}
