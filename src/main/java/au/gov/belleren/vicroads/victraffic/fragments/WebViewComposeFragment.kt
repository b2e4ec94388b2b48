/*
 * Shows the journey planner page in a WebView hosted inside Compose, with a progress indicator
 * over it. onCreateView returns a ComposeView whose content is WebViewWithProgress for
 * VicRoadsApplication.WEBVIEW_URL. WebViewWithProgress keeps a loading flag in remembered state;
 * the WebViewClient sets it true on each page start and false on each page finish, and
 * AnimatedVisibility fades the indicator in and out with it.
 */
package au.gov.belleren.vicroads.victraffic.fragments

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import au.gov.belleren.vicroads.victraffic.VicRoadsApplication

/**
 * Plan tab: the journey planner web page, with a progress indicator while a page loads.
 */
class WebViewComposeFragment : Fragment() {

    companion object {
        /**
         * Takes no arguments, so the fragment needs nothing from a Bundle.
         */
        fun newInstance(): WebViewComposeFragment = WebViewComposeFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                WebViewWithProgress(VicRoadsApplication.WEBVIEW_URL)
            }
        }
    }
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun WebViewWithProgress(url: String) {
    // Starts true so the indicator shows before the first onPageStarted arrives; remember keeps
    // the value across recompositions.
    var loading by remember { mutableStateOf(true) }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // factory runs once, so the page is loaded once per composition of this view.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    webViewClient = object : WebViewClient() {
                        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                            // Runs for every page start, including links followed inside the
                            // WebView, so the indicator returns for each navigation.
                            loading = true
                        }

                        override fun onPageFinished(view: WebView?, url: String?) {
                            loading = false
                        }
                    }
                    loadUrl(url)
                }
            }
        )

        AnimatedVisibility(visible = loading) {
            // Composed inside AnimatedVisibility, so the indicator appears and disappears with an
            // animation as loading changes.
            WebViewProgressLambda.progressIndicator(currentComposer, 0)
        }
    }
}
