/*
 * Shows the user's saved items in a list and keeps the travel time and camera data behind them
 * current. Each resume reloads the saved items from SavedItemService. If any exist, it shows a
 * progress HUD, restarts a five-minute timer and requests travel times and cameras through
 * DataService without waiting between the two calls. Four flags record which requests have
 * finished or failed, and only when both have settled are the items bound to the adapter and the
 * HUD dismissed. Route taps are passed to the host activity, which must implement the listener
 * interface.
 */
package au.gov.belleren.vicroads.victraffic.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.gov.belleren.vicroads.victraffic.R
import au.gov.belleren.vicroads.victraffic.adapters.SavedItemViewAdapter
import au.gov.belleren.vicroads.victraffic.api.DataService
import au.gov.belleren.vicroads.victraffic.compose.EmptyView
import au.gov.belleren.vicroads.victraffic.compose.FooterView
import au.gov.belleren.vicroads.victraffic.helper.SimpleItemTouchHelperCallback
import au.gov.belleren.vicroads.victraffic.models.Camera
import au.gov.belleren.vicroads.victraffic.models.SavedItem
import au.gov.belleren.vicroads.victraffic.models.TravelTime
import au.gov.belleren.vicroads.victraffic.models.directions.SavedUserJourney
import au.gov.belleren.vicroads.victraffic.services.SavedItemService
import com.kaopiz.kprogresshud.KProgressHUD
import java.util.Timer
import java.util.TimerTask

class SavedFragment : VicTrafficFragment() {

    /**
     * Callback the host activity must implement, otherwise onAttach throws; taps on saved routes
     * are passed through it.
     */
    interface SavedFragmentInteractionListener {
        fun onSavedRouteClick(savedUserJourney: SavedUserJourney?)
    }

    /**
     * Snapshot of the saved items taken on each load. It is null until the first loadSavedItems,
     * and updateVisibility treats null differently from an empty list.
     */
    private var savedItems: ArrayList<SavedItem>? = null
    private var savedItemViewAdapter: SavedItemViewAdapter? = null
    private var interactionListener: SavedFragmentInteractionListener? = null
    /**
     * loadData resets these four flags and each DataService callback sets one of them. A request
     * counts as settled when either its loaded or its failed flag is true.
     */
    private var travelTimesLoaded = false
    private var camerasLoaded = false
    private var travelTimesFailed = false
    private var camerasFailed = false
    private var progressHud: KProgressHUD? = null
    /**
     * Replaced together with refreshTask by startRefreshTimer. refreshTask is lateinit, so
     * restartTimer only touches it once a timer exists.
     */
    private var refreshTimer: Timer? = null
    private lateinit var refreshTask: TimerTask

    private lateinit var emptyView: ComposeView
    private lateinit var footerView: ComposeView

    private fun startRefreshTimer() {
        // A new Timer is created each time because a cancelled java.util.Timer cannot schedule
        // further tasks.
        refreshTimer = Timer()
        refreshTask = object : TimerTask() {
            override fun run() {
                refreshIfHasItems()
            }
        }
        // refresh every five minutes
        refreshTimer!!.scheduleAtFixedRate(
            refreshTask,
            300000L,
            300000L
        )
    }

    private fun onLoadFinished() {
        // Example: travel times succeed and cameras fail, giving (true || false) && (false ||
        // true), so items are still bound with one failed request. Until the second callback
        // arrives, nothing happens.
        if ((travelTimesLoaded || travelTimesFailed) && (camerasLoaded || camerasFailed)) {
            bindItems()
            hideProgress()
        }
    }

    private fun loadData() {
        // Flags are cleared before the requests go out so that values left from the previous round
        // do not count toward this one.
        travelTimesLoaded = false
        travelTimesFailed = false
        camerasLoaded = false
        camerasFailed = false

        DataService.getTravelTimes(
            context,
            object : DataService.DataServiceListener<TravelTime?> {
                // The returned objects and isSame are ignored; success only marks this request as
                // settled.
                override fun success(objects: List<TravelTime?>?, isSame: Boolean) {
                    travelTimesLoaded = true
                    onLoadFinished()
                }

                override fun failure() {
                    travelTimesFailed = true
                    onLoadFinished()
                    Log.d("SavedFragment", "failed getting travel times!")
                }
            })

        DataService.getCameras(
            context,
            object : DataService.DataServiceListener<Camera?> {
                override fun success(objects: List<Camera?>?, isSame: Boolean) {
                    camerasLoaded = true
                    onLoadFinished()
                }

                override fun failure() {
                    camerasFailed = true
                    onLoadFinished()
                    Log.d("SavedFragment", "failed getting cameras!")
                }
            })
    }

    private fun loadSavedItems() {
        // A fresh list replaces the old one on every load, so items removed from storage drop out
        // on the next resume.
        savedItems = ArrayList()
        savedItems!!.addAll(SavedItemService.getSavedItemsList(activity))

        val hasItems = savedItems!!.size > 0

        updateVisibility()

        // With no saved items nothing is fetched and the timer is not restarted, so a timer
        // cancelled in onPause stays stopped.
        if (hasItems) {
            showProgress()

            restartTimer()

            loadData()
        }
    }

    private fun hideProgress() {
        if (progressHud != null) {
            if (progressHud!!.isShowing) {
                progressHud!!.dismiss()
            }
        }
    }

    /**
     * Runs on the timer's schedule. Unlike loadSavedItems, it reuses the current savedItems and
     * shows no progress HUD.
     */
    private fun refreshIfHasItems() {
        val hasItems = savedItems != null && savedItems!!.size > 0

        updateVisibility()

        if (hasItems) {
            loadData()
        }
    }

    private fun restartTimer() {
        // purge clears the cancelled tasks from the old timer's queue, and the task itself is
        // cancelled so it cannot run again.
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
            refreshTimer!!.purge()
            refreshTask.cancel()
        }

        startRefreshTimer()
    }

    private fun updateVisibility() {
        // A null list means no load has happened yet, so the list and the empty view are hidden
        // and only the footer shows.
        if (savedItems == null) {
            emptyView.visibility = View.GONE
            footerView.visibility = View.VISIBLE;
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE;
        } else {
            val hasItems = savedItems!!.size > 0
            emptyView.visibility = if (hasItems) View.VISIBLE else View.GONE
            footerView.visibility = if (hasItems) View.GONE else View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                if (hasItems) View.VISIBLE else View.GONE;
        }
    }

    /**
     * Both views start hidden and are appended to parent_view. This must run before any
     * updateVisibility call, because that method reads these lateinit fields.
     */
    private fun addFooterAndEmptyViews() {
        emptyView = ComposeView(requireContext())
        emptyView.apply {
            visibility = View.GONE
            setContent {
                EmptyView()
            }
        }

        footerView = ComposeView(requireContext())
        footerView.apply {
            visibility = View.GONE
            setContent {
                FooterView()
            }
        }

        requireView().findViewById<LinearLayout>(R.id.parent_view).addView(footerView);
        requireView().findViewById<LinearLayout>(R.id.parent_view).addView(emptyView);
    }

    private fun setupRecyclerView(view: View) {
        val savedItemListener: SavedItemViewAdapter.SavedItemAdapterListener =
            object : SavedItemViewAdapter.SavedItemAdapterListener {
                override fun onSavedRouteClick(savedUserJourney: SavedUserJourney?) {
                    // Throws if a tap arrives after onDetach has cleared interactionListener.
                    interactionListener!!.onSavedRouteClick(savedUserJourney)
                }

                // After a row is deleted, visibility is recomputed from savedItems; nothing is
                // reloaded from storage here.
                override fun onSavedRouteDeleted() {
                    updateVisibility()
                }
            }

        savedItemViewAdapter = SavedItemViewAdapter(requireActivity(), savedItemListener)

        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = savedItemViewAdapter

        //setup item touching callbacks and drawing
        val callback = SimpleItemTouchHelperCallback(savedItemViewAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
    }

    private fun showProgress() {
        // If a HUD is already showing, no second one is created; a dismissed HUD is replaced by a
        // new one.
        if (progressHud != null) {
            if (progressHud!!.isShowing) {
                return
            }
        }

        // The HUD is not cancellable by the user, so it stays until hideProgress runs from
        // onLoadFinished, onPause or onDestroy.
        progressHud = KProgressHUD.create(activity)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("Please wait")
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SavedFragmentInteractionListener) {
            interactionListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement SavedFragmentInteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_saved, container, false)
    }

    override fun onDestroy() {
        hideProgress()

        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        interactionListener = null
    }

    /**
     * Pausing stops the periodic refresh and dismisses any HUD; onResume reloads and restarts the
     * timer when items exist.
     */
    override fun onPause() {
        super.onPause()

        if (refreshTimer != null) {
            refreshTimer!!.cancel()
        }

        hideProgress()
    }

    override fun onResume() {
        super.onResume()
        loadSavedItems()
    }

    /**
     * The views are added and the adapter attached here, before onResume triggers the first
     * loadSavedItems.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addFooterAndEmptyViews()
        setupRecyclerView(view)
    }

    private fun bindItems() {
        // Hands the whole savedItems list to the adapter once both requests have settled.
        savedItemViewAdapter!!.setSavedItems(savedItems)
    }

    /**
     * Outside reloads take the same path as a resume, including the HUD and the timer restart.
     */
    override fun reloadData() {
        loadSavedItems()
    }

    companion object {

        @JvmStatic
        fun newInstance(): SavedFragment {
            val fragment = SavedFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
