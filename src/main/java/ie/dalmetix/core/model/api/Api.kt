/*
 * Wraps BaseApplication and ApiManager calls for the Kotlin screens. getUserToken turns a callback
 * result that may be null into a (status, token) Pair, using 0 and an empty string for missing
 * parts. The two URL helpers build the URL for a series' first PAGE_SIZE episodes and append a
 * sort parameter; they answer null when there is no series.
 */
package ie.dalmetix.core.model.api

import android.util.Pair
import com.renvolia.framework.firebaseauth.AFBAsyncTaskCallback
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.utils.ApiManager

/** The API calls of the later screens, made through the app's ApiManager and BaseApplication. */
object Api {
    private const val PAGE_SIZE = 20

    /** Fetches the user's API token; calls back with (HTTP status, token). */
    fun getUserToken(uid: String?, callback: (Pair<Int, String>) -> Unit) {
        BaseApplication.getInstance().getUserToken(uid, AFBAsyncTaskCallback { data ->
            callback(Pair(data?.first ?: 0, data?.second ?: ""))
        })
    }

    fun getPodcastsBySeriesLatestFeedUrl(series: SeriesItem?): String? =
        series?.let { ApiManager.getSeriesPodcastsUrl(it.id, PAGE_SIZE) + "&sort=latest" }

    fun getPodcastsBySeriesPopularFeedUrl(series: SeriesItem?): String? =
        series?.let { ApiManager.getSeriesPodcastsUrl(it.id, PAGE_SIZE) + "&sort=popular" }
}
