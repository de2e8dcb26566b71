/*
 * Backs the expanded player screen by publishing header, schedule, queue, like and navigation
 * state as LiveData, all derived from Player.currentService, the schedule and show repositories
 * and LikeManager. init must run first: it stores the lateinit dependencies, registers for service
 * changes, fills every field once, sends a player-expanded analytics event and starts a 10-second
 * refresh loop. onServiceChanged re-derives the per-item state whenever playback switches, and
 * onCleared unregisters and stops the loop. User actions either go to the player or are passed to
 * the attached view when it is a PlayerView, and are dropped otherwise.
 */
package ie.dalmetix.base.viewmodel.fragment.home.player

import android.graphics.Color
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.renvolia.framework.analytics.Analytics
import com.renvolia.framework.base.analytics.AIMAnalyticEvent
import com.renvolia.framework.player.Player
import ie.dalmetix.base.model.notification.BellavexNotification
import ie.dalmetix.base.model.share.ShareManager
import ie.dalmetix.base.viewmodel.BellaVexPlayableItemVM
import ie.dalmetix.core.model.BaseItem
import ie.dalmetix.core.model.analytics.BellaVexAnalytics
import ie.dalmetix.core.model.analytics.BellaVexAnalytics.PlaceHolder
import ie.dalmetix.core.model.like.LikeManager
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.QueueManager
import ie.dalmetix.core.model.schedules.ScheduleRepo
import ie.dalmetix.core.model.schedules.endShort
import ie.dalmetix.core.model.schedules.startShort
import ie.dalmetix.core.model.podcasts.canPlay
import ie.dalmetix.core.model.podcasts.contentType
import ie.dalmetix.core.model.podcasts.podcastTotalDuration
import ie.dalmetix.core.model.podcasts.seriesName
import ie.dalmetix.core.model.podcasts.showName
import ie.dalmetix.core.model.podcasts.theTitle
import ie.dalmetix.core.model.series.SeriesRepo
import ie.dalmetix.model.ShowItem
import ie.dalmetix.core.model.shows.ShowRepo
import ie.dalmetix.core.model.stations.StationRepo
import ie.dalmetix.core.model.stations.buttonBackgroundColor
import ie.dalmetix.model.StreamItem
import ie.dalmetix.core.model.triton.TritonAudio
import ie.dalmetix.core.model.triton.TritonOnDemandManager
import com.renvolia.framework.download.DownloadManager
import downloads.DownloadRequest
import kotlin.collections.getOrNull
import viewmodel.BaseViewModel
import logging.AppLog
import playback.MediaItem
import playback.PlayerListener
import playback.SourceChange
import playable.DownloadListener
import permission.PermissionRationale
import mediarouter.MediaRouterViewModel

/**
 * Implements PlayerListener to receive service and source changes, and DownloadListener so that
 * playableItemVM, whose listener is set to this in init, can route download requests through
 * startDownload.
 */
class PlayerFragmentVM: BaseViewModel(), PlayerListener, DownloadListener {

    /**
     * Null before init and after onCleared; every action method reaches the player through ?. so
     * it does nothing in those states.
     */
    var player: Player? = null
    val mediaRouterViewModel = MediaRouterViewModel()
    val playableItemVM = BellaVexPlayableItemVM()
    /**
     * These three lateinit values are read again in the podcast branch of onServiceChanged, so
     * init must have run before any service change arrives, or the read throws.
     */
    lateinit var downloadManager: DownloadManager
    lateinit var permissionRational: PermissionRationale
    lateinit var downloadNotificationTextPrefix: String
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, and
     * progressTimerTask sets LiveData values, so the object has to be created on the main thread.
     */
    val handler = Handler()

    /**
     * Kept as a display string; updateQueueInfo sets it together with queueEmpty.
     */
    var queueSize = MutableLiveData<String>()
    var queueEmpty = MutableLiveData<Boolean>()

    val headerImageUrl = MutableLiveData<String>()
    val showSponsorImageUrl = MutableLiveData<String>()
    val showTitle = MutableLiveData<String>()
    val showTime = MutableLiveData<String>()
    /**
     * Percentage of the on-air show already played, taken from the schedule entry.
     */
    val showProgress = MutableLiveData(0)
    val showContact = MutableLiveData<Boolean>()
    val showInfo = MutableLiveData<Boolean>()
    val downloadEnabled = MutableLiveData<Boolean>()
    var isLiked = MutableLiveData<Boolean>()

    var topBarBackgroundHex = MutableLiveData<String>()
    var buttonBackgroundColor = MutableLiveData<Int>()
    /**
     * True only while the schedule has a current entry whose show is found in ShowRepo.
     */
    var isOnAir = MutableLiveData(false)
    var stationHeaderImageUrl = MutableLiveData<String>()
    var showStart = MutableLiveData<String>()
    var showEnd = MutableLiveData<String>()
    val showItem = MutableLiveData<ShowItem>()

    /**
     * Gates showPrevious and showNext: neither can be true unless the current item is a podcast.
     */
    val isPodcast = MutableLiveData(false)
    val service = MutableLiveData<MediaItem>()
    val showPrevious = MutableLiveData(false)
    val showNext = MutableLiveData(false)

    // Refreshes the on-air show info every 10 seconds.
    private val progressTimerTask: Runnable = object : Runnable {
        override fun run() {
            updateShowInfo()
            // Reposting itself keeps the loop alive until stopProgressTimerTask removes it; the
            // first run comes 10 seconds after init.
            handler.postDelayed(this, 10 * 1000L)
        }
    }

    /**
     * Unregistering stops the player from calling back into a cleared object, and removing the
     * callbacks ends the loop that would otherwise keep this object reachable through the handler.
     */
    public override fun onCleared() {
        player?.removeServiceChangeListener(this)
        player = null
        playableItemVM.onCleared()
        stopProgressTimerTask()
    }

    private fun stopProgressTimerTask() {
        AppLog.d(this, "stopProgressTimerTask()")
        handler.removeCallbacks(progressTimerTask)
    }

    /**
     * Must be called before any other method. The order matters: dependencies are stored before
     * playableItemVM gets this as its listener, and the analytics event is filled per item type
     * before it is sent.
     */
    fun init(player: Player, downloadManager: DownloadManager,
             permissionRational: PermissionRationale,
             downloadNotificationTextPrefix: String) {
        AppLog.d(this, "init()")
        this.player = player
        player.addServiceChangeListener(this)
        this.downloadManager = downloadManager
        this.permissionRational = permissionRational
        this.downloadNotificationTextPrefix = downloadNotificationTextPrefix
        playableItemVM.listener = this

        val s = Player.currentService
        val analytics = Analytics
        val event = analytics.newEvent(BellaVexAnalytics.Event.PLAYER_EXPANDED)
        isPodcast.value = s is PodcastItem
        service.value = s
        // Elvis binds tighter than &&, so this reads (isPodcast ?: false) && hasPrevious(); a
        // stream always gives false, and a podcast gives true only when the player has a previous
        // item.
        showPrevious.value = ((isPodcast.value as? Boolean) ?: false && player.hasPrevious())
        showNext.value = ((isPodcast.value as? Boolean) ?: false && player.hasNext())
        if (s is PodcastItem) {
            AppLog.d(this, "PodcastItem: $s")
            // Podcasts get the full init with playlist and download manager; TritonAudio below
            // gets the shorter form without playlist or downloads.
            playableItemVM.init(downloadNotificationTextPrefix, permissionRational,
                    s, Player.playlist, player, downloadManager, TritonOnDemandManager)
            downloadEnabled.value = true
            isLiked.value = LikeManager.isLiked(s)
            AppLog.d(this, "isLiked: ${isLiked.value}")
            addValuesForEvent(event, s)
        } else if (s is StreamItem) {
            AppLog.d(this, "StreamItem: $s")
            downloadEnabled.value = false
            isLiked.value = LikeManager.isLiked(s)
            addValuesForEvent(event, s)
            // If no station matches, the top bar colour, button colour and station logo keep their
            // previous values.
            val station = StationRepo.getStation(s.stationId.toString())
            station?.let { item ->
                topBarBackgroundHex.value = item.brandAccent
                val stringBuilder = StringBuilder()
                // Color.parseColor needs a leading '#', so a stored value such as FF0000 becomes
                // #FF0000 before parsing.
                stringBuilder.append("#").append(item.buttonBackgroundColor)
                buttonBackgroundColor.value = Color.parseColor(stringBuilder.toString())
                stationHeaderImageUrl.value = item.dialLogoUrl
            }
        } else if (s is TritonAudio) {
            playableItemVM.init(s, null, player,
                    null, null, TritonOnDemandManager)
        }
        // For items that are neither podcast nor stream the event is sent with no content values
        // added.
        analytics.sendAnalyticEvent(event)

        val p = Player.currentService
        playableItemVM.init(p, null, player, null, null, TritonOnDemandManager)
        updateShowInfo()
        updateQueueInfo()
        updateInfoButton(p)
        if (p is StreamItem) {
            LikeManager.isLiked(p)
        }

        // Removing before posting means repeated init calls restart one loop instead of stacking
        // two.
        handler.removeCallbacks(progressTimerTask)
        handler.postDelayed(progressTimerTask, 10 * 1000L)

        mediaRouterViewModel.init(player)
        (view as? PlayerView)?.initMediaRouter()
        (view as? PlayerView)?.bindData(this)
    }

    /**
     * A scheduled on-air show takes priority; only when there is no current entry, or its show is
     * missing from ShowRepo, does the playing item supply the title and image.
     */
    fun updateShowInfo() {
        var showUpdated = false
        ScheduleRepo.onNow?.let { onNow ->
            showTime.value = onNow.time
            ShowRepo.getShow(onNow.showId)?.let { show ->
                showUpdated = true
                // Image URLs are assigned only when they differ, so observers are not notified
                // again with the same value on every 10-second tick.
                if (headerImageUrl.value != show.logoUrl) { headerImageUrl.value = show.logoUrl }
                if (showSponsorImageUrl.value != show.sponsorLogoUrl) { showSponsorImageUrl.value = show.sponsorLogoUrl }
                showTitle.value = show.title
                showProgress.value = onNow.currentPlayedPercent
                // The contact button shows whenever contacts is non-null, even if it is empty.
                showContact.value = (show.contacts != null)
                showStart.value = onNow.startShort
                showEnd.value = onNow.endShort
                isOnAir.value = true
                showItem.value = show
            }
        }
        // No scheduled show found: fall back to the playing item
        if (!showUpdated) {
            isOnAir.value = false
            if (headerImageUrl.value != playableItemVM.mediaItem?.imageUrl) { headerImageUrl.value = playableItemVM.mediaItem?.imageUrl }
            showTitle.value = playableItemVM.mediaItem?.title
        }
    }

    /**
     * Queue and info button refresh for any change; the remaining state is rebuilt only while a
     * player is attached. Station colours and analytics are set only in init.
     */
    override fun onServiceChanged(item: MediaItem?) {
        AppLog.d(this, "onServiceChanged()")
        AppLog.d(this, "to: $item")
        updateQueueInfo()
        updateInfoButton(item)
        player?.let { player ->
            val s = Player.currentService
            service.value = s
            isPodcast.value = s is PodcastItem
            showPrevious.value = ((isPodcast.value as? Boolean) ?: false && player.hasPrevious())
            showNext.value = ((isPodcast.value as? Boolean) ?: false && player.hasNext())
            if (s is PodcastItem) {
                playableItemVM.init(downloadNotificationTextPrefix,
                        permissionRational,
                        s,
                        if (this.player == null) null else Player.playlist,
                        player,
                        downloadManager,
                        TritonOnDemandManager)
                downloadEnabled.value = true
                isLiked.value = LikeManager.isLiked(s)
            } else if (s is StreamItem) {
                downloadEnabled.value = false
                isLiked.value = LikeManager.isLiked(s)
            } else if (s is TritonAudio) {
                playableItemVM.init(s, null, player,
                        null, null, TritonOnDemandManager)
            }
        }
    }

    /**
     * Hands the request to the view and does nothing if no PlayerView is attached.
     */
    override fun startDownload(request: DownloadRequest) {
        AppLog.d(this, "startDownload()")
        (view as? PlayerView)?.startDownload(request)
    }

    /**
     * A missing title is sent as an empty string for both the content title and the episode.
     */
    fun addValuesForEvent(event: AIMAnalyticEvent, podcast: PodcastItem) {
        event.putValue(PlaceHolder.CONTENT_TITLE, podcast.theTitle ?: "")
        event.putValue(PlaceHolder.CONTENT_TYPE, podcast.contentType)
        event.putValue(PlaceHolder.EPISODE, podcast.theTitle ?: "")
        event.putValue(PlaceHolder.ONAIR_SHOW_NAME, ScheduleRepo.onairShowName)
        event.putValue(PlaceHolder.PODCAST_TOTAL_DURATION, podcast.podcastTotalDuration.toString())
        event.putValue(PlaceHolder.PRESENTERS, podcast.presenters)
        event.putValue(PlaceHolder.SERIES_NAME, podcast.seriesName)
        event.putValue(PlaceHolder.SHOW, podcast.showName)
        event.putValue(PlaceHolder.AUDIO_PLAYING, BellaVexAnalytics.isPlaying())
    }

    /**
     * Live streams have no episode, series or duration, so fixed values are sent, and the on-air
     * show name fills both the show and on-air show fields.
     */
    fun addValuesForEvent(event: AIMAnalyticEvent, stream: StreamItem) {
        val currentShowName = ScheduleRepo.onairShowName
        event.putValue(PlaceHolder.CONTENT_TITLE, stream.theTitle ?: "")
        event.putValue(PlaceHolder.CONTENT_TYPE, "Live Stream")
        event.putValue(PlaceHolder.EPISODE, "")
        event.putValue(PlaceHolder.ONAIR_SHOW_NAME, currentShowName)
        event.putValue(PlaceHolder.PODCAST_TOTAL_DURATION, "0")
        event.putValue(PlaceHolder.PRESENTERS, ScheduleRepo.onairShowPresenters)
        event.putValue(PlaceHolder.SERIES_NAME, "")
        event.putValue(PlaceHolder.SHOW, currentShowName)
        event.putValue(PlaceHolder.AUDIO_PLAYING, BellaVexAnalytics.isPlaying())
    }

    /**
     * False when no player is attached.
     */
    fun hasPrevious(): Boolean = player?.hasPrevious() == true

    fun hasNext(): Boolean = player?.hasNext() == true

    /**
     * previous skips to another item, while rewind and forward seek inside the current one.
     */
    fun previous() {
        AppLog.d(this, "previous()")
        player?.skipBackward()
    }

    fun rewind() {
        AppLog.d(this, "rewind()")
        player?.seekBackward()
    }

    fun forward() {
        AppLog.d(this, "forward()")
        player?.seekForward()
    }

    /**
     * Works only for podcasts. It looks at the playlist entry right after the current item: with
     * the current item at index 2, it checks index 3. When there is no next entry, or it is not a
     * podcast, it still skips. When the next podcast cannot be played, the subscribe prompt for
     * the current item's series is shown instead.
     */
    fun next() {
        AppLog.d(this, "next()")
        val service = Player.currentService
        if (service is PodcastItem) {
            val list = Player.playlist
            val pi = list?.let { l -> l.getOrNull(l.indexOf(Player.currentService) + 1) as? PodcastItem }
            if (pi == null || pi.canPlay()) {
                player?.skipForward(false)
            } else {
                (view as? PlayerView)?.showSubscribe(SeriesRepo.getSeries((playableItemVM.mediaItem as PodcastItem).seriesId))
            }
        }
    }

    fun openQueue() {
        AppLog.d(this, "openQueue()")
        (view as? PlayerView)?.openQueue()
    }

    /**
     * The info button is offered only for podcasts.
     */
    private fun updateInfoButton(serviceItem: MediaItem?) {
        AppLog.d(this, "updateInfoButton()")
        showInfo.value = serviceItem is PodcastItem
    }

    fun updateQueueInfo() {
        queueSize.value = QueueManager.getInstance().size().toString()
        // An empty queue gives "0" for queueSize and true here.
        queueEmpty.value = QueueManager.getInstance().size() == 0
    }

    fun info() {
        AppLog.d(this, "info()")
        (view as? PlayerView)?.info()
    }

    /**
     * Only podcasts and streams can be shared; any other item, or no attached player, does
     * nothing.
     */
    fun share() {
        AppLog.d(this, "share()")
        player?.let {
            Player.currentService?.let { serviceItem ->
                when (serviceItem) {
                    is PodcastItem -> ShareManager.share(serviceItem)
                    is StreamItem -> ShareManager.share(serviceItem)
                }
            }
        }
    }

    /**
     * LikeManager toggles the like state and reports the result through the callback. A null
     * result leaves isLiked unchanged; true shows the liked notification and false shows the
     * unlike notice.
     */
    fun like() {
        AppLog.d(this, "like()")
        player?.let {
            Player.currentService?.let {
                LikeManager.likeUnlike(it as BaseItem) { liked ->
                    liked?.let { likeResponse ->
                        AppLog.d(this, "response: $likeResponse")
                        isLiked.value = liked
                        if (likeResponse) (view as? PlayerView)?.showNotification(BellavexNotification.LIKED_SUCCESS)
                        else (view as? PlayerView)?.showNotification(BellavexNotification.UNLIKE_INFO)
                    }
                }
            }
        }
    }

    fun sleep() {
        AppLog.d(this, "sleep()")
        (view as? PlayerView)?.sleep()
    }

    /**
     * Does nothing until updateShowInfo has found an on-air show.
     */
    fun contact() {
        AppLog.d(this, "contact()")
        showItem.value?.let { (view as? PlayerView)?.contact(it) }
    }

    fun close() {
        AppLog.d(this, "close()")
        (view as? PlayerView)?.close()
    }

    /**
     * Source changes are only logged; no LiveData is updated.
     */
    override fun onSourceChanged(source: SourceChange?) {
        AppLog.d(this, "onSourceChanged()")
        AppLog.d(this, "to: $source")
    }
}
