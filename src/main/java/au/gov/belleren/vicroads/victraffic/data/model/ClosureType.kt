/*
 * Sealed class with no members; subclasses must share this package and module.
 */
package au.gov.belleren.vicroads.victraffic.data.model

sealed class ClosureType
