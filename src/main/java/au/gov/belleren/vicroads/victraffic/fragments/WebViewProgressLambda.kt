package au.gov.belleren.vicroads.victraffic.fragments

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Takes no AnimatedVisibilityScope: the compiler wraps this lambda in a ComposableLambda too, and
 * the runtime can only invoke such a nested one without parameters. The indicator's enter and exit
 * animation comes entirely from the enclosing AnimatedVisibility.
 */
internal object WebViewProgressLambda {
    // Content of an AnimatedVisibility block: a default circular progress indicator
    val progressIndicator: ComposableLambda = composableLambdaInstance(
        681005548,
        false,
        @Composable {
            CircularProgressIndicator()
        }
    )
}
