/*
 * Binding happens in init, which registers the view model as the helper's listener. After that,
 * onPlaybackToggle drives the helper and playerEventReceived feeds playbackState and canPause
 * back. The identity of the bearer object (===) decides whether this item is the one loaded, and
 * onCleared unregisters the view model.
 */
package playback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.player.ServiceInfo
import com.renvolia.framework.player.exo.common.PlayerHelper

/**
 * The play/pause state of one playable item, kept in step with a PlayerHelper: toggling plays the
 * item (or pauses, or stops what cannot be paused), and the helper's events update the state while
 * the item is the one loaded.
 */
open class PlayableItemVM : ViewModel(), PlayerEventListener {

    val playbackState = MutableLiveData(AIMPlayerEvent.PlaybackState.STOPPED)
    val canPause = MutableLiveData(false)

    /**
     * Null until init, so before then the toggle does nothing.
     */
    private var player: PlayerHelper? = null
    private var bearer: Bearer? = null
    private var source: Source = ServiceInfo.SourceInfo()
    private var service: Service = ServiceInfo()

    /** Binds the item (its media, source and service) to the player that plays it. */
    fun init(player: PlayerHelper, bearer: Bearer,
             source: Source = ServiceInfo.SourceInfo(),
             service: Service = ServiceInfo()) {
        // A reused view model leaves its earlier helper first, so it never hears two players.
        this.player?.removePlayerEventListener(this)
        this.player = player
        this.bearer = bearer
        this.source = source
        this.service = service
        player.addPlayerEventListener(this)
        // An item that is not loaded starts as STOPPED.
        update(if (player.bearer === bearer) player.getPlaybackState() else AIMPlayerEvent.PlaybackState.STOPPED)
    }

    open fun onPlaybackToggle() {
        val player = player ?: return
        val bearer = bearer ?: return
        if (player.bearer === bearer) {
            when (player.getPlaybackState()) {
                // Buffering counts as playing, so a tap during it pauses; any other state plays.
                AIMPlayerEvent.PlaybackState.PLAYING, AIMPlayerEvent.PlaybackState.BUFFERING -> player.pause()
                else -> player.play()
            }
        } else when (bearer) {
            is UrlBearer -> player.init(bearer, source, service, -1L, true)
            is UriBearer -> player.init(null, bearer, source, service, -1L, true)
        }
    }

    override fun playerEventReceived(event: AIMPlayerEvent) {
        if (event.event != AIMPlayerEvent.PlayerEvent.PLAYBACK) return
        // While another bearer is loaded, events report STOPPED for this item.
        update(if (player?.bearer === bearer) event.state else AIMPlayerEvent.PlaybackState.STOPPED)
    }

    private fun update(state: AIMPlayerEvent.PlaybackState) {
        // postValue lets the helper call from any thread; observers get the values later, on the
        // main thread.
        playbackState.postValue(state)
        canPause.postValue(source.canPause())
    }

    override fun onCleared() {
        player?.removePlayerEventListener(this)
    }
}
