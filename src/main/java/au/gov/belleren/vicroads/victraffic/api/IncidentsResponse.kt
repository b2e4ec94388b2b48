/*
 * Gson model mapping the disruptions array to incidents, which stays null when the field is
 * absent.
 */
package au.gov.belleren.vicroads.victraffic.api

import com.google.gson.annotations.SerializedName

import unnamed.IncidentRemote

data class IncidentsResponse(@SerializedName("disruptions") val incidents: List<IncidentRemote>? = null)
