/*
 * Holds one road disruption record as Gson reads it from JSON. Each @SerializedName ties a
 * snake_case JSON key to a camelCase Kotlin property. The class only carries data. It does no
 * parsing of dates, coordinates or distances, so every timestamp stays the raw string it was sent
 * as.
 */
package au.gov.belleren.vicroads.victraffic.models

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so Kotlin makes no no-arg constructor and Gson builds the object
 * without running the constructor. This means a missing key leaves Int fields at 0, Boolean fields
 * at false, Double fields at 0.0 and the others at null. For example, a record without "lat" and
 * "lng" gets the point (0.0, 0.0). Fields typed Any? take whatever JSON shape arrives: a map, a
 * list, a string, a boolean or a Double for any number. The generated equals compares every
 * property, so two snapshots with the same id but a different lastUpdated are not equal.
 */
data class Disruption(
    @SerializedName("active")
    val active: Boolean,
    @SerializedName("advice")
    val advice: Any?,
    @SerializedName("api_source")
    val apiSource: String?,
    @SerializedName("closed_road_name")
    val closedRoadName: String?,
    @SerializedName("closed_road_ses_region")
    val closedRoadSesRegion: String?,
    @SerializedName("closed_road_vicroads_region")
    val closedRoadVicroadsRegion: String?,
    @SerializedName("created")
    val created: String?,
    @SerializedName("declared_road_direction")
    val declaredRoadDirection: String?,
    @SerializedName("declared_road_name")
    val declaredRoadName: String?,
    @SerializedName("declared_road_number")
    val declaredRoadNumber: Int,
    @SerializedName("description")
    val description: String?,
    @SerializedName("dt_last_ln_update")
    val dtLastLnUpdate: String?,
    @SerializedName("dt_publish_until")
    val dtPublishUntil: String?,
    @SerializedName("duration_end")
    val durationEnd: Any?,
    @SerializedName("duration_start")
    val durationStart: Any?,
    @SerializedName("end_intersection_distance")
    val endIntersectionDistance: String?,
    @SerializedName("end_intersection_locality")
    val endIntersectionLocality: String?,
    @SerializedName("end_intersection_road_name")
    val endIntersectionRoadName: String?,
    @SerializedName("event_due_to")
    val eventDueTo: Any?,
    @SerializedName("event_subtype")
    val eventSubtype: String?,
    @SerializedName("event_type")
    val eventType: String?,
    @SerializedName("icon_type")
    val iconType: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("impact_delay")
    val impactDelay: Any?,
    @SerializedName("impact_direction")
    val impactDirection: String?,
    @SerializedName("impact_speed_limit_on_site")
    val impactSpeedLimitOnSite: Any?,
    @SerializedName("impact_type")
    val impactType: String?,
    @SerializedName("incident_points_count")
    val incidentPointsCount: Int,
    @SerializedName("incident_publish")
    val incidentPublish: Boolean,
    @SerializedName("information")
    val information: Any?,
    @SerializedName("last_updated")
    val lastUpdated: String?,
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("line_data_coordinates")
    val lineDataCoordinates: List<LineDataCoordinate>?,
    @SerializedName("lng")
    val lng: Double,
    @SerializedName("local_government_area")
    val localGovernmentArea: String?,
    @SerializedName("number_lanes_impacted")
    val numberLanesImpacted: Any?,
    @SerializedName("rma_class")
    val rmaClass: String?,
    @SerializedName("srns")
    val srns: String?,
    @SerializedName("start_intersection_direction")
    val startIntersectionDirection: String?,
    @SerializedName("start_intersection_distance")
    val startIntersectionDistance: Int,
    @SerializedName("start_intersection_locality")
    val startIntersectionLocality: String?,
    @SerializedName("start_intersection_road_name")
    val startIntersectionRoadName: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("vcsd")
    val vcsd: String?,
    @SerializedName("vicroads_id")
    val vicroadsId: String?,
    @SerializedName("vicroads_source_id")
    val vicroadsSourceId: String?,
    @SerializedName("vicroads_source_name")
    val vicroadsSourceName: String?
)
