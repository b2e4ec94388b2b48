/*
 * Gson model that wraps the single disruption object found under the "disruption" key.
 */
package au.gov.belleren.vicroads.victraffic.models

import com.google.gson.annotations.SerializedName

data class IncidentDetailsRemote(@SerializedName("disruption") val disruption: Disruption)
