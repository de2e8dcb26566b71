/*
 * Wraps the application's streams feed in a FeedLiveData whose lambda reads the feed's current
 * stream list.
 */
package ie.dalmetix.core.model.streams

import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.core.model.FeedLiveData
import ie.dalmetix.model.StreamItem

/** The app's live streams, from BaseApplication's streams feed. */
object StreamRepo {
    val streams = FeedLiveData<StreamItem>(BaseApplication.getInstance().streamsFeed) {
        BaseApplication.getInstance().streamsFeed.streams
    }
}
