package au.gov.belleren.vicroads.victraffic.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver

// Runs f once, on the first global layout pass, then unregisters itself.
inline fun <T : View> T.afterMeasured(crossinline f: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed before f runs, so f runs only once even if it triggers
            // another layout pass.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            f()
        }
    })
}

val View.inflater: LayoutInflater
    get() = LayoutInflater.from(context)
