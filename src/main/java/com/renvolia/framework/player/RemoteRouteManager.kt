/*
 * Sets the Cast route selector on each MediaRouteButton handed to it and remembers the buttons by
 * weak reference. Discovery starts and stops by adding and removing one empty callback on the
 * router of the last button added. Both calls do nothing until at least one button has been added.
 */
package com.renvolia.framework.player

import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent
import java.lang.ref.WeakReference

/**
 * Finds Cast receivers for the app's media route buttons: each added button gets the Cast route
 * selector, and discovery runs on the media router of the last button's context.
 */
object RemoteRouteManager {

    /**
     * Selector for the Cast default media receiver, shared by every button.
     */
    val routeSelector: MediaRouteSelector = MediaRouteSelector.Builder()
        .addControlCategory(CastMediaControlIntent.categoryForCast(
            CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
        .build()

    private val buttons = mutableListOf<WeakReference<MediaRouteButton>>()
    private var router: MediaRouter? = null
    /**
     * Has no overrides: it is added only so that the router discovers routes under the
     * request-discovery flag.
     */
    private val callback = object : MediaRouter.Callback() {}

    fun addMediaRouterButton(button: MediaRouteButton) {
        button.routeSelector = routeSelector
        // Drops cleared references and any earlier entry for the same button, so each button is
        // listed once.
        buttons.removeAll { it.get() == null || it.get() === button }
        buttons.add(WeakReference(button))
        // The application context is used when there is one, so the router does not depend on the
        // button's screen.
        router = MediaRouter.getInstance(button.context.applicationContext ?: button.context)
    }

    fun startRemoteRouteDiscovery() {
        router?.addCallback(routeSelector, callback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
    }

    fun stopRemoteRouteDiscovery() {
        router?.removeCallback(callback)
    }
}
