/*
 * Drives a podcast series detail screen. init copies a series' fields into LiveData for binding,
 * builds a paged podcasts feed from the series' latest-episodes URL, and collects its results on
 * the main thread into podcastItems. A trailer block is shown when the first item is a trailer.
 * Later actions (startFeed, updatePodcastItems, loadNextPage) reuse that same feed object, so init
 * must have created it first. Follow, share, notification and list callbacks go to the series
 * repo, the user API, the preferences or the attached SeriesDetailView, and onCleared cancels the
 * collection started by init.
 */
package ie.dalmetix.base.viewmodel.fragment.home.podcasts.series

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData

import com.renvolia.framework.analytics.Analytics
import com.renvolia.framework.authentication.AuthManager
import com.renvolia.framework.download.DownloadManager
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.framework.player.PlayerManager

import downloads.DownloadRequest

import feeds.FeedConfig

import ie.dalmetix.base.model.navigator.Navigator
import ie.dalmetix.base.model.notification.BellavexNotification
import ie.dalmetix.base.model.share.ShareManager
import ie.dalmetix.base.view.adapter.feed.FeedListener
import ie.dalmetix.base.view.fragment.home.podcasts.series.SeriesDetailFragment
import ie.dalmetix.core.model.analytics.BellaVexAnalytics
import ie.dalmetix.core.model.api.Api
import ie.dalmetix.core.model.download.PodcastDownloadRepo
import ie.dalmetix.core.model.feed.BellavexFeed
import ie.dalmetix.core.model.misc.ButtonItem
import ie.dalmetix.core.model.misc.TitleItem
import ie.dalmetix.core.model.notification.NotificationManager
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.core.model.podcasts.PodcastsFeed
import ie.dalmetix.core.model.podcasts.SeriesFilterSortInfo
import ie.dalmetix.core.model.podcasts.isTrailer
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.core.model.series.SeriesRepo
import ie.dalmetix.core.model.series.paywall
import ie.dalmetix.core.model.series.selected
import ie.dalmetix.model.ShuffleUser as BellavexUser
import ie.dalmetix.model.ReportingManager
import ie.dalmetix.core.model.user.User

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

import logging.AppLog

import podcast.PodcastHeroPremiumVM
import podcast.PodcastHeroPremiumView
import podcast.PodcastTrailerVM

import requests.FeedRequest
import requests.FeedRequestConfig

import viewmodel.BaseViewModel

class SeriesDetailFragmentVM : BaseViewModel(), PodcastHeroPremiumView, FeedListener {

    /**
     * Assigned only inside init when the series yields a latest-feed URL; startFeed, loadNextPage,
     * hasNextPage and onPodcastOptions all read it and need that assignment to have happened.
     */
    private lateinit var podcastFeed: PodcastsFeed
    var seriesItem: SeriesItem? = null
    private var preferences: SharedPreferences? = null
    /**
     * Holds the coroutine that collects feed results in init, so onCleared can cancel it.
     */
    private var subscriptionJob: Job? = null

    val navigator: Navigator =
        Navigator
    var podcastHeroPremiumVM = PodcastHeroPremiumVM()
    var podcastTrailerVM = PodcastTrailerVM()

    val logoUrl = MutableLiveData<String?>()
    val title = MutableLiveData<String?>()
    val description = MutableLiveData<String?>()
    /**
     * Maximum visible description lines: 2 when collapsed and 100 when expanded, toggled by
     * readMore.
     */
    var descriptionLines = MutableLiveData<Int?>()
    var descriptionExpanded = MutableLiveData<Boolean?>()
    var isFollowing = MutableLiveData<Boolean?>()
    var podcastItems = MutableLiveData<List<PodcastItem>?>()
    var showPaywall = MutableLiveData<Boolean?>(false)
    var showTrailer = MutableLiveData<Boolean?>(false)
    var hasPaywall = MutableLiveData<Boolean?>(false)

    /**
     * Resolves the episodes heading from resources, giving an empty string when no context is
     * supplied.
     */
    fun getTitle(context: Context?): String =
        (context?.getString(ie.dalmetix.base.R.string.series_episodes)) ?: ""


    fun init(
        podcastManager: SharedPreferences?,
        seriesItem: SeriesItem?
    ) {
        // Kept for onNotification, which writes the per-series notification flag into these
        // preferences.
        preferences = podcastManager

        seriesItem?.let {

            this.seriesItem = it

            logoUrl.value = it.logoThumbnailUrl
            title.value = it.title
            description.value = it.description
            // The description starts collapsed at two lines, which is the state readMore checks to
            // decide whether to expand.
            descriptionLines.value = 2
            descriptionExpanded.value = false
            // The LiveData object is replaced by the series' own selected LiveData, so follow
            // toggles that set series.selected show through isFollowing.
            isFollowing = it.selected
            hasPaywall.value = it.paywall
            // Only paywalled series configure the premium hero, and its callbacks (showSubscribe,
            // showRestrictGuest) come back to this class as its view.
            if (it.paywall == true) {
                podcastHeroPremiumVM.view = this
                podcastHeroPremiumVM.init(it)
            }

            // Without a feed URL neither the feed nor the analytics event is started
            val url = Api.getPodcastsBySeriesLatestFeedUrl(it) ?: return
            AppLog.i(this, "url: $url")
            val config = FeedRequestConfig(
                feedTypeId = "SeriesDetailFeed",
                url = url.replace("http://", "https://"),
                headerBuilder = BellavexFeed.headerBuilder
            )
            podcastFeed = PodcastsFeed(FeedConfig(request = FeedRequest(config)))
            // The same filterSortInfo instance is shared with the feed, so sort choices later read
            // by updatePodcastItems match what the feed was given.
            podcastFeed.setFilterSortInfo(filterSortInfo)

            // Runs on the main dispatcher because LiveData.value may only be set on the main
            // thread.
            subscriptionJob = CoroutineScope(Dispatchers.Main).launch {
                val wrapper = startFeedsAsync(arrayListOf(podcastFeed))
                // consumeEach handles every refresh until the subscription closes or
                // subscriptionJob is cancelled.
                podcastFeed.openSubscription().consumeEach { fr ->
                    if (fr.success == true) {
                        AppLog.i(wrapper, "Podcasts feed refreshed successfully")
                        podcastItems.value = fr.items
                        // When the first item is flagged as a trailer, that item is handed to the
                        // trailer view model and the trailer block is switched on.
                        if (podcastItems.value?.firstOrNull()?.isTrailer == true) {
                            podcastTrailerVM.init(podcastItems.value?.first()!!, null, PlayerManager, DownloadManager, PodcastDownloadRepo.permissionRational, "Downloading")
                            showTrailer.value = true
                        }
                        if (podcastItems.value?.firstOrNull()?.isTrailer == true) {
                            podcastTrailerVM.init(podcastItems.value?.first()!!, null, PlayerManager, DownloadManager, PodcastDownloadRepo.permissionRational, "Downloading")
                            showTrailer.value = true
                        }

                    } else {
                        // Logs the throwable when the result carries one, otherwise a plain
                        // message tagged with the feed wrapper.
                        fr.error?.let { t ->
                            AppLog.e(t, t, "Problem loading Podcasts feed")
                        } ?: AppLog.e(wrapper, "Problem loading Podcasts feed")
                    }
                }
            }
        }

        // Reached only when the series was null or had a feed URL, because the return above leaves
        // init early.
        val event = Analytics.newEvent(BellaVexAnalytics.Event.OPEN_PODCAST_SERIES)
        event.screenClass = SeriesDetailFragment::class.java
        // Series values are added only when a series has been set, so a call with a null series
        // sends the event without them.
        this.seriesItem?.let { g -> BellaVexAnalytics.addSeriesValuesForEvent(event, g, false) }
        Analytics.sendAnalyticEvent(event)

        (view as SeriesDetailView?)?.bindData(this)
    }

    /**
     * Points the existing feed request at a new URL, then stops and restarts the feed, publishing
     * only successful results to podcastItems. A null URL does nothing.
     */
    fun startFeed(url: String?) {
        AppLog.i(this, "url: $url")
        url?.let {
            podcastFeed.feedConfig.request.feedConfig.url = it
            CoroutineScope(Dispatchers.Main).launch {
                AppLog.d(this, "Start PodcastFeed (SeriesDetail)")
                podcastFeed.stopFeed()
                podcastFeed.startFeedAsync(this).consumeEach { fr ->
                    if (fr.success == true) {
                        AppLog.d(
                            this,
                            "PodcastFeed (SeriesDetail) [${fr.success}]"
                        )
                        podcastItems.value = fr.items
                    }
                }
            }
        }
    }

    // *** Actions

    fun loadNextPage() {
        // The next page is requested only when the feed reports one and a response is already
        // loaded, and the running feed is stopped before paging.
        if (podcastFeed.hasNextPage()) {
            val pr = podcastFeed.getPodcastsResponse()
            if (pr != null) {
                podcastFeed.stopFeed()
                podcastFeed.loadNextPage()
            }
        }
    }

    fun hasNextPage(): Boolean {
        return podcastFeed.hasNextPage()
    }

    fun readMore() {
        // Toggle: if the line count is exactly 2 it expands to 100, and any other value, including
        // null, collapses back to 2.
        if (descriptionLines.value == null || descriptionLines.value != 2) {
            descriptionLines.value = 2
            descriptionExpanded.value = false
        } else {
            descriptionLines.value = 100
            descriptionExpanded.value = true
        }
    }

    fun follow() {
        // Restricted series open the subscribe screen instead of changing follow state.
        if (SeriesRepo.isRestricted(seriesItem)) {
            navigator.showSubscribe(seriesItem)
        } else {
            seriesItem?.let { series ->
                if (series.selected?.value == true) {
                    User.unfollowUserSeries(
                        AuthManager.getUser() as BellavexUser,
                        series,
                        success = {
                            series.selected?.value = false
                            SeriesRepo.following.value?.remove(series)
                            (view as SeriesDetailView?)?.showNotification(BellavexNotification.UNFOLLOW_INFO)
                        }
                    )
                    NotificationManager.removePreference(series)
                } else {
                    User.followUserSeries(
                        AuthManager.getUser() as BellavexUser,
                        series,
                        success = {
                            series.selected?.value = true
                            SeriesRepo.following.value?.add(series)
                            (view as SeriesDetailView?)?.showNotification(BellavexNotification.FOLLOW_SUCCESS)
                        }
                    )
                    NotificationManager.addPreference(series)
                }

                val event = Analytics.newEvent(BellaVexAnalytics.Event.SUBSCRIPTION_ACTION)
                event.screenClass = SeriesDetailFragment::class.java
                // isFollowing is the series' selected LiveData, which changes only inside the
                // success callbacks, so unless those run synchronously the event reports the state
                // from before this toggle.
                val isSubscribed = isFollowing.value ?: false
                BellaVexAnalytics.addSeriesValuesForEvent(event, series, isSubscribed)
                Analytics.sendAnalyticEvent(event)
            }
        }
    }

    fun share() {
        seriesItem?.let { g ->
            ShareManager.share(g)
        }
    }

    /**
     * Restarts the feed with the popular-episodes URL when popular sort is chosen, otherwise with
     * the latest-episodes URL. Nothing happens without a series.
     */
    fun updatePodcastItems() {
        AppLog.d(this, "updatePodcastItems()")

        AppLog.d(this, "filterSortInfo: $filterSortInfo")

        seriesItem?.let { g ->
            if (filterSortInfo.sortPopular)
                startFeed(Api.getPodcastsBySeriesPopularFeedUrl(g))
            else
                startFeed(Api.getPodcastsBySeriesLatestFeedUrl(g))
        }
    }

    fun close() {
        (view as SeriesDetailView?)?.onClose()
    }

    // *** FilterSort Handling
    val filterSortInfo = SeriesFilterSortInfo()

    // *** FeedListener

    override fun onPodcastOptions(podcastItem: PodcastItem) {
        (view as SeriesDetailView?)?.onPodcastOptions(podcastFeed.items as List<PodcastItem>, podcastItem)
    }

    override fun onFilterByDate(titleItem: TitleItem) {
        (view as SeriesDetailView?)?.onFilterByDate(titleItem)
    }

    override fun onFilterSort(titleItem: TitleItem) {
        (view as SeriesDetailView?)?.onFilterSort(titleItem, filterSortInfo)
    }

    /**
     * The flag is stored under "SettingsNotificationSeries" plus the series id (id 42 gives
     * "SettingsNotificationSeries42"), and commit writes it synchronously. A null flag skips
     * storing and reporting, but the title is still refreshed and the toast shows false.
     */
    override fun onNotification(titleItem: TitleItem) {
        AppLog.d(this, "onNotification()")
        val notificationEnabled = titleItem.notificationEnabled.value
        if (notificationEnabled != null) {
            preferences?.edit()?.apply {
                putBoolean("SettingsNotificationSeries" + seriesItem?.id, notificationEnabled)
                commit()
            }
            seriesItem?.let { g -> ReportingManager.getInstance().reportNotificationPreference(g, notificationEnabled) }
        }
        (view as SeriesDetailView?)?.refreshTitle()
        (view as SeriesDetailView?)?.showNotificationToast(titleItem.notificationEnabled.value ?: false)
    }
    override fun onOpenPlayer(podcastItem: PodcastItem) {
        (view as SeriesDetailView?)?.onOpenPlayer(podcastItem)
    }

    /**
     * The list's "more" button triggers loading the next page of the same feed.
     */
    override fun onMoreButton(buttonItem: ButtonItem) {
        loadNextPage()
    }

    /**
     * Guest-restriction requests from the premium hero are ignored here.
     */
    override fun showRestrictGuest() {
    }

    override fun showSubscribe(item: SeriesItem) {
        navigator.showSubscribe(item)
    }

    /**
     * Cancels the collection launched in init.
     */
    override fun onCleared() {
        AppLog.d(this, "onCleared($seriesItem")
        subscriptionJob?.cancel()
    }

    override fun startDownload(request: DownloadRequest) {
        (view as SeriesDetailView?)?.startDownload(request)
    }
}
