/*
 * Gson wrapper mapping the app_version JSON object to a ForcedUpgradeResponse.
 */
package au.gov.belleren.vicroads.victraffic.api

import com.google.gson.annotations.SerializedName

data class AppVersionResponse(
    @SerializedName("app_version")
    val app_version: ForcedUpgradeResponse
)
