package ie.dalmetix.core.model.analytics

import com.renvolia.framework.base.analytics.AIMAnalyticEvent
import ie.dalmetix.model.PodcastItem

/** The app's analytics event names and the values that it puts on an episode's events. */
object BellaVexAnalytics {
    object Event {
        const val DOWNLOAD_CONTENT = "Download_Content"
    }

    object PlaceHolder {
        const val CONTENT_TITLE = "content_title"
        const val SERIES_ID = "series_id"
        const val SHOW_ID = "show_id"
        const val PODCAST_ID = "podcast_id"
    }

    fun addPodcastValuesForEvent(event: AIMAnalyticEvent, podcast: PodcastItem) {
        event.putValue(PlaceHolder.CONTENT_TITLE, podcast.title)
        event.putValue(PlaceHolder.PODCAST_ID, podcast.id)
        event.putValue(PlaceHolder.SERIES_ID, podcast.seriesId)
        event.putValue(PlaceHolder.SHOW_ID, podcast.showId)
    }
}
