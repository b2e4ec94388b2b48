/*
 * Data binding adapters that layout XML can call. They push a list of home rows into a
 * RecyclerView, show a closure's image and set text from a string resource id.
 */
package au.gov.belleren.vicroads.victraffic

import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import au.gov.belleren.vicroads.victraffic.adapters.HomeAdapter
import au.gov.belleren.vicroads.victraffic.data.model.Closure
import au.gov.belleren.vicroads.victraffic.data.model.ClosureType

/**
 * Does nothing unless the adapter is a HomeAdapter and the list is non-null, so a binding that
 * fires before the adapter is attached leaves the view unchanged.
 */
@BindingAdapter("data") fun <T> setRecyclerViewProperties(recyclerView: RecyclerView, items: List<ClosureType>?) {
    if (recyclerView.adapter is HomeAdapter && items != null) {
        val adapter = recyclerView.adapter as HomeAdapter
        adapter.submitList(items)
    }
}

@BindingAdapter("closureIcon")
fun closureIcon(view: ImageView, type: Closure) {
    // The drawable comes from the Closure itself through alertTypeImageResource.
    view.setImageResource(type.alertTypeImageResource())
}

@BindingAdapter("setStringResource")
fun setStringResource(textView: TextView, stringRes: Int) {
    // stringRes must be a valid string resource id, since getString throws for an unknown one.
    textView.text = textView.context.getString(stringRes)
}
