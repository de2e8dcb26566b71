/*
 * Keeps one app-wide function that opens the subscription offer; showSubscribe forwards to it.
 */
package ie.dalmetix.base.model.navigator

import ie.dalmetix.model.SeriesItem

/** Opens app-wide screens for the later pages: the subscription offer, shown by whatever the host sets. */
object Navigator {
    /** What opens the subscription offer; the host screen sets it. */
    var subscribeOpener: ((SeriesItem?) -> Unit)? = null

    fun showSubscribe(item: SeriesItem?) {
        // Does nothing while no opener is set.
        subscribeOpener?.invoke(item)
    }
}
