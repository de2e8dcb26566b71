/*
 * Backs a more-info dialog for a podcast episode, adding series-follow, playlist and download
 * actions to the like, queue and share ones. init must run first: it sets podcastItem and the
 * observable flags, works out how the item relates to playlists, sets up a PodcastVM with the
 * playlist's episodes or the item alone, logs a page-view event and passes itself to the view.
 * Later actions change repos or managers, report the outcome through a notification and often
 * close the dialog. All view calls go through callback cast to PodcastDialogCallbacks, so with no
 * callback set they do nothing.
 */
package ie.dalmetix.base.viewmodel.fragment.home.podcasts.dialog

import androidx.lifecycle.MutableLiveData

import com.renvolia.framework.analytics.Analytics
import com.renvolia.framework.authentication.Authentication
import com.renvolia.framework.base.player.Player
import com.renvolia.framework.download.DownloadManager

import ie.dalmetix.base.model.notification.BellavexNotification
import ie.dalmetix.base.model.share.ShareManager
import ie.dalmetix.base.view.fragment.home.podcasts.series.SeriesDetailFragment
import ie.dalmetix.core.model.analytics.BellaVexAnalytics
import ie.dalmetix.core.model.download.PodcastDownloadRepo
import ie.dalmetix.core.model.podcasts.contentDescription
import ie.dalmetix.core.model.podcasts.hasSeries
import ie.dalmetix.core.model.podcasts.isPodcast
import ie.dalmetix.core.model.like.LikeManager
import ie.dalmetix.core.model.notification.NotificationManager
import ie.dalmetix.core.model.playlist.PlaylistItem
import ie.dalmetix.core.model.playlist.PlaylistRepo
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.QueueManager
import ie.dalmetix.core.model.series.SeriesRepo
import ie.dalmetix.core.model.series.selected
import ie.dalmetix.model.ShuffleUser as BellavexUser
import ie.dalmetix.core.model.user.User

import downloads.DownloadRequest

import nx.PodcastItemListener
import nx.PodcastVM

import viewmodel.BaseViewModel

import logging.AppLog

class PodcastDialogFragmentVM
    : BaseViewModel()
    , PodcastItemListener {

    // region - Observables

    lateinit var podcastItem: PodcastItem
    // The playlist the dialog was opened from, or null; playlist() needs it to remove the episode.
    private var playlistItem: PlaylistItem? = null

    var description = MutableLiveData<String>()
    // True only for podcasts that have a series, as set in init.
    var hasSeries = MutableLiveData<Boolean>()
    var isQueued = MutableLiveData<Boolean>()
    var isLiked = MutableLiveData<Boolean>()
    // inPlaylist and hidePlaylist both start false, and init sets at most one of them to true.
    var inPlaylist = MutableLiveData<Boolean>(false)
    var hidePlaylist = MutableLiveData<Boolean>(false)

    var podcastVM = PodcastVM()

    // endregion Observables

    // region Interactivity

    // This is from PodcastItemListener
    override fun bindData(vm: PodcastVM) {
    }

    // Both branches call downloadDelete, and the branch only decides whether to close. The dialog
    // closes when downloaded was true beforehand, so a download started here leaves the dialog
    // open.
    fun downloadOrDelete() {
        podcastVM.let {
            if (it.download.downloaded.value == true) {
                it.download.downloadDelete()
                (callback as PodcastDialogCallbacks?)?.onClose()
            } else {
                it.download.downloadDelete()
            }
        }
    }

    fun follow() {
        // A restricted series sends the user to subscribe instead of following it, and the dialog
        // stays open in that case.
        if (SeriesRepo.isRestricted(podcastVM.series)) {
            (callback as PodcastDialogCallbacks?)?.showSubscribe(podcastVM.series)
        } else {
            // There is a series - follow or unfollow it
            podcastVM.series?.also { seriesItem ->
                if (seriesItem.selected.value == true) {
                    // Unfollow
                    User.unfollowUserSeries(Authentication.user as BellavexUser, seriesItem) {
                        // selected and the following list change only in the request's completion
                        // block, while the notification preference below changes right away
                        // without waiting for it.
                        seriesItem.selected.value = false
                        SeriesRepo.following.value?.remove(seriesItem)
                        (callback as PodcastDialogCallbacks?)?.showNotification(BellavexNotification.UNFOLLOW_INFO)
                    }
                    NotificationManager.removePreference(seriesItem)
                } else {
                    // Follow
                    User.followUserSeries(Authentication.user as BellavexUser, seriesItem) {
                        seriesItem.selected.value = true
                        SeriesRepo.following.value?.add(seriesItem)
                        (callback as PodcastDialogCallbacks?)?.showNotification(BellavexNotification.FOLLOW_SUCCESS)
                    }
                    NotificationManager.addPreference(seriesItem)
                }

                // The event records selected as it reads at this point, after the follow or
                // unfollow call above has been made.
                Analytics.sendAnalyticEvent(
                        Analytics.newEvent(BellaVexAnalytics.Event.SUBSCRIPTION_ACTION).also {
                            it.screenClass = SeriesDetailFragment::class.java
                            BellaVexAnalytics.addSeriesValuesForEvent(
                                    it, seriesItem,
                                    seriesItem.selected.value ?: false
                            )
                        }
                )
            }

            (callback as PodcastDialogCallbacks?)?.onClose()
        }
    }

    fun goToSeries() {
        (callback as PodcastDialogCallbacks?)?.onGoToSeries(podcastItem)
    }

    fun init(item: PodcastItem, playlistItem: PlaylistItem?, player: Player) {
        AppLog.d(this, "init($item)")
        this.podcastItem = item
        description.value = this.podcastItem.contentDescription
        // Listen-back items get false even when hasSeries is true, because the podcast check comes
        // first.
        hasSeries.value = this.podcastItem.isPodcast && this.podcastItem.hasSeries
        isQueued.value = QueueManager.getInstance().contains(this.podcastItem)
        isLiked.value = LikeManager.isLiked(this.podcastItem)

        this.playlistItem = playlistItem
        (playlistItem?.podcasts?.contains(item) ?: false).let {
            if (it) {
                inPlaylist.value = true
            } else if (PlaylistRepo.isInPlaylist(this.podcastItem)) {
                hidePlaylist.value = true
            }
        }

        // podcastVM gets the playlist's episodes when there is a playlist, and otherwise a list of
        // just this item.
        val items = playlistItem?.podcasts ?: arrayListOf(item)

        podcastVM.init(
                podcastItem = this.podcastItem,
                playableItems = items,
                player = player,
                dataManager = DownloadManager,
                permissionRational = PodcastDownloadRepo.permissionRational,
                downloadingText = "Downloading"
        )

        // Of the listener methods here, only startDownload does anything; it forwards the request
        // to the view.
        podcastVM.callback = this

        // Analytics
        if (item.isPodcast) {
            com.renvolia.framework.analytics.Analytics.sendAnalyticEvent(
                    com.renvolia.framework.analytics.Analytics.newEvent(
                            BellaVexAnalytics.Event.PODCAST_MORE_INFO_PAGE
                    ).apply {
                        BellaVexAnalytics.addPodcastValuesForEvent(this, podcastItem)
                    })
        } else {
            com.renvolia.framework.analytics.Analytics.sendAnalyticEvent(
                    com.renvolia.framework.analytics.Analytics.newEvent(
                            BellaVexAnalytics.Event.LISTENBACK_MORE_INFO_PAGE
                    ).apply {
                        BellaVexAnalytics.addPodcastValuesForEvent(this, podcastItem)
                    })
        }

        // Set the View VM's values
        (callback as PodcastDialogCallbacks?)?.bindData(this)
    }

    // Clears the child PodcastVM that was created with this view model.
    override fun onCleared() {
        AppLog.d(this, "onCleared($podcastItem")
        podcastVM.onCleared()
    }

    fun like() {
        AppLog.d(this, "like()")
        LikeManager.likeUnlike(podcastItem) {
            AppLog.d(this, "Like sent (${this.isLiked})")
            // A null result leaves isLiked unchanged and shows no notification; otherwise the new
            // value picks the liked or the unliked message.
            it?.also {
                this.isLiked.value = it
                if (this.isLiked.value == true) (callback as PodcastDialogCallbacks?)?.showNotification(
                        BellavexNotification.LIKED_SUCCESS) else (callback as PodcastDialogCallbacks?)?.showNotification(
                        BellavexNotification.UNLIKE_INFO)
            }
        }
    }

    // This is from PodcastItemListener
    override fun onPlaybackToggle(podcastItem: PodcastItem) {
    }

    fun playlist() {
        // Removal needs both conditions: inPlaylist is only set when the item is in playlistItem,
        // and the non-null check guards the !! below. Any other case opens the playlist bottom
        // sheet.
        if (inPlaylist.value == true && playlistItem != null) {
            PlaylistRepo.removeEpisode(playlistItem!!, podcastItem)
            (callback as PodcastDialogCallbacks?)?.showNotification(BellavexNotification.PLAYLIST_REMOVE_INFO)
            (callback as PodcastDialogCallbacks?)?.onClose()
        } else
            (callback as PodcastDialogCallbacks?)?.openPlaylistBottomSheet()
    }

    fun onPlaybackToggle() {
        podcastVM.onPlaybackToggle()
    }

    fun queue() {
        QueueManager.getInstance().let {
            // Toggles queue membership and shows the matching notification, then closes the dialog
            // whichever way it went.
            if (it.contains(podcastItem)) {
                it.remove(podcastItem)
                (callback as PodcastDialogCallbacks?)?.showNotification(BellavexNotification.QUEUE_REMOVE_INFO)
            } else {
                it.add(podcastItem)
                (callback as PodcastDialogCallbacks?)?.showNotification(BellavexNotification.QUEUE_SUCCESS)
            }
        }
        (callback as PodcastDialogCallbacks?)?.onClose()
    }

    fun readMore() {
        (callback as PodcastDialogCallbacks?)?.onReadMore(podcastItem)
    }

    fun share() {
        ShareManager.share(podcastItem)
        (callback as PodcastDialogCallbacks?)?.onClose()
    }

    // This is from PodcastItemListener
    override fun startDownload(request: DownloadRequest) {
        AppLog.d(this, "startDownload($podcastItem")
       (callback as PodcastDialogCallbacks?)?.startDownload(request)
    }

    // This is from PodcastItemListener
    override fun onOpenPlayer(podcastItem: PodcastItem) {
    }

    // This is from PodcastItemListener
    override fun onOptions(podcastItem: PodcastItem) {
    }

    // endregion Interactivity

}
