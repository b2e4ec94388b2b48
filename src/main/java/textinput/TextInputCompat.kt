/*
 * Exposes one static, deprecated method that accepts a text input service and a rectangle and does
 * nothing with either.
 */
package textinput

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.input.PlatformTextInputService

object TextInputCompat {
    // Intentionally a no-op.
    @JvmStatic
    @Deprecated(message = "This method should not be called, used BringIntoViewRequester instead.")
    fun setBringIntoViewRequester(service: PlatformTextInputService, rect: Rect) {
    }
}
