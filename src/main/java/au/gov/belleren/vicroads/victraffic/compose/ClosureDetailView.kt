/*
 * Builds the detail panel for a road closure from a ClosureDetailsUIState, choosing what to draw
 * by which state it receives. For ClosureDetails, DetailView draws a header with an alert image
 * and headings, then the impact type. Next comes a From/To pair, a Near line, or no location
 * block, depending on the description and end intersection fields. After that come the area,
 * direction, start time and advice rows. DetailRowView and DetailIcon supply the icon-plus-text
 * row used for several of these lines, so their padding values keep the rows aligned with the ones
 * built inline. Only ClosureDetails draws content; Error draws an empty white surface that takes
 * taps.
 */
package au.gov.belleren.vicroads.victraffic.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import au.gov.belleren.vicroads.victraffic.R
import au.gov.belleren.vicroads.victraffic.data.model.ClosureDetails
import au.gov.belleren.vicroads.victraffic.data.model.ClosureDetailsUIState
import au.gov.belleren.vicroads.victraffic.data.model.Error
import au.gov.belleren.vicroads.victraffic.data.model.Loading

/**
 * Draws a 20dp icon with 20dp of end padding, so any text placed after it in a Row starts 40dp
 * from the row's start on every row that uses it. The empty content description gives the icon no
 * spoken label.
 */
@Composable
fun DetailIcon(@DrawableRes iconRes: Int) {

    Image(
        painter = painterResource(id = iconRes),
        contentDescription = "",
        modifier = Modifier
            .padding(end = 20.dp)
            .size(20.dp)
    )
}

/**
 * Builds one indented icon-and-text row. topPadding sets the gap above the row, so each caller in
 * DetailView chooses its own vertical spacing. The 30dp start padding matches the rows DetailView
 * builds inline for Started and Advice.
 */
@Composable
fun DetailRowView(@DrawableRes iconRes: Int, text: String?, topPadding: Dp) {
    Row(
        modifier = Modifier.padding(start = 30.dp, top = topPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        DetailIcon(iconRes = iconRes)
        // When text is null only the icon is drawn, and the row takes its height from the icon
        // alone.
        text?.let {
            Text(
                text = text,
                style = TextStyle(fontSize = 14.sp)
            )
        }
    }
}

/**
 * The preview tooling supplies uiState values from the provider class named in PreviewParameter,
 * so the layout can be rendered without a running screen.
 */
@Preview
@Composable
fun DetailView(@PreviewParameter(ToolsUiState::class) uiState: ClosureDetailsUIState) {

    // Inside the ClosureDetails branch uiState is smart cast, which is what lets the body read its
    // fields and call its formatting methods directly.
    when (uiState) {
        is ClosureDetails -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.white)),
                contentAlignment = Alignment.Center
            ) {

                // The clickable modifier has an empty handler and a null indication, so taps on
                // the panel are absorbed here with no ripple and do nothing. The Error branch uses
                // the same pairing.
                Column(modifier = Modifier
                    .background(colorResource(id = R.color.white))
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(end = 16.dp)
                    .clickable(remember { MutableInteractionSource() }, null) {

                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start)
                {
                    Row(
                        modifier = Modifier.padding(start = 16.dp, top = 20.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // The header image comes from alertTypeImageResource(), so the icon shown
                        // depends on the state's own mapping rather than on anything chosen in
                        // this view.
                        Image(
                            painter = painterResource(id = uiState.alertTypeImageResource()),
                            contentDescription = "",
                        )

                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // The heading and subheading are each skipped when null. Either one
                            // can appear alone, and both take the same 16dp start padding to sit
                            // clear of the alert image.
                            uiState.heading()?.let {
                                Text(
                                    text = it,
                                    modifier = Modifier.padding(start = 16.dp),
                                    style = TextStyle(
                                        color = colorResource(id = R.color.black_shade_one),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }

                            uiState.subHeading()?.let {
                                Text(
                                    text = it,
                                    modifier = Modifier.padding(start = 16.dp),
                                    style = TextStyle(
                                        fontSize = 14.sp,
                                    )
                                )
                            }
                        }
                    }

                    // The impact type is drawn unconditionally, as the largest text in the panel
                    // at 18sp bold.
                    Text(
                        text = uiState.impactType(),
                        modifier = Modifier.padding(start = 16.dp, top = 20.dp),
                        style = TextStyle(
                            color = colorResource(id = R.color.black_shade_one),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )

                    // The location block only appears when there is no description. When a
                    // description is present, the Advice rows near the end show it instead, and
                    // neither From/To nor Near is drawn.
                    if (uiState.description == null) {
                        // From/To is chosen only when both endIntersectionLocality and
                        // endIntersectionRoadName are non-empty. For example, if the road name is
                        // set but the locality is "" or null, the condition fails and the Near
                        // branch is drawn instead.
                        if (!(uiState.endIntersectionLocality.isNullOrEmpty() || uiState.endIntersectionRoadName.isNullOrEmpty())) {
                            Row(
                                modifier = Modifier.padding(start = 20.dp, top = 25.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // The from-to icon is 40dp, twice the usual detail icon, so it
                                // spans both the From and To lines stacked beside it.
                                Image(
                                    painter = painterResource(id = R.drawable.icon_from_to),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(end = 10.dp)
                                        .size(40.dp)
                                )

                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {

                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {

                                        Text(
                                            text = "From: ",
                                            modifier = Modifier.padding(vertical = 3.dp),
                                            style = TextStyle(
                                                fontSize = 14.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                        )

                                        // String templates render a null field as the text null.
                                        // The From line therefore always shows the road name, a
                                        // comma, then the locality, whatever their values.
                                        Text(
                                            text = "${uiState.startIntersectionRoadName}, ${uiState.startIntersectionLocality}",
                                            modifier = Modifier.padding(vertical = 3.dp),
                                            style = TextStyle(
                                                fontSize = 14.sp,
                                            )
                                        )
                                    }

                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {

                                        Text(
                                            text = "To: ",
                                            modifier = Modifier.padding(vertical = 3.dp),
                                            style = TextStyle(
                                                fontSize = 14.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                        )

                                        // Only this To line reads the end intersection fields, and
                                        // the check above guarantees both are non-empty here.
                                        Text(
                                            text = "${uiState.endIntersectionRoadName}, ${uiState.endIntersectionLocality}",
                                            modifier = Modifier.padding(vertical = 3.dp),
                                            style = TextStyle(
                                                fontSize = 14.sp,
                                            )
                                        )
                                    }
                                }
                            }
                        } else {

                            // The Near row falls back to the start intersection only. It uses the
                            // same 30dp start as the other detail rows, but with a 24dp icon and
                            // 16dp gap rather than DetailIcon's sizes.
                            Row(
                                modifier = Modifier.padding(start = 30.dp, top = 25.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                Image(
                                    painter = painterResource(id = R.drawable.icon_near),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(end = 16.dp)
                                        .size(24.dp)
                                )

                                Text(
                                    text = "Near: ",
                                    style = TextStyle(
                                        color = colorResource(id = R.color.black_shade_one),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )

                                Text(
                                    text = "${uiState.startIntersectionRoadName}, ${uiState.startIntersectionLocality}",
                                    style = TextStyle(
                                        color = colorResource(id = R.color.black_shade_one),
                                        fontSize = 14.sp,
                                    )
                                )
                            }
                        }
                    }

                    // The area line joins the local government area and SES region with a comma.
                    // The text is never null here, so DetailRowView always draws it, even when
                    // both fields are missing.
                    DetailRowView(
                        iconRes = R.drawable.icon_map_marker,
                        text = "${uiState.localGovernmentArea}, ${uiState.closedRoadSesRegion}",
                        topPadding = 20.dp
                    )

                    // impactDirection is passed straight through. When it is null, DetailRowView
                    // shows the directions icon with no text.
                    DetailRowView(
                        iconRes = R.drawable.icon_directions,
                        text = uiState.impactDirection,
                        topPadding = 25.dp
                    )

                    // The Started row is gated on created being non-null, but the time it displays
                    // comes from impactTime(). Both the gate and the shown text must stay in step
                    // if either is changed.
                    uiState.created?.let {
                        Row(
                            modifier = Modifier.padding(start = 30.dp, top = 25.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // DetailIcon's 20dp size and 20dp end padding keep the Started label
                            // at the same horizontal offset as the text in DetailRowView rows.
                            DetailIcon(iconRes = R.drawable.icon_calender)

                            Text(
                                text = "Started: ",
                                style = TextStyle(
                                    color = colorResource(id = R.color.black_shade_one),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )

                            Text(
                                text = uiState.impactTime(),
                                style = TextStyle(
                                    color = colorResource(id = R.color.black_shade_one),
                                    fontSize = 14.sp,
                                )
                            )
                        }
                    }

                    // The Advice block is drawn only when description is non-null, which is
                    // exactly the case where the location block above was skipped.
                    uiState.description?.let {
                        Row(
                            modifier = Modifier.padding(start = 30.dp, top = 25.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // The Advice title row uses DetailIcon so its label lines up with
                            // Started and the DetailRowView rows.
                            DetailIcon(iconRes = R.drawable.icon_menu)

                            Text(
                                text = "Advice",
                                style = TextStyle(
                                    color = colorResource(id = R.color.black_shade_one),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }


                        // The 70dp start padding places the advice text under the Advice label:
                        // 30dp row start, plus the 20dp icon, plus its 20dp end padding, equals
                        // 70dp.
                        Row(
                            modifier = Modifier.padding(start = 70.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Text(
                                text = it,
                                style = TextStyle(
                                    color = colorResource(id = R.color.black_shade_one),
                                    fontSize = 14.sp,
                                )
                            )
                        }
                    }
                }
            }
        }

        // IncidentDetailedFragment shows its HUD while the state is Loading.
        is Loading -> {}

        is Error -> Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.white))
                .clickable(remember { MutableInteractionSource() }, null) {

                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {}
    }
}
