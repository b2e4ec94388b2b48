/*
 * Shows the home list of incidents, a retirement notice on every view creation, and an upgrade
 * prompt when the repository reports one is required. The view model's loading flow drives a
 * progress HUD, and its refreshList flow redraws the RecyclerView adapter. A local broadcast
 * copies MessageService messages into the view model. onResume registers the receiver, asks
 * MainActivity to fetch messages and starts a five-minute road-closure timer, and onPause undoes
 * these steps, so the two must stay paired. The host must implement
 * HomeFragmentInteractionListener, which receives incident taps from the adapter.
 */
package au.gov.belleren.vicroads.victraffic.fragments

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.gov.belleren.vicroads.victraffic.MainActivity
import au.gov.belleren.vicroads.victraffic.R
import au.gov.belleren.vicroads.victraffic.adapters.HomeAdapter
import au.gov.belleren.vicroads.victraffic.api.DataRepository
import au.gov.belleren.vicroads.victraffic.databinding.FragmentHomeBinding
import au.gov.belleren.vicroads.victraffic.services.MessageService
import au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel
import com.kaopiz.kprogresshud.KProgressHUD
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {

    /**
     * The repository used to fetch data
     */
    @Inject
    lateinit var dataService: DataRepository

    /**
     * Holds the host from onAttach until onDetach; the adapter callback forwards incident taps
     * through it.
     */
    private var interactionListener: HomeFragmentInteractionListener? = null
    val viewModel: HomeViewModel by viewModels()

    private var layoutManager: RecyclerView.LayoutManager? = null
    internal var adapter: HomeAdapter? = null
    /**
     * Created in onViewCreated, then read by the broadcast receiver and stopped in onPause.
     */
    private var messageService: MessageService? = null

    private var progressHud: KProgressHUD? = null
    /**
     * A new Timer is created on each resume and cancelled on each pause, so only one runs while
     * the fragment is resumed.
     */
    private var refreshTimer: Timer? = null

    /**
     * The first run comes after 300000 ms, then it repeats every 5 * 60 * 1000 = 300000 ms (five
     * minutes). run() executes on the Timer's own background thread, not the main thread.
     */
    private fun startRefreshTimer() {
        refreshTimer = Timer()
        refreshTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                viewModel.fetchRoadClosures()
            }
        }, 300000, (5 * 60 * 1000).toLong())
    }

    /**
     * Does nothing when no HUD has been created yet or it is already hidden.
     */
    private fun dismissProgress() {
        if (progressHud != null && progressHud!!.isShowing) {
            progressHud!!.dismiss()
        }
    }

    /**
     * Registered for "event-messages-updated" only while resumed; each broadcast copies the
     * service's current message list into the view model.
     */
    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.updateMessage(messageService!!.messages)
        }
    }


    /**
     * Lookups go through requireView(), so this must run after onCreateView has returned, as it
     * does from onViewCreated.
     */
    private fun setupRecyclerView(view: View?) {
        layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.homeRecyclerView).layoutManager = layoutManager

        // The adapter reports a tapped incident's id, which is passed straight on to the host
        // activity.
        adapter =
            HomeAdapter(object : HomeAdapter.HomeAdapterListener {
                override fun onIncidentClick(incidentId: Int) {
                    interactionListener!!.onIncidentClick(incidentId)
                }
            })
        requireView().findViewById<RecyclerView>(R.id.homeRecyclerView).adapter = adapter

    }

    /**
     * The early return keeps a second HUD from stacking over a visible one; the HUD cannot be
     * cancelled and dims the screen by half.
     */
    private fun showProgress() {
        if (progressHud != null && progressHud!!.isShowing) {
            return
        }
        progressHud = KProgressHUD.create(this.requireActivity())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("Please wait")
            .setCancellable(false)
            .setDimAmount(0.5f)
            .show()
    }


    private fun registerMessageReceiver() {
        LocalBroadcastManager.getInstance(this.requireActivity()).registerReceiver(
            messageReceiver,
            IntentFilter("event-messages-updated")
        )
    }

    private fun stopMessageRefresh() {
        if (messageService != null) {
            messageService!!.stopRefreshTimer()
        }
    }

    /**
     * Fails at attach time when the host lacks the listener, instead of failing later at the first
     * incident tap.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeFragmentInteractionListener) {
            interactionListener = context
        } else {
            throw RuntimeException(
                context
                    .toString() + " must implement HomeFragmentInteractionListener"
            )
        }
    }

    /**
     * Setting the lifecycle owner lets the layout's data-bound expressions on viewModel follow
     * this fragment's lifecycle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentHomeBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        interactionListener = null
    }

    override fun onPause() {
        super.onPause()
        stopMessageRefresh()
        // onResume registers the receiver again.
        LocalBroadcastManager.getInstance(this.requireActivity()).unregisterReceiver(messageReceiver)
        // refreshTimer is assigned in onResume, which always runs before onPause, so it is
        // non-null here.
        refreshTimer!!.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered before messages are fetched, so the update broadcast from
        // that fetch is not missed.
        registerMessageReceiver()
        (activity as MainActivity?)!!.fetchMessages()
        startRefreshTimer()
    }

    /**
     * Every time the view is created, a non-cancellable retirement dialog appears, and only its
     * accept button closes it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // show the app retirement alert
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())

        val inflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.custom_alert_dialog_for_app_retirement, null)
        builder.setView(dialogLayout)
        builder.setCancelable(false)

        val alertDialog: AlertDialog = builder.create();

        alertDialog.show()

        val acceptButton: View = dialogLayout.findViewById(R.id.accept_button)
        acceptButton.setOnClickListener { v -> dismissDialog(alertDialog, v) }


        // onViewCreated runs before onResume, so the service exists before the receiver can use
        // it.
        messageService = MessageService(activity, dataService)

        // check forced upgrade
        dataService.getForcedUpgrade(requireActivity(), object : DataRepository.ForceUpgradeServiceListener {
            // Only a true result acts. It shows a non-cancellable dialog whose update button opens
            // the store page, and no handler here dismisses that dialog.
            override fun success(forceUpgradeRequired: Boolean) {
                if (forceUpgradeRequired) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
                    val inflater: LayoutInflater = layoutInflater
                    val dialogLayout: View = inflater.inflate(R.layout.custom_dialog, null)
                    builder.setView(dialogLayout)
                    builder.setCancelable(false)
                    dialogLayout.findViewById<View>(R.id.update_button).setOnClickListener { v-> openAppStore(this@HomeFragment, v); }
                    builder.create().show()
                }
            }
        })

        setupRecyclerView(view)

        /** observer flow **/
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors are scoped to viewLifecycleOwner, so they stop when the view is
            // destroyed. true shows the HUD, and false or null hides it.
            viewModel.loading
                .collect { isLoading ->
                    if (isLoading == true) {
                        showProgress()
                    } else {
                        dismissProgress()
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Any emission redraws the whole list; the emitted value itself is not read.
            viewModel.refreshList.collect { refreshlist ->
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only closes the dialog; the clicked view is ignored.
     */
    private fun dismissDialog(dialog: AlertDialog, view: View?) {
        dialog.dismiss()
    }

    /**
     * Tries the https store page first. If no activity can handle it, the code falls back to the
     * market: scheme, and a second ActivityNotFoundException propagates to the caller.
     */
    private fun openAppStore(fragment: HomeFragment, view: View?) {
        try {
            //Open the Google Play page.
            fragment.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=au.gov.belleren.vicroads.victraffic&hl=en_AU&gl=US")
                )
            )
        } catch (e: ActivityNotFoundException) {
            //Fall back to the market link.
            fragment.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=au.gov.belleren.vicroads.victraffic&hl=en_AU&gl=US")
                )
            )
        }
    }

    /**
     * Contract the host activity must fulfil, checked in onAttach.
     */
    interface HomeFragmentInteractionListener {
        fun onIncidentClick(incidentId: Int)
    }

    companion object {
        const val TAG = "HomeFragment"

        @JvmStatic
        fun newInstance(): HomeFragment {
            // The fragment is given an empty arguments bundle, so arguments is non-null but holds
            // no keys.
            val fragment = HomeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
