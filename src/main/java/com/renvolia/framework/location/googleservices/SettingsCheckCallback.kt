/*
 * A callback that, given any location settings response, ignores its content and passes the stored
 * request and the held app context to the provider's current-location request.
 */
package com.renvolia.framework.location.googleservices

import android.content.Context
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse as SettingsResult

/**
 * @suppress
 */
internal class SettingsCheckCallback(private val provider: LocationProviderGS,
                                     private val request: LocationSettingsRequest) : (SettingsResult) -> Unit {
    override fun invoke(result: SettingsResult) {
        // With no context available, no location is requested.
        val context = AppContextHolder.context.get() ?: run {
            return
        }

        provider.requestCurrentLocation(context, request)
    }
}
