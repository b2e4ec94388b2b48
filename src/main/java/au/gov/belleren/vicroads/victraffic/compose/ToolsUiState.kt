/*
 * Supplies sample closure data to Compose previews through PreviewParameterProvider, so a preview
 * annotated with this provider renders once per value. The single ClosureDetails mixes positional
 * and named arguments and covers nullable, empty and filled fields.
 */
package au.gov.belleren.vicroads.victraffic.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import au.gov.belleren.vicroads.victraffic.data.model.ClosureDetails
import au.gov.belleren.vicroads.victraffic.data.model.ClosureDetailsUIState
import au.gov.belleren.vicroads.victraffic.mapper.EventSubType
import au.gov.belleren.vicroads.victraffic.mapper.EventType

class ToolsUiState : PreviewParameterProvider<ClosureDetailsUIState>{

override val values = sequenceOf(

    ClosureDetails(
        "Closed Road Name",
        "Loddon Mallee (North West)",
        "2022-11-22T07:28:52.000+11:00",
        null,
        "qwdasdasd",
        "",
        EventSubType.WEATHER_EVENT,
        EventType.FIRE,
        impactDirection = "Bothways",
        impactType = "Closures - Authorised Access Only",
        location = null,
        localGovernmentArea = "Central Goldfields",
        srns = "1456",
        startIntersectionLocality = "Havelock",
        startIntersectionRoadName = "Carisbrook-Havelock Road",
        vicroadsSourceName = "Sitreps",
        id = 2304,
    )
)
/**
 * This is computed once from the sequence when the object is built, so it is 1 for the single
 * sample.
 */
override val count = values.count()

}
