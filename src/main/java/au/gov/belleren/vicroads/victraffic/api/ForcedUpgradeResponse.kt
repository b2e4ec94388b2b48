/*
 * Gson model holding the force_upgrade flag that getForcedUpgrade reports.
 */
package au.gov.belleren.vicroads.victraffic.api

import com.google.gson.annotations.SerializedName

data class ForcedUpgradeResponse(
    @SerializedName("force_upgrade")
    val force_upgrade: Boolean
)
