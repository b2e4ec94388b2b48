/*
 * Converts incident API responses into the app's closure models, and converts event type strings
 * to enums and back. toClosureList and toClosureDetails copy fields across, build a LatLng from
 * lat and lng, and parse type and subtype strings with the private converters. An unrecognised
 * type string becomes HAZARD, while an unrecognised subtype becomes null. The toData functions go
 * the other way, giving lowercase type strings and title-case subtype labels.
 */
package au.gov.belleren.vicroads.victraffic.mapper

import au.gov.belleren.vicroads.victraffic.api.IncidentsResponse
import au.gov.belleren.vicroads.victraffic.data.model.Closure
import au.gov.belleren.vicroads.victraffic.data.model.ClosureDetails
import au.gov.belleren.vicroads.victraffic.data.model.ClosureType
import au.gov.belleren.vicroads.victraffic.models.IncidentDetailsRemote
import com.google.android.gms.maps.model.LatLng
import unnamed.IncidentRemote

/**
 * Raw subtype strings matched by toEventSubType. EventSubType.toData returns different, title-case
 * labels for the same subtypes.
 */
const val EVENT_SUB_TYPE_ROAD_DAMAGE = "road_damage"
const val EVENT_SUB_TYPE_DEBRIS = "debris_on_road"
const val EVENT_SUB_TYPE_WEATHER = "weather_event"
const val EVENT_SUB_TYPE_VEHICLE_BREAKDOWN = "vehicle_breakdown"
const val EVENT_SUB_TYPE_STATIONARY_VEHICLE = "stationary_vehicle"
const val EVENT_SUB_TYPE_EMERGENCY_ROADWORKS = "emergency_roadworks"

/**
 * Raw type strings matched by toEventType; EventType.toData returns these same strings.
 */
const val EVENT_TYPE_HAZARD = "hazard"
const val EVENT_TYPE_ROADWORKS = "roadworks"
const val EVENT_TYPE_FIRE = "fire"
const val EVENT_TYPE_CRASH = "crash"
const val EVENT_TYPE_FLOODING = "flooding"

/**
 * Returns null when the response has no incidents list, and an empty list maps to an empty list.
 */
fun IncidentsResponse.toClosureList(): List<ClosureType>? = incidents?.map {
    toClosure(it)
}

/**
 * Fields are read from disruption. A null eventType or eventSubtype stays null, while an unknown
 * non-null eventType becomes HAZARD.
 */
fun IncidentDetailsRemote.toClosureDetails(): ClosureDetails = disruption.run {
    ClosureDetails(
        closedRoadName = closedRoadName,
        closedRoadSesRegion = closedRoadSesRegion,
        created = created,
        description = description,
        endIntersectionLocality = endIntersectionLocality,
        endIntersectionRoadName = endIntersectionRoadName,
        eventSubtype = eventSubtype?.toEventSubType(),
        eventType = eventType?.toEventType(),
        id = id,
        impactDirection = impactDirection,
        impactType = impactType,
        location = LatLng(lat, lng),
        localGovernmentArea = localGovernmentArea,
        srns = srns,
        startIntersectionLocality = startIntersectionLocality,
        startIntersectionRoadName = startIntersectionRoadName,
        vicroadsSourceName = vicroadsSourceName
    )
}

fun EventType.toData() = when (this) {
    EventType.HAZARD -> "hazard"
    EventType.CRASH -> "crash"
    EventType.FLOODING -> "flooding"
    EventType.ROADWORKS -> "roadworks"
    EventType.FIRE -> "fire"
}

/**
 * Title-case labels rather than the raw strings: for example, ROAD_DAMAGE gives Road Damage, not
 * road_damage.
 */
fun EventSubType.toData() = when (this) {
    EventSubType.ROAD_DAMAGE -> "Road Damage"
    EventSubType.DEBRIS_ON_ROAD -> "Debris On Road"
    EventSubType.WEATHER_EVENT -> "Weather Event"
    EventSubType.VEHICLE_BREAKDOWN -> "Vehicle Breakdown"
    EventSubType.STATIONARY_VEHICLE -> "Stationary Vehicle"
    EventSubType.EMERGENCY_ROADWORKS -> "Emergency Roadworks"
}

private fun toClosure(incidentRemote: IncidentRemote): Closure = with(incidentRemote) {

    // Example: closedRoadName Main Rd with srns A1 gives Main Rd (A1); a null or empty srns leaves
    // the name unchanged.
    val roadName = if (srns.isNullOrEmpty().not()) {
        "$closedRoadName ($srns)"
    } else {
        closedRoadName
    }

    Closure(
        id = id,
        closedRoadName = roadName,
        image = vicroadsSourceName,
        status = status,
        eventType = eventType?.toEventType(),
        eventSubType = eventSubType?.toEventSubType(),
        eventDueTo = eventDueTo,
        closedRoadSesRegion = closedRoadSesRegion,
        numberLanesImpacted = numberLanesImpacted,
        impactDelay = impactDelay,
        impactDirection = impactDirection,
        iconType = iconType,
        coordinate = LatLng(lat, lng)
    )
}

/**
 * Exact, case-sensitive match, so any other string, such as Road_Damage, yields null.
 */
private fun String.toEventSubType(): EventSubType? = when (this) {
    EVENT_SUB_TYPE_ROAD_DAMAGE -> EventSubType.ROAD_DAMAGE
    EVENT_SUB_TYPE_DEBRIS -> EventSubType.DEBRIS_ON_ROAD
    EVENT_SUB_TYPE_WEATHER -> EventSubType.WEATHER_EVENT
    EVENT_SUB_TYPE_VEHICLE_BREAKDOWN -> EventSubType.VEHICLE_BREAKDOWN
    EVENT_SUB_TYPE_STATIONARY_VEHICLE -> EventSubType.STATIONARY_VEHICLE
    EVENT_SUB_TYPE_EMERGENCY_ROADWORKS -> EventSubType.EMERGENCY_ROADWORKS
    else -> null
}

/**
 * Falls back to HAZARD for any unknown string, so a non-null input never yields null.
 */
private fun String.toEventType(): EventType = when (this) {
    EVENT_TYPE_HAZARD -> EventType.HAZARD
    EVENT_TYPE_ROADWORKS -> EventType.ROADWORKS
    EVENT_TYPE_FIRE -> EventType.FIRE
    EVENT_TYPE_CRASH -> EventType.CRASH
    EVENT_TYPE_FLOODING -> EventType.FLOODING
    else -> EventType.HAZARD
}
