package ie.dalmetix.core.model.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import ie.dalmetix.base.R
import ie.dalmetix.core.model.misc.ButtonItem
import ie.dalmetix.core.model.misc.TitleItem
import ie.dalmetix.core.model.strings.StringRepo
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.SearchFeed
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.model.ShowItem
import ie.dalmetix.model.UserInfoManager
import ie.dalmetix.utils.ApiManager
import java.net.URLEncoder

/**
 * Search of the catalogue through the app's search feed: the results as list rows (series, shows,
 * then episodes, the first few until expanded), and the user's recent results.
 */
object SearchRepo {
    private const val COLLAPSED = 3
    private const val MORE_PODCASTS = 5

    val searchItems = MutableLiveData<List<Any>?>()

    private var podcastsExpanded = false
    private val feed = SearchFeed().apply {
        setUpdateInterval(-1)
        setMaxLoadErrors(0)
        setSearchType(SearchFeed.AGGREGATED_TYPE)
        // A failed search shows no results rather than the previous query's.
        addObserver { _, data -> if (data !is Exception) publish() else searchItems.value = emptyList() }
    }

    fun search(query: String) {
        podcastsExpanded = false
        feed.stopFeed()
        feed.setUrl(ApiManager.getSearchGenericUrl().replace("#QUERY#", URLEncoder.encode(query, "UTF-8")))
        feed.startFeed()
    }

    private fun publish() {
        val rows = ArrayList<Any>()
        feed.series.takeIf { it.isNotEmpty() }?.let { rows.add(TitleItem(StringRepo.get(R.string.search_series))); rows.addAll(it) }
        feed.shows.takeIf { it.isNotEmpty() }?.let { rows.add(TitleItem(StringRepo.get(R.string.search_shows))); rows.addAll(it) }
        feed.podcasts.takeIf { it.isNotEmpty() }?.let {
            rows.add(TitleItem(StringRepo.get(R.string.search_episodes)))
            rows.addAll(if (podcastsExpanded) it else it.take(COLLAPSED))
            if (!podcastsExpanded && it.size > COLLAPSED) rows.add(ButtonItem(null, MORE_PODCASTS))
        }
        searchItems.value = rows
    }

    fun clearSearch() {
        feed.stopFeed()
        searchItems.value = null
    }

    fun expandPodcasts() {
        podcastsExpanded = true
        publish()
    }

    /** The app's search has no publisher results to expand. */
    fun expandPublishers() {}

    /** The app's search has no mood results to expand. */
    fun expandMood() {}

    /** Keeps the opened episode, series or show among the user's recent searches. */
    fun addRecentResult(item: Any, context: Context?) {
        val manager = UserInfoManager.getInstance(context ?: return)
        when (item) {
            is PodcastItem -> manager.addAddRecentSearch(item.id, "podcast", item)
            is SeriesItem -> manager.addAddRecentSearch(item.id, "series", null)
            is ShowItem -> manager.addAddRecentSearch(item.id, "show", null)
        }
    }
}
