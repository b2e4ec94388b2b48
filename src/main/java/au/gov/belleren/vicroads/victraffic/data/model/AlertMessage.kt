/*
 * Wraps a plain message string as another ClosureType variant.
 */
package au.gov.belleren.vicroads.victraffic.data.model

data class AlertMessage(val message: String) : ClosureType()
