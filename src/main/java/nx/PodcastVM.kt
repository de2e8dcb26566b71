/*
 * A listener interface that a screen implements, and a view model that acts on one episode. init
 * must run first: it stores the episode and its play list, looks up the series and reads the
 * download state. The playback and download actions then call the application, and the playback
 * toggle reports back through the base view model's callback.
 */
package nx

import androidx.lifecycle.MutableLiveData
import com.renvolia.framework.player.Player
import downloads.DownloadRequest
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.core.model.series.SeriesRepo
import ie.dalmetix.model.DownloadsManager
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.SeriesItem
import permission.PermissionRationale
import viewmodel.BaseViewModel

/** What an episode's view model reports to its screen. */
interface PodcastItemListener {
    fun bindData(vm: PodcastVM)
    fun onPlaybackToggle(podcastItem: PodcastItem)
    fun startDownload(request: DownloadRequest)
    fun onOpenPlayer(podcastItem: PodcastItem)
    fun onOptions(podcastItem: PodcastItem)
}

/** An episode's actions through the app: play or pause it within its list, download it or delete its download. */
class PodcastVM : BaseViewModel() {

    /** The episode's download state, kept by the app's downloads. */
    inner class Download {
        /**
         * Set from DownloadsManager in init and again after each downloadDelete.
         */
        val downloaded = MutableLiveData(false)

        /** Deletes the episode's download if it has one, else downloads it. */
        fun downloadDelete() {
            val item = podcastItem ?: return
            val app = BaseApplication.getInstance()
            if (DownloadsManager.getInstance().isDownloaded(item)) app.deleteDownload(item) else app.addDownload(item)
            // The state is read back from DownloadsManager rather than assumed from the action
            // just taken.
            downloaded.value = DownloadsManager.getInstance().isDownloaded(item)
        }
    }

    var podcastItem: PodcastItem? = null
    var series: SeriesItem? = null
    val download = Download()
    private var playableItems: List<PodcastItem> = emptyList()

    fun init(podcastItem: PodcastItem, playableItems: List<PodcastItem>?, player: Player,
             dataManager: Any?, permissionRational: PermissionRationale, downloadingText: String) {
        this.podcastItem = podcastItem
        // A null list becomes a list of just this episode, so playback starts at index 0.
        this.playableItems = playableItems ?: listOf(podcastItem)
        series = SeriesRepo.getSeries(podcastItem.seriesId)
        download.downloaded.value = DownloadsManager.getInstance().isDownloaded(podcastItem)
    }

    /** Pauses or resumes the episode if it is the one playing, else plays the list from it. */
    fun onPlaybackToggle() {
        val item = podcastItem ?: return
        val app = BaseApplication.getInstance()
        // Kotlin == compares with equals, so an equal episode object counts as the one playing.
        if (item == Player.currentService) {
            app.pauseResumeOnDemand()
        } else {
            val items = ArrayList(playableItems)
            // indexOf gives -1 for an episode missing from the list, which coerceAtLeast turns
            // into 0. For the list A, B, C and episode B, the start index is 1.
            app.playOnDemand(items, items.indexOf(item).coerceAtLeast(0))
        }
        (callback as PodcastItemListener?)?.onPlaybackToggle(item)
    }

    public override fun onCleared() {
        super.onCleared()
    }
}
