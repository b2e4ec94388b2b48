/*
 * Holds the home screen's closure list as LiveData, with a loading flag and a refresh signal as
 * StateFlows. Building the view model starts a fetch from the repository. On success the About
 * entry is appended and, if alert messages were stored earlier, the first alert is put at the head
 * of the list. Messages can also arrive later through updateMessage, which rewrites the current
 * list in place and then emits a refresh event. Either way, alerts and closures are merged
 * whichever arrives first.
 */
package au.gov.belleren.vicroads.victraffic.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import au.gov.belleren.vicroads.victraffic.Event
import au.gov.belleren.vicroads.victraffic.R
import au.gov.belleren.vicroads.victraffic.api.DataRepository
import au.gov.belleren.vicroads.victraffic.data.model.About
import au.gov.belleren.vicroads.victraffic.data.model.AlertMessage
import au.gov.belleren.vicroads.victraffic.data.model.ClosureType
import au.gov.belleren.vicroads.victraffic.models.Message
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val dataService: DataRepository
) : ViewModel() {

    /**
     * Starts as an empty ArrayList, so the cast in updateMessage holds even before the first fetch
     * completes.
     */
    private val closureList = MutableLiveData<List<ClosureType>>(arrayListOf())
    /**
     * Stays true until the first fetch answers, whether it succeeds or fails.
     */
    private val loadingState = MutableStateFlow(true)
    var loading = loadingState.asStateFlow()

    private val refreshEvents = MutableStateFlow(Event(Unit))
    var refreshList = refreshEvents.asStateFlow()

    /**
     * Only ever set from a non-empty list, so a non-null value means there are alerts to merge
     * into later fetch results.
     */
    private val messages = MutableLiveData<List<Message>>()

    init {
        fetchRoadClosures()
    }

    private fun mergeMessages(
        messages: List<Message>?,
        incidents: ArrayList<ClosureType>?
    ) {
        // if we have a alert message, add it to our list to be showed
        if (messages != null && messages.isNotEmpty()) {
            this.messages.value = messages
            // replace it in case we have another in the queue

            if (incidents != null && incidents.isNotEmpty() && incidents[0] is AlertMessage) {
                incidents.removeAt(0)
            }
            // Add our alert message first, so it displays at top of list
            incidents?.add(0, AlertMessage(messages[0].message))
            // Reassign our closure list, with latest data including our alerts
            closureList.value = incidents
        }
    }

    fun updateMessage(messages: List<Message>?) {
        val incidents = closureList.value as ArrayList<ClosureType>
        mergeMessages(messages, incidents)
        // A new event is assigned even when messages are null or empty and the list is left
        // unchanged.
        refreshEvents.value = Event(Unit)
    }


    fun getDataService(): DataRepository {
        return dataService
    }

    private fun addAboutSection(incidents: ArrayList<ClosureType>) {
        incidents.add(About(R.string.section_about, R.string.about_this_app_body))
    }

    fun fetchRoadClosures() {
        dataService.getIncidents(object : DataRepository.DataServiceListener<ClosureType> {
            override fun success(
                incidents: List<ClosureType>?, isSame: Boolean
            ) {
                loadingState.value = false
                // Fallback list used when no incidents are returned
                val incidentsList: ArrayList<ClosureType> = arrayListOf()
                // The About entry is appended before merging, so it stays last while any alert
                // goes first.
                addAboutSection((incidents ?: incidentsList) as ArrayList<ClosureType>)

                messages.value?.let { mergeMessages(it, (incidents ?: incidentsList) as ArrayList<ClosureType>) } ?: run {
                    closureList.value = incidents ?: incidentsList
                }
            }

            override fun failure() {
                Log.d("HomeFragment", "failed loading incidents")
                loadingState.value = false
            }
        })
    }

    fun getClosureList(): LiveData<List<ClosureType>> {
        return closureList
    }
}
