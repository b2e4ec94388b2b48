/*
 * Describes one road closure or traffic event as a parcelable ClosureType, and maps its event type
 * and subtype to a drawable icon id for display.
 */
package au.gov.belleren.vicroads.victraffic.data.model

import android.os.Parcelable

import androidx.annotation.Keep

import au.gov.belleren.vicroads.victraffic.R
import au.gov.belleren.vicroads.victraffic.mapper.EventSubType
import au.gov.belleren.vicroads.victraffic.mapper.EventType

import com.google.android.gms.maps.model.LatLng

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable implementation from these constructor properties.
 */
@Parcelize
@Keep
data class Closure(
    val id: Int,
    val closedRoadName: String,
    val image: String,
    val status: String,
    val eventType: EventType?,
    val eventSubType: EventSubType?,
    val eventDueTo: String?,
    val closedRoadSesRegion: String,
    val numberLanesImpacted: String?,
    val impactDelay: String?,
    val impactDirection: String?,
    val iconType: String?,
    val coordinate: LatLng?
) : ClosureType(), Parcelable {

    /**
     * Chooses an icon by event type, and only HAZARD looks further at eventSubType; for example,
     * HAZARD with VEHICLE_BREAKDOWN gives icon_breakdown, while a null eventType gives
     * icon_road_damage.
     */
    fun alertTypeImageResource(): Int {
        return when (eventType) {
            EventType.CRASH -> {
                R.drawable.icon_vehicle_collision
            }
            EventType.FLOODING -> {
                R.drawable.icon_flood
            }
            EventType.HAZARD -> {
                // Any subtype not listed here, including null, falls back to the road-damage icon.
                when (eventSubType) {
                    EventSubType.DEBRIS_ON_ROAD -> R.drawable.icon_debris
                    EventSubType.WEATHER_EVENT -> R.drawable.icon_weather
                    EventSubType.STATIONARY_VEHICLE -> R.drawable.icon_towing
                    EventSubType.VEHICLE_BREAKDOWN -> R.drawable.icon_breakdown
                    EventSubType.ROAD_DAMAGE -> R.drawable.icon_road_damage
                    else -> R.drawable.icon_road_damage
                }
            }
            EventType.ROADWORKS -> {
                R.drawable.icon_roadworks
            }
            EventType.FIRE -> R.drawable.icon_fire
            // Because this when is an expression over a nullable enum, it must cover null as well
            // as every EventType value to compile.
            null -> R.drawable.icon_road_damage
        }
    }
}
