/*
 * Shows one saved travel time or traffic camera by putting classic Android views inside Compose
 * through AndroidView. The factory inflates the shared saved-item cell and nests the layout for
 * that type inside its savedItemHolder. The update step looks up current data from DataService by
 * the saved id, fills the views and sets which parts show from the two top-level expanded maps. A
 * tap flips the map entry and then the view visibilities directly. Because the maps are top-level,
 * expanded state is shared by every item and outlives any single view.
 */
package au.gov.belleren.vicroads.victraffic.compose

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import au.gov.belleren.vicroads.victraffic.R
import au.gov.belleren.vicroads.victraffic.api.DataService
import au.gov.belleren.vicroads.victraffic.models.Camera
import au.gov.belleren.vicroads.victraffic.models.SavedItem
import au.gov.belleren.vicroads.victraffic.models.TravelTime
import au.gov.belleren.vicroads.victraffic.models.TravelTimeSegment
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import java.util.HashMap

// Expanded state of each saved item, keyed by its id
val mOpenTravelTimes = HashMap<Long, Boolean>()
/**
 * Nothing here removes entries, so an id stays recorded once it has been toggled; a missing id
 * reads as collapsed.
 */
val mOpenCameras = HashMap<Long, Boolean>()

/**
 * Any type other than "TravelTime" is treated as a camera. The factory builds the view, and update
 * fills it right after creation and again whenever Compose reruns it.
 */
@Composable
fun SavedListItem(savedItem: SavedItem) {
    // Captured here because the update lambda receives only the view, yet it needs resources and
    // an inflater.
    val localContext = LocalContext.current
    AndroidView(
        factory = { context ->
            if (savedItem.type == "TravelTime") {
                // A null parent with attachToRoot false returns the bare cell, which AndroidView
                // then adds to the composition itself.
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.cell_saved_item, null, false)
                val savedItemHolder = rootView.findViewById<FrameLayout>(R.id.savedItemHolder)
                // attachToRoot true places the travel-time layout inside savedItemHolder, so the
                // later findViewById calls on the root view reach its children.
                LayoutInflater.from(context)
                    .inflate(R.layout.cell_travel_times, savedItemHolder, true)


                rootView
            } else {
                // The camera branch builds the same shell and nests the camera layout in the same
                // holder.
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.cell_saved_item, null, false)
                val savedItemHolder = rootView.findViewById<FrameLayout>(R.id.savedItemHolder)
                LayoutInflater.from(context)
                    .inflate(R.layout.cell_traffic_camera, savedItemHolder, true)

                rootView
            }

        },
        update = {
            if(savedItem.type == "TravelTime"){
                // Nothing is filled in while DataService has no travel time for this saved id.
                val travelTime = DataService.getTravelTime(savedItem.id.toLong()) ?: return@AndroidView
                // Reading the map, not the current view state, lets a fresh view or a repeated
                // update restore the state the user chose.
                val expanded = travelTimeIsOpen(travelTime)


                it.findViewById<RelativeLayout>(R.id.travelDetailsTables).visibility =
                    if (expanded) View.VISIBLE else View.GONE

                it.findViewById<TextView>(R.id.updatedAtLabel)
                    .visibility = if (expanded) View.VISIBLE else View.GONE

                it.findViewById<TextView>(R.id.updatedAtTextView)
                    .visibility = if (expanded) View.VISIBLE else View.GONE
                // The travel-time cell hides its favourite button, while the camera cell below
                // shrinks its button to zero width instead.
                it.findViewById<ImageButton>(R.id.favouriteButton)
                    .visibility = View.GONE


                it.findViewById<TextView>(R.id.roadName).text = travelTime.name
                it.findViewById<TextView>(R.id.direction).text = travelTime.directionText
                it.findViewById<ImageView>(R.id.roadStatus).setImageDrawable(
                    ResourcesCompat.getDrawable(
                        localContext.resources,
                        travelTime.travelTimeStatusResource,
                        null
                    )
                )

                it.findViewById<TextView>(R.id.travelTime).text = travelTime.time
                it.findViewById<TextView>(R.id.updatedAtTextView).text =
                    travelTime.updatedDate
                // Both tables are emptied first so that repeated update calls rebuild the rows
                // rather than append duplicates.
                it.findViewById<TableLayout>(R.id.segmentsTable).removeAllViews()
                it.findViewById<TableLayout>(R.id.segmentTimesTable).removeAllViews()
                // Every segment adds a name row, but a time row is added only when its time is
                // non-null, so the times table can hold fewer rows than the segments table.
                for (segment in travelTime.segments) {
                    val inflater: LayoutInflater = localContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val index = travelTime.segments.indexOf(segment)
                    // The upper connector of a segment takes the colour of the segment above it,
                    // so the first segment has no previous one.
                    val previous = if (index != 0) {
                        travelTime.segments[index - 1]
                    } else {
                        null
                    }
                    // The times table is passed only as the parent for layout params, with attach
                    // false; the row is added to segmentsTable further down.
                    val segmentCell =
                        inflater.inflate(
                            R.layout.cell_travel_time_segment,
                            it.findViewById<TableLayout>(R.id.segmentTimesTable),
                            false
                        ) as TableRow
                    val segmentText = segmentCell.findViewById<TextView>(R.id.segmentNameTextView)
                    segmentText.text = segment.name
                    val upper = segmentCell.findViewById<View>(R.id.segmentLineUpper)
                    val lower = segmentCell.findViewById<View>(R.id.segmentLineLower)
                    // Upper is hidden on the first row and lower on the last. With 3 segments: row
                    // 0 shows only lower, row 1 shows both, row 2 shows only upper; a single
                    // segment shows neither.
                    upper.visibility = if (index == 0){
                        View.GONE
                    }
                    else {
                        View.VISIBLE
                    }
                    lower.visibility = if (index == travelTime.segments.size - 1){
                        View.GONE
                    }
                    else {
                        View.VISIBLE
                    }

                    // A drawable of 0 means no resource, so the connector keeps the background
                    // from the freshly inflated layout.
                    if (previous != null && previous.segmentDrawable != 0) {
                        upper.background = ResourcesCompat.getDrawable(
                            localContext.resources,
                            previous.segmentDrawable,
                            null
                        )
                    }
                    if (segment.segmentDrawable != 0) {
                        lower.background = ResourcesCompat.getDrawable(
                            localContext.resources,
                            segment.segmentDrawable,
                            null
                        )
                    }


                    it.findViewById<TableLayout>(R.id.segmentsTable).addView(segmentCell)
                    if (segment.time != null) {
                        val timeCell =
                            inflater.inflate(
                                R.layout.cell_travel_time_split,
                                it.findViewById<TableLayout>(R.id.segmentTimesTable),
                                false
                            ) as TableRow
                        val timeText = timeCell.findViewById<TextView>(R.id.segmentTimeTextView)
                        timeText.text = segment.time

                        it.findViewById<TableLayout>(R.id.segmentTimesTable).addView(timeCell)
                    }
                }
                // The listener is replaced on each update so it holds the latest travelTime. The
                // inner it is the update's root view, passed as the holder.
                it.setOnClickListener { view -> toggleTravelTimeDetails(travelTime, it, view) }
            }else{
                // getCamera can return null; then the visibilities still reset to collapsed, but
                // no content or click listener is set.
                val camera = DataService.getCamera(savedItem.id.toLong())
                val expanded = isCameraOpen(camera)

                it.findViewById<ImageView>(R.id.cameraFull).visibility =
                    if (expanded) View.VISIBLE else View.GONE
                it.findViewById<TextView>(R.id.updatedAtLabel)
                    .visibility = if (expanded) View.VISIBLE else View.GONE
                it.findViewById<TextView>(R.id.updatedAtTextView)
                    .visibility = if (expanded) View.VISIBLE else View.GONE
                // The thumbnail is the inverse of the full image: collapsed shows only the
                // thumbnail, expanded only the full image.
                it.findViewById<ImageView>(R.id.cameraThumbnail).visibility =
                    if (expanded) View.GONE else View.VISIBLE
                // Zeroing the width through layout params takes the button out of the row's space
                // without changing its visibility.
                it.findViewById<ImageButton>(R.id.favouriteButton)
                    .also { button ->
                        val params = button.layoutParams
                        params.width = 0
                        button.layoutParams = params
                    }


                if (camera != null) {
                    // Both views load the same URL. NO_CACHE skips Picasso's memory cache, so each
                    // update fetches the image again instead of reusing an earlier bitmap, with
                    // the placeholder shown until it arrives.
                    Picasso
                        .get()
                        .load(camera.imageUrl)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.camera_placeholder)
                        .into(it.findViewById<ImageView>(R.id.cameraThumbnail))
                    Picasso
                        .get()
                        .load(camera.imageUrl)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.camera_placeholder)
                        .into(it.findViewById<ImageView>(R.id.cameraFull))

                    it.findViewById<TextView>(R.id.cameraName).text = camera.description
                    it.findViewById<TextView>(R.id.updatedAtTextView).text =
                        camera.updatedDate
                    it.setOnClickListener { view -> toggleCameraDetails(camera, it, view) }
                }
            }
        }
    )
}

private fun isCameraOpen(camera: Camera?): Boolean {
    // Map values are always non-null Booleans, because only toggleCamera writes them. A missing
    // camera is collapsed.
    if (camera != null && mOpenCameras.containsKey(camera.id)) {
        return mOpenCameras[camera.id]!!
    }
    return false
}

/**
 * A first toggle stores true because an absent id counts as collapsed; later toggles flip it, so
 * absent → true → false → true.
 */
private fun toggleCamera(camera: Camera) {
    if (mOpenCameras.containsKey(camera.id)) {
        mOpenCameras[camera.id] = !(mOpenCameras[camera.id]!!)
    } else {
        mOpenCameras[camera.id] = true
    }
}

/**
 * Same rule as for cameras: the first toggle opens, later toggles flip.
 */
private fun toggleTravelTime(travelTime: TravelTime) {
    if (mOpenTravelTimes.containsKey(travelTime.id)) {
        mOpenTravelTimes[travelTime.id] = !(mOpenTravelTimes[travelTime.id]!!)
    } else {
        mOpenTravelTimes[travelTime.id] = true
    }
}

/**
 * Compares with true rather than forcing the value, so a missing entry and a false entry both read
 * as collapsed.
 */
fun travelTimeIsOpen(travelTime: TravelTime): Boolean {
    if (mOpenTravelTimes.containsKey(travelTime.id)) {
        return mOpenTravelTimes[travelTime.id] == true
    }

    return false
}

/**
 * The map is toggled first, but the new visibility is taken from the tables' current visibility,
 * not from the map. The label and timestamp then follow the tables. The two agree while the view
 * was last set from the map.
 */
private fun toggleTravelTimeDetails(travelTime: TravelTime, viewHolderTravelTime: View, view: View) {
    toggleTravelTime(travelTime)
    val newVisibility = viewHolderTravelTime.findViewById<RelativeLayout>(R.id.travelDetailsTables).visibility == View.GONE
    viewHolderTravelTime.findViewById<RelativeLayout>(R.id.travelDetailsTables)
        .setVisibility(if (newVisibility) View.VISIBLE else View.GONE)
    viewHolderTravelTime.findViewById<TextView>(R.id.updatedAtLabel)
        .setVisibility(if (newVisibility) View.VISIBLE else View.GONE)
    viewHolderTravelTime.findViewById<TextView>(R.id.updatedAtTextView)
        .setVisibility(if (newVisibility) View.VISIBLE else View.GONE)
}

/**
 * Like the travel-time toggle, this flips based on the full image's current visibility, with the
 * thumbnail set to the opposite state.
 */
private fun toggleCameraDetails(camera: Camera, viewHolderCamera: View, view: View) {
    toggleCamera(camera)

    val newVisibility = viewHolderCamera.findViewById<ImageView>(R.id.cameraFull)
        .visibility == View.GONE
    viewHolderCamera.findViewById<ImageView>(R.id.cameraFull)
        .setVisibility(if (newVisibility) View.VISIBLE else View.GONE)
    viewHolderCamera.findViewById<TextView>(R.id.updatedAtLabel)
        .setVisibility(if (newVisibility) View.VISIBLE else View.GONE)
    viewHolderCamera.findViewById<TextView>(R.id.updatedAtTextView)
        .setVisibility(if (newVisibility) View.VISIBLE else View.GONE)
    viewHolderCamera.findViewById<ImageView>(R.id.cameraThumbnail)
        .setVisibility(if (newVisibility) View.GONE else View.VISIBLE)
}
