/*
 * Shows a modal loading indicator: a dialog holding a 100 dp square with 12 dp rounded corners,
 * filled with the kprogresshud_default_color resource. Inside are a white circular progress
 * indicator and a white "Loading..." label. Visibility is fixed at true, so the indicator stays up
 * for as long as the caller keeps this function in its composition. The dialog cannot be dismissed
 * by back press or outside taps, so removing the function is the only way to hide it.
 */
package au.gov.belleren.vicroads.victraffic.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import au.gov.belleren.vicroads.victraffic.R

@Composable
@Preview
fun loadingIndicator() {
    // Because visible never changes, only the enter animation runs. When the function leaves
    // composition, the dialog is removed at once with no exit animation.
    AnimatedVisibility(
        visible = true,
        content = {
            // Blocking dialog: neither back press nor outside taps dismiss it
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                ),
                content = {
                    Box(
                        modifier = Modifier
                            .size(100.dp)
                            .background(
                                color = colorResource(R.color.kprogresshud_default_color),
                                shape = RoundedCornerShape(12.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The column wraps its children and is centred in the box. Its items line
                        // up on the start edge, so the 6 dp start padding moves the spinner 6 dp
                        // to the right of the label's left edge.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.padding(start = 6.dp),
                                color = Color.White
                            )
                            // The 8 dp top padding puts space between the label and the spinner
                            // above it. The text is a literal string, not a string resource.
                            Text(
                                modifier = Modifier.padding(top = 8.dp),
                                text = "Loading...",
                                style = TextStyle(color = Color.White)
                            )
                        }
                    }
                }
            )
        }
    )
}
