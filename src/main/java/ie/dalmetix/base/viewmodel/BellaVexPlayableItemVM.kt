/*
 * Extends the shared playable item view model so bound episodes play through the application
 * singleton. All three init overloads end in the six-argument one, which keeps only the episode
 * and its list; the player, download manager, permission rationale and data manager it accepts are
 * not used.
 */
package ie.dalmetix.base.viewmodel

import com.renvolia.framework.download.DownloadManager
import com.renvolia.framework.player.Player
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.PodcastItem
import permission.PermissionRationale
import playable.DownloadListener
import playback.MediaItem
import playback.PlayableItemVM

/**
 * The app's playable item: isPausable tells whether the playing item can be paused (else stopped).
 * An episode bound with init(playableItem, ...) plays through the app: toggling pauses or resumes
 * it while it is the one playing, else plays its list from it.
 */
open class BellaVexPlayableItemVM : PlayableItemVM() {
    val isPausable get() = canPause

    private var episode: PodcastItem? = null
    private var episodes: List<PodcastItem> = emptyList()

    /** Gets the downloads this item asks for. */
    var listener: DownloadListener? = null

    /** The bound episode, if the item is one. */
    val mediaItem: PodcastItem? get() = episode

    fun init(playableItem: PodcastItem, playableItems: List<PodcastItem>?, player: Player, dataManager: Any?) {
        init(playableItem, playableItems, player, null, null, dataManager)
    }

    /** Binds the item; an episode plays within playableItems (or alone). */
    fun init(item: MediaItem?, playableItems: List<PodcastItem>?, player: Player,
             downloadManager: DownloadManager?, permissionRational: PermissionRationale?, dataManager: Any?) {
        episode = item as? PodcastItem
        // A null list means the episode plays alone. A MediaItem that isn't a PodcastItem leaves
        // episode null and the list empty.
        episodes = playableItems ?: listOfNotNull(episode)
    }

    fun init(downloadNotificationTextPrefix: String, permissionRational: PermissionRationale, item: PodcastItem,
             playableItems: List<PodcastItem>?, player: Player, downloadManager: DownloadManager, dataManager: Any?) {
        init(item, playableItems, player, downloadManager, permissionRational, dataManager)
    }

    override fun onPlaybackToggle() {
        // With no bound episode the toggle falls back to the base class.
        val item = episode ?: return super.onPlaybackToggle()
        val app = BaseApplication.getInstance()
        // Compared with equals against the player's current service; a match pauses or resumes
        // instead of restarting.
        if (item == Player.currentService) {
            app.pauseResumeOnDemand()
        } else {
            val items = ArrayList(episodes)
            // Plays a copy of the list starting at the episode's index: in [a, b, c], toggling b
            // starts at 1. An episode missing from the list gives -1, which is raised to 0.
            app.playOnDemand(items, items.indexOf(item).coerceAtLeast(0))
        }
    }

    public override fun onCleared() {
        super.onCleared()
    }
}
