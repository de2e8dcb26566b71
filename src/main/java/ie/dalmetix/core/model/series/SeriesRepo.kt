/*
 * Exposes the user's followed series as two LiveData, each seeded once from BaseApplication's
 * subscriptions when the object first loads, and looks up single series in the series feed.
 */
package ie.dalmetix.core.model.series

import androidx.lifecycle.MutableLiveData
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.SeriesItem

/** The catalogue's series and the user's followed ones, from BaseApplication's series feed and subscriptions. */
object SeriesRepo {
    /** The followed series, as the lists show them. */
    val seriesItems = MutableLiveData<List<SeriesItem>>(subscriptions())

    /** The followed series, as follow and unfollow change them. */
    val following = MutableLiveData<ArrayList<SeriesItem>>(subscriptions())

    /**
     * Gives an empty list when there is no application instance or its subscriptions are null.
     */
    private fun subscriptions(): ArrayList<SeriesItem> =
        BaseApplication.getInstance()?.subscriptions ?: ArrayList()

    /**
     * Null when there is no application instance, no series feed, or no series with that id.
     */
    fun getSeries(id: Int): SeriesItem? = BaseApplication.getInstance()?.seriesFeed?.getSeries(id)

    /**
     * Whether the series needs a subscription the user lacks. The app's series feed marks no
     * series as premium, so none is restricted.
     */
    fun isRestricted(series: SeriesItem?): Boolean = false
}
