/*
 * Kotlin facade over BaseApplication and QueueManager: it reads the current item and the playlist
 * from them and forwards skip and seek calls to the application's on-demand methods.
 * Service-change listeners share one audio event listener, registered with the first listener and
 * removed with the last. On each audio event that listener compares the current item with the one
 * last seen and notifies only on a change.
 */
package com.renvolia.framework.player

import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.BaseOnDemandItem
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.QueueManager
import playback.MediaItem
import playback.PlayerListener

/**
 * The app's player: what plays now (a live stream or an episode), the episode playlist and its
 * controls, through BaseApplication and QueueManager.
 */
object Player {
    private const val SEEK_MS = 15000

    private val listeners = mutableListOf<PlayerListener>()
    private var lastService: MediaItem? = null
    /**
     * Any audio event triggers the comparison; the copy made by toList lets a listener remove
     * itself during notification.
     */
    private val audioListener = AudioEventListener {
        val service = currentService
        if (service != lastService) {
            lastService = service
            listeners.toList().forEach { it.onServiceChanged(service) }
        }
    }

    val currentService: MediaItem?
        get() {
            val app = BaseApplication.getInstance() ?: return null
            // On-demand wins when both flags are set; when neither is set, the result is null.
            return when {
                app.isOnDemand -> QueueManager.getInstance().current?.podcastItem
                app.isLive -> app.currentStream
                else -> null
            }
        }

    /**
     * Items that are not BaseOnDemandItem, or that have no podcastItem, are left out.
     */
    val playlist: List<PodcastItem>
        get() = QueueManager.getInstance().playlist.mapNotNull { (it as? BaseOnDemandItem)?.podcastItem }

    fun addServiceChangeListener(listener: PlayerListener) {
        // The first listener records the current item, so the first event is compared against it
        // rather than against a stale value.
        if (listeners.isEmpty()) {
            lastService = currentService
            BaseApplication.getInstance().addAudioEventListener(audioListener)
        }
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeServiceChangeListener(listener: PlayerListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) BaseApplication.getInstance()?.removeAudioEventListener(audioListener)
    }

    fun hasPrevious(): Boolean = BaseApplication.getInstance().onDemandPlaylistIdx > 0

    /**
     * With 3 items, index 1 gives true and index 2 false; an empty queue makes the bound -1, so
     * the result is false.
     */
    fun hasNext(): Boolean = BaseApplication.getInstance().onDemandPlaylistIdx < QueueManager.getInstance().playlist.size - 1

    fun skipBackward() = BaseApplication.getInstance().previousOnDemand(0)

    fun skipForward(fromUser: Boolean) = BaseApplication.getInstance().nextOnDemand(0)

    fun seekBackward() {
        val app = BaseApplication.getInstance()
        // Clamped at 0, so 10000 ms goes to 0 rather than -5000.
        app.seekOnDemand(maxOf(0, app.onDemandPosition - SEEK_MS))
    }

    fun seekForward() {
        val app = BaseApplication.getInstance()
        app.seekOnDemand(app.onDemandPosition + SEEK_MS)
    }
}
