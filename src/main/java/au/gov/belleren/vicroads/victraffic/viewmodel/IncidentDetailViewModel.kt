/*
 * Holds the UI state for one incident's detail screen. The state moves from Loading to either the
 * fetched details or Error, depending on how the repository answers.
 */
package au.gov.belleren.vicroads.victraffic.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import au.gov.belleren.vicroads.victraffic.api.DataRepository
import au.gov.belleren.vicroads.victraffic.data.model.ClosureDetails
import au.gov.belleren.vicroads.victraffic.data.model.ClosureDetailsUIState
import au.gov.belleren.vicroads.victraffic.data.model.Error
import au.gov.belleren.vicroads.victraffic.data.model.Loading
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class IncidentDetailViewModel @Inject constructor(
    private val dataService: DataRepository
) : ViewModel() {

    private val mutableUiState = MutableStateFlow<ClosureDetailsUIState>(Loading)
    /**
     * Starts as Loading, so collectors see a loading state before fetchDetail is called.
     */
    var uiState: StateFlow<ClosureDetailsUIState> = mutableUiState.asStateFlow()

    fun getDataService(): DataRepository {
        return dataService
    }

    fun fetchDetail(id: Int) {
        // Reset first, so a second call shows Loading again instead of the previous incident.
        mutableUiState.value = Loading
        dataService.getIncidentDetail(object : DataRepository.DataListener<ClosureDetails> {
            override fun success(incident: ClosureDetails?) {
                // A null result leaves the state at Loading.
                incident?.let { mutableUiState.value = incident }
            }

            override fun failure() {
                Log.d("HomeFragment", "failed loading incidents")
                mutableUiState.value = Error
            }
        }, id)
    }
}
