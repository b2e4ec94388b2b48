package au.gov.belleren.vicroads.victraffic.data.model

/**
 * The details are being fetched; the view model starts in this state.
 */
object Loading : ClosureDetailsUIState()
