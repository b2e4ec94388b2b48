/*
 * Shows the user's saved travel times, traffic cameras and saved route journeys in one
 * RecyclerView list, with a different card layout for each. getItemViewType maps each SavedItem's
 * type string to a view type, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * sends the item to one of three bind methods that look up the live data by the item's id. Camera
 * and travel time cards keep their expanded state in maps keyed by id, so the state lasts when
 * holders are recycled. Swipe and drag changes update the local list and are also written through
 * SavedItemService, and the listener is told about route clicks and deletions.
 */
package au.gov.belleren.vicroads.victraffic.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import au.gov.belleren.vicroads.victraffic.R
import au.gov.belleren.vicroads.victraffic.api.DataService
import au.gov.belleren.vicroads.victraffic.helper.ItemTouchHelperAdapter
import au.gov.belleren.vicroads.victraffic.models.Camera
import au.gov.belleren.vicroads.victraffic.models.SavedItem
import au.gov.belleren.vicroads.victraffic.models.TravelTime
import au.gov.belleren.vicroads.victraffic.models.directions.Durations
import au.gov.belleren.vicroads.victraffic.models.directions.SavedUserJourney
import au.gov.belleren.vicroads.victraffic.services.SavedItemService

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.util.Collections

class SavedItemViewAdapter
    (private val mContext: Context, private var mListener: SavedItemAdapterListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    // Holds the list passed to setSavedItems by reference, so removals made here also change the
    // caller's list; while it is null the adapter reports no rows.
    private var savedItems: ArrayList<SavedItem>? = null
    
    // Reads the saved expanded state, not the holder's previous visibility, so a recycled holder
    // shows this camera's state. When the camera lookup returns null, the placeholder stays
    // visible, and no text, image or click listener is set.
    private fun bindCamera(holder: RecyclerView.ViewHolder, savedItem: SavedItem) {
        val camera = DataService.getCamera(savedItem.id.toLong())
        val cameraHolder = holder as CameraViewHolder

        val isExpanded = isCameraExpanded(camera)

        cameraHolder.cameraImage.visibility = if (isExpanded) View.VISIBLE else View.GONE
        cameraHolder.labelText.visibility = if (isExpanded) View.VISIBLE else View.GONE
        cameraHolder.dateText.visibility = if (isExpanded) View.VISIBLE else View.GONE
        cameraHolder.placeholderImage.visibility = if (isExpanded) View.GONE else View.VISIBLE

        // Sets the expand button to zero width, so the card has no visible expand control and the
        // whole card handles taps instead.
        val lp = cameraHolder.expandButton.layoutParams
        lp.width = 0
        cameraHolder.expandButton.layoutParams = lp

        if (camera != null) {
            // Loads the same image URL into both image views, so the collapsed placeholder and the
            // expanded image show the same picture; MemoryPolicy.NO_CACHE skips Picasso's memory
            // cache, so each bind fetches the image again.
            Picasso.get()
                    .load(camera.imageUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.camera_placeholder)
                    .into(cameraHolder.placeholderImage)
            Picasso.get()
                    .load(camera.imageUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.camera_placeholder)
                    .into(cameraHolder.cameraImage)

            cameraHolder.descriptionText.text = camera.description
            cameraHolder.dateText.text = camera.updatedDate
            // Tapping the card toggles between the placeholder and the full camera details
            cameraHolder.itemView.setOnClickListener {
                // Updates the stored state first, then flips the views based on the camera image's
                // current visibility; both start from the same state at bind time, so they stay in
                // step.
                this.toggleCamera(camera)
                val makeVisible = cameraHolder.cameraImage.visibility == View.GONE
                cameraHolder.cameraImage.visibility = if (makeVisible) View.VISIBLE else View.GONE
                cameraHolder.labelText.visibility = if (makeVisible) View.VISIBLE else View.GONE
                cameraHolder.dateText.visibility = if (makeVisible) View.VISIBLE else View.GONE
                cameraHolder.placeholderImage.visibility = if (makeVisible) View.GONE else View.VISIBLE
            }
        }
    }

    private fun bindRoute(holder: RecyclerView.ViewHolder, savedItem: SavedItem) {
        val savedRouteHolder = holder as SavedRouteViewHolder
        // The route is looked up through SavedItemService, not DataService, because journeys are
        // stored locally.
        val userJourney = SavedItemService.getSavedRoute(mContext, savedItem.id.toLong())

        if (userJourney != null) {
            savedRouteHolder.routeNameText.text = userJourney.title
            savedRouteHolder.routeTimeText.text = "---"
            // The tag is checked by reference in the callback below, so a holder that has been
            // rebound to another journey ignores a late result.
            savedRouteHolder.itemView.tag = userJourney

            // The durations arrive through a callback and are written into this holder while it
            // still shows this journey. On failure the text keeps its placeholder.
            val listener = object: DataService.DataServiceDurationsListener {
                override fun success(durations: Durations) {
                    if (savedRouteHolder.itemView.tag === userJourney) {
                        savedRouteHolder.routeTimeText.text = durations.minutes
                    }
                }

                override fun failure() {
                }
            }

            DataService.getDurations(mContext, userJourney, listener)

            savedRouteHolder.itemView.setOnClickListener { mListener!!.onSavedRouteClick(userJourney) }
        }
    }

    // Uses the same expand pattern as bindCamera. The expand button is fully hidden here, where
    // the camera card only shrinks its width.
    private fun bindTravelTime(holder: RecyclerView.ViewHolder, savedItem: SavedItem) {
        val travelTime = DataService.getTravelTime(savedItem.id.toLong())
        val travelTimeHolder = holder as TravelTimeViewHolder

        //Setup event handlers and view state
        val isExpanded = isTravelTimeExpanded(travelTime)
        travelTimeHolder.detailsLayout.visibility = if (isExpanded) View.VISIBLE else View.GONE
        travelTimeHolder.labelText.visibility = if (isExpanded) View.VISIBLE else View.GONE
        travelTimeHolder.updatedText.visibility = if (isExpanded) View.VISIBLE else View.GONE
        travelTimeHolder.expandButton.visibility = View.GONE

        if (travelTime != null) {
            travelTimeHolder.nameText.text = travelTime.name
            travelTimeHolder.directionText.text = travelTime.directionText
            travelTimeHolder.statusIcon.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, travelTime.travelTimeStatusResource, null))
            travelTimeHolder.timeText.text = travelTime.time
            travelTimeHolder.updatedText.text = travelTime.updatedDate
            // Both tables are cleared before rows are added, because a recycled holder still holds
            // the rows from the travel time it last showed.
            travelTimeHolder.segmentsTable.removeAllViews()
            travelTimeHolder.splitsTable.removeAllViews()

            for (segment in travelTime.segments) {

                // Each segment gets one stop row in segmentsTable and, when it has a time, one
                // split row in splitsTable, so splitsTable can have fewer rows.
                val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                val segmentIndex = travelTime.segments.indexOf(segment)

                val previousSegment = if (segmentIndex != 0) travelTime.segments[segmentIndex - 1] else null

                val stopView = inflater.inflate(R.layout.cell_travel_time_segment, travelTimeHolder.splitsTable, false) as TableRow
                (stopView.findViewById(R.id.segmentNameTextView) as TextView).text = segment.name
                val segmentLineUpper = stopView.findViewById(R.id.segmentLineUpper) as View
                val segmentLineLower = stopView.findViewById(R.id.segmentLineLower) as View

                // The connector above the first stop and the connector below the last stop are
                // hidden. For example, with three segments, index 0 shows only its lower line,
                // index 1 shows both lines, and index 2 shows only its upper line.
                segmentLineUpper.visibility = if (segmentIndex != 0) View.VISIBLE else View.GONE
                segmentLineLower.visibility = if (segmentIndex != travelTime.segments.size - 1) View.VISIBLE else View.GONE

                // The gap between stop i and stop i+1 is drawn with segment i's drawable on both
                // halves: as the lower line of row i and the upper line of row i+1. A drawable of
                // 0 leaves the layout's default background.
                if (previousSegment != null && previousSegment.segmentDrawable != 0) {
                    segmentLineUpper.background = ResourcesCompat.getDrawable(mContext.resources, previousSegment.segmentDrawable, null)
                }

                if (segment.segmentDrawable != 0) {
                    segmentLineLower.background = ResourcesCompat.getDrawable(mContext.resources, segment.segmentDrawable, null)
                }

                travelTimeHolder.segmentsTable.addView(stopView)

                if (segment.time != null) {
                    val timeView = inflater.inflate(R.layout.cell_travel_time_split, travelTimeHolder.splitsTable, false) as TableRow
                    (timeView.findViewById(R.id.segmentTimeTextView) as TextView).text = segment.time
                    travelTimeHolder.splitsTable.addView(timeView)
                }
            }

            // Tapping the card shows or hides the travel time details
            travelTimeHolder.itemView.setOnClickListener {
                this.toggleTravelTime(travelTime)
                val makeVisible = travelTimeHolder.detailsLayout.visibility == View.GONE
                travelTimeHolder.detailsLayout.visibility = if (makeVisible) View.VISIBLE else View.GONE
                travelTimeHolder.labelText.visibility = if (makeVisible) View.VISIBLE else View.GONE
                travelTimeHolder.updatedText.visibility = if (makeVisible) View.VISIBLE else View.GONE
            }
        }
    }

    // Type strings map to 0 for travel time, 1 for camera and 2 for saved journey, which are the
    // values onCreateViewHolder switches on. Any other type gives -1.
    override fun getItemViewType(position: Int): Int {

        val item = savedItems!![position]

        when (item.type) {

            TRAVEL_TIME -> return 0
            "Camera" -> return 1
            "SavedUserJourney" -> return 2
        }

        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only the three known types are bound; the holder was built for the same type in
        // onCreateViewHolder, so the casts inside the bind methods match.
        val savedItem = savedItems!![position]

        when (savedItem.type) {
            TRAVEL_TIME -> bindTravelTime(holder, savedItem)
            "Camera" -> bindCamera(holder, savedItem)
            "SavedUserJourney" -> bindRoute(holder, savedItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // Every card shares the outer cell_saved_item frame, and the type-specific layout is
        // inflated into its savedItemHolder. The holder is built from the outer view, so its
        // findViewById calls search the inner layout as well.
        val itemView = inflater.inflate(R.layout.cell_saved_item, parent, false)

        var viewHolder: RecyclerView.ViewHolder? = null

        val holder = itemView.findViewById(R.id.savedItemHolder) as FrameLayout

        when (viewType) {
            0 -> {
                inflater.inflate(R.layout.cell_travel_times, holder, true)
                viewHolder = TravelTimeViewHolder(itemView)
            }

            1 -> {
                inflater.inflate(R.layout.cell_traffic_camera, holder, true)
                viewHolder = CameraViewHolder(itemView)
            }

            2 -> {
                inflater.inflate(R.layout.cell_saved_route, holder, true)
                viewHolder = SavedRouteViewHolder(itemView)
            }
        }

        return viewHolder!!
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Drops the listener reference once the adapter is detached from its RecyclerView.
        super.onDetachedFromRecyclerView(recyclerView)
        mListener = null
    }

    override fun getItemCount(): Int {
        return if (savedItems == null) 0 else savedItems!!.size
    }

    override fun onItemDismiss(position: Int) {
        // SavedItemService's list also holds journeys, so the item is removed from it by type and
        // id, and from the local list by position.
        SavedItemService.removeItem(mContext, savedItems!![position])
        // removeItemAtIndex notifies a full data change, so every visible row is bound again after
        // a swipe.
        this.removeItemAtIndex(position)

        mListener!!.onSavedRouteDeleted()
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The local list and the adapter notification are swapped with the two positions. The
        // stored list also holds journeys, so the two items are swapped at their places in it.
        Collections.swap(savedItems, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        val stored = SavedItemService.getSavedItems(mContext)
        // After Collections.swap, fromPosition holds the item that was at toPosition. Both stored
        // positions are swapped, so the stored list ends in the same order either way.
        SavedItemService.swapItems(mContext, stored.indexOf(savedItems!![fromPosition]), stored.indexOf(savedItems!![toPosition]))
        return true
    }

    // If the list is null, nothing is removed, but the adapter is still notified.
    fun removeItemAtIndex(index: Int) {
        if (savedItems != null) {
            savedItems!!.removeAt(index)
        }

        notifyDataSetChanged()
    }

    // Takes the caller's list without copying it and rebinds all rows.
    fun setSavedItems(savedItems: ArrayList<SavedItem>?) {
        this.savedItems = savedItems
        notifyDataSetChanged()
    }

    // Ids with no entry count as collapsed. The first toggle stores true, and later toggles invert
    // the stored value.
    private val cameraExpanded = HashMap<Long, Boolean>()
    private val travelTimeExpanded = HashMap<Long, Boolean>()

    private fun toggleCamera(camera: Camera) {
        if (cameraExpanded.containsKey(camera.id)) {
            cameraExpanded.put(camera.id, !cameraExpanded[camera.id]!!)
        } else {
            cameraExpanded.put(camera.id, true)
        }
    }

    private fun toggleTravelTime(travelTime: TravelTime) {
        if (travelTimeExpanded.containsKey(travelTime.id)) {
            travelTimeExpanded.put(travelTime.id, !travelTimeExpanded[travelTime.id]!!)
        } else {
            travelTimeExpanded.put(travelTime.id, true)
        }
    }

    // Returns false for a null item or an id with no entry, so new or missing items start
    // collapsed.
    private fun isCameraExpanded(camera: Camera?): Boolean {
        return camera != null && cameraExpanded.containsKey(camera.id) && cameraExpanded[camera.id]!!
    }

    private fun isTravelTimeExpanded(travelTime: TravelTime?): Boolean {
        return travelTime != null && travelTimeExpanded.containsKey(travelTime.id) && travelTimeExpanded[travelTime.id]!!
    }

    // The host is told when a saved route card is tapped and after any saved item is swiped away.
    interface SavedItemAdapterListener {
        fun onSavedRouteClick(savedUserJourney: SavedUserJourney?)
        fun onSavedRouteDeleted()
    }

    // Finds every view once at creation; bindTravelTime then only sets values on these fields.
    private inner class TravelTimeViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameText: TextView = itemView.findViewById(R.id.nameText); val directionText: TextView = itemView.findViewById(R.id.directionText); val statusIcon: ImageView = itemView.findViewById(R.id.statusIcon); val timeText: TextView; val labelText: TextView; val updatedText: TextView; val expandButton: ImageButton; val detailsLayout: RelativeLayout; val segmentsTable: TableLayout; val splitsTable: TableLayout

        init {
            this.timeText = itemView.findViewById(R.id.timeText)
            this.labelText = itemView.findViewById(R.id.labelTextView)
            this.updatedText = itemView.findViewById(R.id.updatedText)
            this.expandButton = itemView.findViewById(R.id.expandButton)
            this.detailsLayout = itemView.findViewById(R.id.detailsLayout)
            this.segmentsTable = itemView.findViewById(R.id.segmentsTable)
            this.splitsTable = itemView.findViewById(R.id.splitsTable)
        }

    }

    // The date field is read from the layout's updatedText view.
    private inner class CameraViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelText: TextView; val descriptionText: TextView; val dateText: TextView; val placeholderImage: ImageView; val cameraImage: ImageView; val expandButton: ImageButton

        init {
            this.descriptionText = itemView.findViewById(R.id.descriptionTextView)
            this.labelText = itemView.findViewById(R.id.labelTextView)
            this.dateText = itemView.findViewById(R.id.updatedText)
            this.placeholderImage = itemView.findViewById(R.id.placeholderImage)
            this.cameraImage = itemView.findViewById(R.id.cameraImage)
            this.expandButton = itemView.findViewById(R.id.expandButton)
        }
    }

    // Unlike the other holders, this one is not private.
    inner class SavedRouteViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val routeNameText: TextView; val routeTimeText: TextView

        init {
            this.routeNameText = itemView.findViewById(R.id.textViewRouteName)
            this.routeTimeText = itemView.findViewById(R.id.textViewRouteTime)
            // The placeholder text is set when the holder is created and again on each bind.
            routeTimeText.text = "---"
        }
    }

    companion object {

        /**
         * Only the travel time type has a named constant; the camera and journey type strings are
         * written inline where they are matched.
         */
        const val TRAVEL_TIME = "TravelTime"
    }
}
