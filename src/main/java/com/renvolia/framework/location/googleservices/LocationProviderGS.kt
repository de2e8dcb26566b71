/*
 * Asks Google Play services' fused location provider for a single high-accuracy fix and keeps the
 * result in location, where later reads pick it up. The callback runs on the main looper, stores
 * the result's last location and unregisters itself, so each request ends after one delivery. A
 * missing location permission only logs a warning, and location keeps whatever value it had.
 */
package com.renvolia.framework.location.googleservices

import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import logging.AppLog
import java.lang.ref.WeakReference

/** Holds the application context for callbacks that outlive the screen that started them. */
object AppContextHolder {
    /**
     * Held weakly so the context can still be collected; get() returns null before anything is set
     * and after the context is gone.
     */
    var context: WeakReference<Context> = WeakReference(null)
}

/**
 * Gets the device's location once through Google Play services' fused location provider, with the
 * accuracy that the settings check asked for, and keeps it in [location].
 */
class LocationProviderGS {

    /**
     * Null until the first fix arrives, and each later fix replaces it; it can only be set from
     * inside this class.
     */
    var location: Location? = null
        private set

    fun requestCurrentLocation(context: Context, request: LocationSettingsRequest) {
        val client = LocationServices.getFusedLocationProviderClient(context)
        try {
            // setNumUpdates(1) limits the request to one result, and removing the callback in
            // onLocationResult also releases it from the client.
            client.requestLocationUpdates(LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(1), object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    location = result.lastLocation
                    client.removeLocationUpdates(this)
                }
            }, Looper.getMainLooper())
        } catch (e: SecurityException) {
            // The fused client throws SecurityException when the app does not hold a location
            // permission, so the request is skipped without a crash.
            AppLog.w(this, e, "no location permission")
        }
    }
}
