package unnamed

import com.google.gson.annotations.SerializedName

/**
 * JSON keys are fixed by the SerializedName values, so properties can be renamed freely. Only
 * eventType, eventSubType and srns are declared nullable.
 */
data class IncidentRemote(
    @SerializedName("id")
    val id: Int,
    @SerializedName("api_source")
    val apiSource: String,
    @SerializedName("vicroads_source_name")
    val vicroadsSourceName: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("event_type")
    val eventType: String?,
    @SerializedName("event_subtype")
    val eventSubType: String?,
    @SerializedName("event_due_to")
    val eventDueTo: String,
    @SerializedName("closed_road_name")
    val closedRoadName: String,
    @SerializedName("closed_road_ses_region")
    val closedRoadSesRegion: String,
    @SerializedName("srns")
    val srns: String?,
    @SerializedName("number_lanes_impacted")
    val numberLanesImpacted: String,
    @SerializedName("impact_delay")
    val impactDelay: String,
    @SerializedName("impact_direction")
    val impactDirection: String,
    @SerializedName("icon_type")
    val iconType: String,
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double
)
