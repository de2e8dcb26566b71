/*
 * Holds the event names and value keys used to build AIMAnalyticEvent objects, plus helpers that
 * put a series' or an episode's identifying values on an event. The helpers only add values;
 * sending the event is left to the caller. isPlaying merges BaseApplication's on-demand flag and
 * live-stream player state into one answer.
 */
package ie.dalmetix.core.model.analytics

import com.renvolia.framework.base.analytics.AIMAnalyticEvent
import com.renvolia.framework.player.StreamingApplication
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.SeriesItem

/** The app's analytics event names and the values that it puts on an episode's events. */
object BellaVexAnalytics {
    object Event {
        const val DOWNLOAD_CONTENT = "Download_Content"
        const val PODCAST_MORE_INFO_PAGE = "Podcast_More_Info_Page"
        const val LISTENBACK_MORE_INFO_PAGE = "Listenback_More_Info_Page"
        const val PLAYER_EXPANDED = "Player_Expanded"
        const val OPEN_PODCAST_SERIES = "Open_Podcast_Series"
        const val SUBSCRIPTION_ACTION = "Subscription_Action"
    }

    object PlaceHolder {
        const val CONTENT_TITLE = "content_title"
        const val SERIES_ID = "series_id"
        const val SHOW_ID = "show_id"
        const val PODCAST_ID = "podcast_id"
        const val CONTENT_TYPE = "content_type"
        const val EPISODE = "episode"
        const val ONAIR_SHOW_NAME = "onair_show_name"
        const val PODCAST_TOTAL_DURATION = "podcast_total_duration"
        const val PRESENTERS = "presenters"
        const val SERIES_NAME = "series_name"
        const val SHOW = "show"
        const val AUDIO_PLAYING = "audio_playing"
        const val SUBSCRIBED = "subscribed"
    }

    /** Whether an episode or a live stream is playing now. */
    fun isPlaying(): Boolean {
        // Answers false, rather than failing, when getInstance gives null.
        val app = BaseApplication.getInstance() ?: return false
        return app.isOnDemandPlaying || app.currentStreamingState == StreamingApplication.PlayerState.PLAYING
    }

    /**
     * subscribed is the caller's own state for the series. It is stored as a boolean under
     * SUBSCRIBED, and nothing here looks it up.
     */
    fun addSeriesValuesForEvent(event: AIMAnalyticEvent, series: SeriesItem, subscribed: Boolean) {
        event.putValue(PlaceHolder.CONTENT_TITLE, series.title)
        event.putValue(PlaceHolder.SERIES_ID, series.id)
        event.putValue(PlaceHolder.SHOW_ID, series.showId)
        event.putValue(PlaceHolder.SUBSCRIBED, subscribed)
    }

    /**
     * Uses the same CONTENT_TITLE, SERIES_ID and SHOW_ID keys as the series helper, filled from
     * the episode, and adds the episode's own id under PODCAST_ID.
     */
    fun addPodcastValuesForEvent(event: AIMAnalyticEvent, podcast: PodcastItem) {
        event.putValue(PlaceHolder.CONTENT_TITLE, podcast.title)
        event.putValue(PlaceHolder.PODCAST_ID, podcast.id)
        event.putValue(PlaceHolder.SERIES_ID, podcast.seriesId)
        event.putValue(PlaceHolder.SHOW_ID, podcast.showId)
    }
}
