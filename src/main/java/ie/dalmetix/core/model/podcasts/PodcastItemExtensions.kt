package ie.dalmetix.core.model.podcasts

import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.core.model.series.SeriesRepo
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.StreamItem

/** Whether the item is a podcast episode (not a listen-back of a show). */
val PodcastItem.isPodcast: Boolean get() = PodcastItem.PODCAST_TYPE == type

/** Whether the episode belongs to a series. */
val PodcastItem.hasSeries: Boolean get() = seriesId > 0

/** The text that describes the episode: its summary, else its description. */
val PodcastItem.contentDescription: String? get() = if (hasSummary()) summary else description

/** The episode's title. */
val PodcastItem.theTitle: String? get() = title

/** The stream's title. */
val StreamItem.theTitle: String? get() = title

/** The kind of content (podcast or listen_back). */
val PodcastItem.contentType: String? get() = type

/** The episode's length in seconds. */
val PodcastItem.podcastTotalDuration: Int get() = durationSeconds

/** The title of the episode's series, or "". */
val PodcastItem.seriesName: String get() = SeriesRepo.getSeries(seriesId)?.title ?: ""

/** The title of the episode's show, or "". */
val PodcastItem.showName: String get() = BaseApplication.getInstance()?.showsFeed?.getShow(showId)?.title ?: ""

/** Whether the user may play the episode: its series is not restricted to subscribers. */
fun PodcastItem.canPlay(): Boolean = !SeriesRepo.isRestricted(SeriesRepo.getSeries(seriesId))

/** Whether the episode is its series' trailer; the app's episodes feed marks none. */
val PodcastItem.isTrailer: Boolean get() = false
