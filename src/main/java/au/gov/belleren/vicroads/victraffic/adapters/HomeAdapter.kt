/*
 * RecyclerView adapter that shows a mixed list of closures, about entries and alert messages, each
 * in its own data-bound cell. getItemViewType maps each row's subtype to an enum ordinal.
 * onCreateViewHolder turns that ordinal back into the matching holder, and onBindViewHolder puts
 * the row on the binding and in the view's tag. Only closure rows react to clicks, reporting the
 * closure id to the optional listener.
 */
package au.gov.belleren.vicroads.victraffic.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import au.gov.belleren.vicroads.victraffic.data.model.About
import au.gov.belleren.vicroads.victraffic.data.model.AlertMessage
import au.gov.belleren.vicroads.victraffic.data.model.Closure
import au.gov.belleren.vicroads.victraffic.data.model.ClosureType
import au.gov.belleren.vicroads.victraffic.databinding.CellAlertBinding
import au.gov.belleren.vicroads.victraffic.databinding.CellHomeAboutBinding
import au.gov.belleren.vicroads.victraffic.databinding.CellHomeClosureReopenBinding
import au.gov.belleren.vicroads.victraffic.extension.inflater

/** Used to display [ClosureType] items to a user */
class HomeAdapter(private val mListener: HomeAdapterListener?) : ListAdapter<ClosureType, HomeAdapter.ViewHolderClosure>(
    DiffCallback()
) {

    override fun getItemViewType(position: Int): Int {
        val row = getItem(position)
        // The when has no else branch, so ClosureType must have exactly these subtypes. Adding one
        // stops this from compiling until it is mapped here.
        return when (row) {
            is Closure -> ViewType.CLOSURE_VIEW_TYPE.ordinal
            is About -> ViewType.ABOUT_VIEW_TYPE.ordinal
            is AlertMessage -> ViewType.ALERT_VIEW_TYPE.ordinal
        }
    }

    override fun onBindViewHolder(holder: ViewHolderClosure, position: Int) {
        val item = getItem(position)

        // The holder class and the item type both come from the same view type, so the casts below
        // match.
        when (holder) {
            is ViewHolderClosure.ClosureResult -> {
                holder.binding.result = item as Closure
                // The handler reads the tag rather than capturing the item, so a recycled view
                // always reports the row it currently shows.
                holder.itemView.setOnClickListener { handleClosureClick(this, it) }
            }
            is ViewHolderClosure.AboutResult -> {
                holder.binding.result = item as About
            }
            is ViewHolderClosure.AlertResult -> {
                holder.binding.result = item as AlertMessage
            }
        }

        holder.itemView.tag = item
    }

    private fun handleClosureClick(adapter: HomeAdapter, v: View) {
        val result = v.tag as Closure
        // A null listener makes the click a no-op.
        adapter.mListener?.onIncidentClick(result.id)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderClosure = when (viewType) {
        // Both directions use the same enum's ordinals, so reordering ViewType keeps them
        // consistent.
        ViewType.CLOSURE_VIEW_TYPE.ordinal -> {
            ViewHolderClosure.ClosureResult(
                CellHomeClosureReopenBinding.inflate(parent.inflater, parent, false)
            )
        }
        ViewType.ABOUT_VIEW_TYPE.ordinal -> {
            ViewHolderClosure.AboutResult(
                CellHomeAboutBinding.inflate(parent.inflater, parent, false)
            )
        }
        ViewType.ALERT_VIEW_TYPE.ordinal -> {
            ViewHolderClosure.AlertResult(
                CellAlertBinding.inflate(parent.inflater, parent, false)
            )
        }
        else -> throw IllegalArgumentException("Invalid type")
    }

    enum class ViewType {
        ALERT_VIEW_TYPE,
        CLOSURE_VIEW_TYPE,
        ABOUT_VIEW_TYPE
    }

    /**
     * Closures match by id, alerts by message text, and any two About rows count as the same item.
     * Rows of different types never match. For example, a closure with id 5 whose fields changed
     * is the same item but has different contents, so it is rebound in place.
     */
    class DiffCallback : DiffUtil.ItemCallback<ClosureType>() {
        override fun areItemsTheSame(oldItem: ClosureType, newItem: ClosureType): Boolean {
            if (oldItem is Closure && newItem is Closure) {
                return oldItem.id == newItem.id
            } else if (oldItem is AlertMessage && newItem is AlertMessage) {
               return oldItem.message == newItem.message
            } else if (oldItem is About && newItem is About) {
                return true
            }
            return false
        }

        override fun areContentsTheSame(oldItem: ClosureType, newItem: ClosureType): Boolean {
            // Relies on each type's equals to decide whether a matched row needs rebinding.
            return oldItem == newItem
        }
    }

    /**
     * The private constructor lets only the nested holder classes extend this type.
     */
    abstract class ViewHolderClosure private constructor(view: View) :
        RecyclerView.ViewHolder(view) {

        class ClosureResult(val binding: CellHomeClosureReopenBinding) :
            ViewHolderClosure(binding.root)

        class AboutResult(val binding: CellHomeAboutBinding) : ViewHolderClosure(binding.root)

        class AlertResult(val binding: CellAlertBinding) : ViewHolderClosure(binding.root)
    }

    interface HomeAdapterListener {
        /**
         * Receives the clicked Closure's id.
         */
        fun onIncidentClick(incidentId:Int)
    }
}
