/*
 * Holds one road closure event as a Parcelable value and derives its display icon, time, headings
 * and impact label from the raw fields. Each method reads only the constructor properties and
 * keeps no state, so the methods can be called in any order; the class also serves as a
 * ClosureDetailsUIState.
 */
package au.gov.belleren.vicroads.victraffic.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.ui.text.capitalize
import au.gov.belleren.vicroads.victraffic.R
import au.gov.belleren.vicroads.victraffic.mapper.EventSubType
import au.gov.belleren.vicroads.victraffic.mapper.EventType
import au.gov.belleren.vicroads.victraffic.mapper.toData
import com.google.android.gms.maps.model.LatLng
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.parcel.Parcelize

/**
 * eventType defaults to FIRE, so an instance built without a type shows icon_fire from
 * alertTypeImageResource.
 */
@Keep
@Parcelize
data class ClosureDetails(
    val closedRoadName: String? = "",
    val closedRoadSesRegion: String? = null,
    val created: String? = null,
    val description: String? = null,
    val endIntersectionLocality: String? = "",
    val endIntersectionRoadName: String? = "",
    val eventSubtype: EventSubType? = null,
    val eventType: EventType? = EventType.FIRE,
    val id: Int = 0,
    val impactDirection: String? = "",
    val impactType: String? = null,
    val location: LatLng? = null,
    val localGovernmentArea: String? = "",
    val srns: String? = null,
    val startIntersectionLocality: String? = "",
    val startIntersectionRoadName: String? = "",
    val vicroadsSourceName: String? = ""
) : ClosureDetailsUIState(), Parcelable {
    /**
     * This when has no else branch, so any new EventType value needs its own branch here before
     * the code compiles.
     */
    fun alertTypeImageResource(): Int =
        when (eventType) {
            EventType.HAZARD -> {
                when (eventSubtype) {
                    EventSubType.DEBRIS_ON_ROAD -> {
                        R.drawable.icon_debris
                    }

                    EventSubType.VEHICLE_BREAKDOWN -> {
                        R.drawable.icon_breakdown
                    }

                    EventSubType.WEATHER_EVENT -> {
                        R.drawable.icon_weather
                    }

                    EventSubType.STATIONARY_VEHICLE -> {
                        R.drawable.icon_towing
                    }

                    else -> {
                        // A null subtype also lands here, as does any hazard subtype not listed
                        // above.
                        R.drawable.icon_road_damage
                    }
                }
            }

            EventType.CRASH -> {
                R.drawable.icon_vehicle_collision
            }

            EventType.FLOODING -> {
                R.drawable.icon_flood
            }

            EventType.ROADWORKS -> {
                R.drawable.icon_roadworks
            }

            EventType.FIRE -> {
                R.drawable.icon_fire
            }

            null -> {
                R.drawable.icon_road_damage
            }
        }

    fun impactTime(): String {
        // The created field should begin in this pattern; otherwise it is shown as it is. Only a
        // leading match is read, in the device time zone.
        val inputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        // With a ParsePosition, parse returns null instead of throwing on a mismatch, so both a
        // null and an unparseable created value fall back here; null becomes an empty string.
        val date = created?.let { inputDateFormat.parse(it, ParsePosition(0)) } ?: return created.orEmpty()

        val outputDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        // date is never null at this point, so the let always runs; month names and AM/PM follow
        // the device locale.
        val formattedDate = date?.let { outputDateFormat.format(it) }

        val outputTimeFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
        val formattedTime = date?.let { outputTimeFormat.format(it) }

        // The result reads as "dd MMM yyyy at h:mm a", with a 12-hour clock and no leading zero on
        // the hour.
        return "$formattedDate at $formattedTime"
    }

    /**
     * Only the "Sitreps" source gets a subheading. Flooding and fire are checked first so their
     * fixed text wins over the generic branch.
     */
    fun subHeading(): String? {
        return when {
            vicroadsSourceName == "Sitreps" && eventType == EventType.FLOODING -> {
                "Road Impacted by Flood"
            }

            vicroadsSourceName == "Sitreps" && eventType == EventType.FIRE -> {
                "Road Impacted by Fire"
            }

            vicroadsSourceName == "Sitreps" -> {
                // capitalize applies only to the eventType text, so subtype text is shown exactly
                // as toData returns it.
                this.eventSubtype?.toData()
                    ?: this.eventType?.toData()
                        ?.capitalize(androidx.compose.ui.text.intl.Locale.current)
            }

            else -> {
                null
            }
        }
    }

    /**
     * A non-empty srns is appended in brackets, as "name (srns)"; a null or empty srns gives
     * closedRoadName alone.
     */
    fun heading(): String? =
        srns?.takeIf { it.isNotEmpty() }?.let {
            "$closedRoadName ($srns)"
        } ?: closedRoadName

    /**
     * Matching is exact and case-sensitive against hyphenated input, and the output uses an en
     * dash; any other value, including null, gives plain "Road Closed".
     */
    fun impactType(): String {
        return when (impactType) {
            "Closures - Residents Access Only" -> "Road Closed – Resident Access Only"
            "Closures - Authorised Access Only" -> "Road Closed – Authorised Access Only"
            "Closures - Emergency Services Access Only" -> "Road Closed – Emergency Services Access Only"
            else -> "Road Closed"
        }
    }
}
