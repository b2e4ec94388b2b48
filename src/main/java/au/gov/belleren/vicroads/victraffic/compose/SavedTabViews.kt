/*
 * Two fixed messages for the saved tab, which differ only in their wording. Both pass their text
 * to the shared SavedTabText helper, so the two messages look the same and a style change made
 * there reaches both.
 */
package au.gov.belleren.vicroads.victraffic.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import au.gov.belleren.vicroads.victraffic.R

/**
 * Shown under the saved list while it holds items (SavedFragment.updateVisibility).
 */
@Composable
fun EmptyView() {
    SavedTabText("Swipe an item to remove it, or press and drag it to change the order.")
}

/**
 * Shown in place of the list while nothing is saved (SavedFragment.updateVisibility).
 */
@Composable
fun FooterView() {
    SavedTabText("Nothing saved yet. Tap the save button on a travel time or camera in Roads to see it here.")
}

/**
 * Fills the width with 16dp side and 20dp vertical padding and centres the text at 14sp, coloured
 * with the black_shade_one resource read through colorResource.
 */
@Composable
private fun SavedTabText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        style = TextStyle(
            color = colorResource(id = R.color.black_shade_one),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    )
}
