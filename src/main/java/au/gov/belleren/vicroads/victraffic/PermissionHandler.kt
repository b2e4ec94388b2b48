/*
 * Reads the device's last known location only when both fine and coarse location permissions are
 * granted, and keeps it in a cache. doUserLocation asks for the permissions when they are missing
 * on Android M and later, then tries the read straight away. getLocation returns a fresh read and
 * leaves the cache alone.
 */
package au.gov.belleren.vicroads.victraffic

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat

class PermissionHandler {
    private var mUserLocation: Location? = null

    private fun findLastKnownLocation(context: Context): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val criteria = Criteria()
        var location: Location? = null
        // If either permission is denied, no read happens and the method returns null.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            // Passing false lets getBestProvider choose among all providers, including disabled
            // ones. The !! throws NullPointerException if it returns null. getLastKnownLocation
            // can still return null when the provider has no fix.
            location = locationManager.getLastKnownLocation(
                locationManager.getBestProvider(
                    criteria,
                    false
                )!!
            )
        }
        return location
    }

    fun getmUserLocation(): Location? {
        return mUserLocation
    }

    fun doUserLocation(activity: Activity) {
        // Below Android M, permissions are granted at install time, so the read goes ahead without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getUserLocation(activity)
        } else if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The request is asynchronous. Its answer comes back later through the activity with
            // PERMISSION_LOCATION_REQUEST_CODE, so the read on the next line still sees the
            // permissions as they were before the prompt.
            activity.requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ),
                PERMISSION_LOCATION_REQUEST_CODE
            )
            getUserLocation(activity)
        } else {
            getUserLocation(activity)
        }
    }

    fun getLocation(context: Context): Location? {
        return findLastKnownLocation(context)
    }

    fun getUserLocation(context: Context) {
        // Overwrites the cache every time, even with null, so a denied read clears any earlier
        // location.
        mUserLocation = findLastKnownLocation(context)
    }


    companion object {
        const val PERMISSION_LOCATION_REQUEST_CODE = 76
    }
}
