package au.gov.belleren.vicroads.victraffic.data.model

/**
 * The details could not be fetched.
 */
object Error : ClosureDetailsUIState()
