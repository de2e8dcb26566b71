/*
 * Backs a more-info dialog for one podcast or listen-back item. init must run first: it sets
 * podcastItem, reads the queue and like state, sets up two child view models, sends a page-view
 * analytics event and hands itself to the view through the callback. User actions then toggle the
 * like or queue state, share the item, or ask the view to show more text, and several of them tell
 * the view to close. Every call to the view goes through callback cast to SeriesDetailCallbacks,
 * so a null callback turns each of those calls into a no-op.
 */
package ie.dalmetix.base.viewmodel.fragment.home.podcasts.dialog

import androidx.lifecycle.MutableLiveData

import com.renvolia.framework.base.player.Player
import com.renvolia.framework.download.DownloadManager
import com.renvolia.framework.player.PlayerHolder

import ie.dalmetix.base.model.share.ShareManager
import ie.dalmetix.base.viewmodel.BellaVexPlayableItemVM
import ie.dalmetix.core.model.analytics.BellaVexAnalytics
import ie.dalmetix.core.model.download.PodcastDownloadRepo
import ie.dalmetix.core.model.podcasts.isPodcast
import ie.dalmetix.core.model.like.LikeManager
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.QueueManager
import ie.dalmetix.core.model.triton.TritonOnDemandManager

import downloads.DownloadRequest

import nx.PodcastItemListener
import nx.PodcastVM

import viewmodel.BaseViewModel

import logging.AppLog

/**
 * Acts as its own PodcastVM's listener, so a download request raised there reaches the view
 * through startDownload.
 */
class ListenBackDialogFragmentVM
    : BaseViewModel()
    , PodcastItemListener {

    // region - Observables

    lateinit var podcastItem: PodcastItem

    var description = MutableLiveData<String>()
    // Set once in init from the queue; queue() closes the dialog instead of updating this value.
    var isQueued = MutableLiveData<Boolean>()
    // Set in init, and changed only when a like or unlike request reports back a non-null result.
    var isLiked = MutableLiveData<Boolean>()

    val playableItemVM = BellaVexPlayableItemVM()
    var podcastVM = PodcastVM()

    // endregion Observables

    // region Interactivity

    // This is from PodcastItemListener
    override fun bindData(vm: PodcastVM) {
    }

    fun init(item: PodcastItem, player: Player) {
        AppLog.d(this, "init($item)")
        this.podcastItem = item
        isQueued.value = QueueManager.getInstance().contains(this.podcastItem)
        isLiked.value = LikeManager.isLiked(this.podcastItem)

        // playableItemVM is given a one-item list holding this item alone.
        val list = arrayListOf<PodcastItem>()
        list.add(item)

        playableItemVM.init(
                playableItem = this.podcastItem,
                player = player,
                playableItems = list,
                dataManager = TritonOnDemandManager
        )

        // Unlike playableItemVM, podcastVM gets no playable list, and it gets PlayerHolder instead
        // of the player argument.
        podcastVM.init(
                podcastItem = this.podcastItem,
                playableItems = null,
                player = PlayerHolder,
                dataManager = DownloadManager,
                permissionRational = PodcastDownloadRepo.permissionRational,
                downloadingText = "Downloading"
        )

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
                    }
            )
        }

        // Set the View VM's values
        (callback as SeriesDetailCallbacks?)?.bindData(this)
    }

    // Clears both child view models after the base class, since this VM created them in init.
    override fun onCleared() {
        AppLog.d(this, "onCleared($podcastItem")
        super.onCleared()
        playableItemVM.onCleared()
        podcastVM.onCleared()
    }

    fun like() {
        AppLog.d(this, "like()")
        LikeManager.likeUnlike(podcastItem) {
            AppLog.d(this, "Like sent (${this.isLiked})")
            // A null result leaves isLiked as it was.
            it?.also { this.isLiked.value = it }
        }
    }

    fun onPlaybackToggle() {
        playableItemVM.onPlaybackToggle()
    }

    // This is from PodcastItemListener
    override fun onPlaybackToggle(podcastItem: PodcastItem) {
    }

    fun queue() {
        // Toggles membership: an item already in the queue is removed, otherwise it is added; the
        // dialog closes either way.
        QueueManager.getInstance().let {
            if (it.contains(podcastItem)) it.remove(podcastItem)
            else it.add(podcastItem)
        }
        (callback as SeriesDetailCallbacks?)?.onClose()
    }

    fun readMore() {
        (callback as SeriesDetailCallbacks?)?.onReadMore(podcastItem)
    }

    fun share() {
        ShareManager.share(podcastItem)
        (callback as SeriesDetailCallbacks?)?.onClose()
    }



    // This is from PodcastItemListener
    override fun startDownload(request: DownloadRequest) {
        AppLog.d(this, "startDownload($podcastItem")
       (callback as SeriesDetailCallbacks?)?.startDownload(request)
    }

    // This is from PodcastItemListener
    override fun onOpenPlayer(podcastItem: PodcastItem) {
    }

    // This is from PodcastItemListener
    override fun onOptions(podcastItem: PodcastItem) {
    }

    // endregion Interactivity

}
