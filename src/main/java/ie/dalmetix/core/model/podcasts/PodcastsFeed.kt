/*
 * Wraps one ie.dalmetix.model.PodcastsFeed and turns its observer callbacks into FeedResult
 * messages on coroutine channels. load sets the URL for the current page and starts the inner
 * feed. Its observer then either steps the page back on an Exception or appends the new page to
 * items, clearing items first on page 1. Each result goes to every long-lived subscription and to
 * any one-shot channels, which are then closed and dropped. hasNextPage judges whether more pages
 * exist by whether the last page was full.
 */
package ie.dalmetix.core.model.podcasts

import com.renvolia.framework.feed.AsyncFeed
import feeds.FeedConfig
import ie.dalmetix.model.PodcastItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

/** One load of a feed: whether it worked, the items so far, or the error. */
class FeedResult(val success: Boolean?, val items: List<PodcastItem>?, val error: Throwable?)

/**
 * A paged list of episodes loaded through the app's own episodes feed (its auth header, host
 * and parsing); each load's result goes to every open subscription.
 */
class PodcastsFeed(val feedConfig: FeedConfig) : AsyncFeed {
    private val feed = ie.dalmetix.model.PodcastsFeed()
    private val subscriptions = mutableListOf<Channel<FeedResult>>()
    private val oneShot = mutableListOf<Channel<FeedResult>>()
    private var page = 1
    private var lastPage: List<PodcastItem>? = null
    private var filterSortInfo: SeriesFilterSortInfo? = null

    /** The episodes of every page loaded so far. */
    val items = ArrayList<PodcastItem>()

    init {
        feed.addObserver { _, data ->
            val result = if (data is Exception) {
                // A failed later page steps back, so the next loadNextPage asks for the same page
                // again. For example, if page 3 fails, page returns to 2 and the retry asks for 3.
                if (page > 1) page--
                FeedResult(false, null, data)
            } else {
                feed.updatePodcasts()
                // The page is copied, so later updates of the inner feed do not change lastPage or
                // items.
                val loaded = ArrayList(feed.podcasts)
                if (page == 1) items.clear()
                items.addAll(loaded)
                lastPage = loaded
                FeedResult(true, ArrayList(items), null)
            }
            subscriptions.toList().forEach { it.trySend(result) }
            oneShot.toList().forEach { it.trySend(result); it.close() }
            oneShot.clear()
        }
    }

    fun setFilterSortInfo(info: SeriesFilterSortInfo) {
        filterSortInfo = info
    }

    fun openSubscription(): ReceiveChannel<FeedResult> = Channel<FeedResult>(Channel.UNLIMITED).also { subscriptions.add(it) }

    /** Loads the first page again; the channel gets that load's result, then closes. */
    fun startFeedAsync(scope: CoroutineScope): ReceiveChannel<FeedResult> {
        val once = Channel<FeedResult>(Channel.UNLIMITED)
        oneShot.add(once)
        startFeed()
        return once
    }

    override fun startFeed() {
        page = 1
        load()
    }

    fun stopFeed() = feed.stopFeed()

    /** A full last page means there may be more. */
    fun hasNextPage(): Boolean = lastPage?.size == PAGE_SIZE

    fun getPodcastsResponse(): List<PodcastItem>? = lastPage

    fun loadNextPage() {
        page++
        load()
    }

    private fun load() {
        val url = feedConfig.request.feedConfig.url
        // Page 1 uses the configured URL as is; page 2 becomes url&page=2. The configured URL must
        // therefore already carry a query string.
        feed.setUrl(if (page == 1) url else "$url&page=$page")
        feed.startFeed()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
