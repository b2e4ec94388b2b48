/*
 * Wraps FooterView in one shared ComposableLambda; as an object property it is created once, on
 * first access, and that same instance goes to every caller.
 */
package au.gov.belleren.vicroads.victraffic.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import au.gov.belleren.vicroads.victraffic.compose.FooterView

internal object SavedFragmentFooterLambda {
    // Untracked composable singleton with a fixed group key
    val footerView: ComposableLambda = composableLambdaInstance(
        283283851,
        false,
        @Composable {
            FooterView()
        }
    )
}
