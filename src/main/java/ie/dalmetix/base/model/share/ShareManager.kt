/*
 * Forwards sharing of episodes, streams and series to the model layer's ShareManager singleton.
 */
package ie.dalmetix.base.model.share

import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.model.StreamItem

/** Shares an episode, a stream or a series through the app's ShareManager (the system chooser). */
object ShareManager {
    /**
     * Fully qualified because this object has the same simple name.
     */
    fun share(item: PodcastItem) = ie.dalmetix.model.ShareManager.getInstance().share(item)

    fun share(item: StreamItem) = ie.dalmetix.model.ShareManager.getInstance().share(item)

    fun share(item: SeriesItem) = ie.dalmetix.model.ShareManager.getInstance().share(item)
}
