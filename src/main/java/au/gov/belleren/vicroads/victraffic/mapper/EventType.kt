/*
 * Incident types; IncidentMapper parses any unknown type string as HAZARD.
 */
package au.gov.belleren.vicroads.victraffic.mapper

enum class EventType {
    HAZARD,
    CRASH,
    FLOODING,
    ROADWORKS,
    FIRE
}
