/*
 * feed is a getter, so each getItem call reads BaseApplication's current publishers feed.
 * publishers, by contrast, wraps the feed that exists when PublisherRepo is first used.
 */
package ie.dalmetix.core.model.publishers

import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.core.model.FeedLiveData
import ie.dalmetix.model.PublisherItem

/** The catalogue's publishers, from BaseApplication's publishers feed. */
object PublisherRepo {
    private val feed get() = BaseApplication.getInstance().publishersFeed

    val publishers = FeedLiveData<PublisherItem>(feed) { feed.publishers }

    fun getItem(id: Int): PublisherItem? = feed.getPublisher(id)
}
