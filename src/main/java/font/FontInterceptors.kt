/*
 * Every method returns its input value unchanged and never reads the interceptor, so weight,
 * style, synthesis and family pass through unaltered. The file-level suppression lets this code
 * reference Compose declarations that would otherwise not be visible from this module.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package font

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.PlatformResolveInterceptor

object FontInterceptors {

    @JvmStatic
    public fun interceptFontWeight(interceptor: PlatformResolveInterceptor, fontWeight: FontWeight): FontWeight {
        return fontWeight
    }

    @JvmStatic
    public fun interceptFontStyle(interceptor: PlatformResolveInterceptor, fontStyle: Int): Int {
        return fontStyle
    }

    @JvmStatic
    public fun interceptFontSynthesis(interceptor: PlatformResolveInterceptor, fontSynthesis: Int): Int {
        return fontSynthesis
    }

    /**
     * A null family comes back as null, and no default family is substituted.
     */
    @JvmStatic
    public fun interceptFontFamily(interceptor: PlatformResolveInterceptor, fontFamily: FontFamily?): FontFamily? {
        return fontFamily
    }
}
