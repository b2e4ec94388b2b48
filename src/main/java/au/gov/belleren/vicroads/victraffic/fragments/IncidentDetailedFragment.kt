/*
 * Shows one incident's details. The id given to newInstance is read in onCreate and passed to the
 * view model's fetchDetail, and the view model's uiState flow then drives both the Compose
 * DetailView and a modal spinner. A separate collector shows the spinner while the state is
 * Loading and dismisses it on any other state.
 */
package au.gov.belleren.vicroads.victraffic.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import au.gov.belleren.vicroads.victraffic.compose.DetailView
import au.gov.belleren.vicroads.victraffic.data.model.Loading
import au.gov.belleren.vicroads.victraffic.viewmodel.IncidentDetailViewModel
import com.kaopiz.kprogresshud.KProgressHUD
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Incident Detail screen
 */
@AndroidEntryPoint
class IncidentDetailedFragment : Hilt_IncidentDetailedFragment() {
    private val viewModel: IncidentDetailViewModel by viewModels()

    private var progressHud: KProgressHUD? = null

    companion object {
        fun newInstance(id: Int): IncidentDetailedFragment = IncidentDetailedFragment().apply {
            // This key must match the one read in onCreate.
            arguments = Bundle().apply { putInt("Id", id) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val itemId = arguments?.getInt("Id")
        // The fragment must be built through newInstance. With no arguments this throws; with
        // arguments but no "Id" entry, getInt yields 0.
        viewModel.fetchDetail(itemId!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Return View for Compose UI embedded
        return ComposeView(requireContext()).apply {
            setContent {
                val viewState by viewModel.uiState.collectAsState()
                // Each new uiState value recomposes the screen. A null state would throw here.
                DetailView(viewState!!)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                if (state is Loading) {
                    showProgress()
                } else {
                    dismissProgress()
                }
            }
        }
    }

    private fun dismissProgress() {
        if (progressHud?.isShowing == true) {
            progressHud?.dismiss()
        }
    }

    private fun showProgress() {
        // Repeated Loading emissions do not stack a second spinner.
        if (progressHud?.isShowing == true) return
        progressHud = KProgressHUD.create(requireActivity()).apply {
            setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            setLabel("Please wait")
            // The user cannot dismiss the spinner; only a non-Loading state closes it.
            setCancellable(false)
            setDimAmount(.5f)
            show()
        }
    }
}
