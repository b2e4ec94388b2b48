/*
 * Incident subtypes that IncidentMapper parses from strings and turns into labels.
 */
package au.gov.belleren.vicroads.victraffic.mapper

enum class EventSubType {
    ROAD_DAMAGE,
    DEBRIS_ON_ROAD,
    WEATHER_EVENT,
    VEHICLE_BREAKDOWN,
    STATIONARY_VEHICLE,
    EMERGENCY_ROADWORKS
}
