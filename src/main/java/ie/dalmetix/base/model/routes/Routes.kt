/*
 * Declares the serializable route classes of the Compose home navigation, one per destination;
 * their constructor properties are the arguments a destination reads back. Classes and objects
 * without properties stand for screens without arguments. The InnerTabPage types also give a tab
 * label as a resources.R string id. Their toString names are fixed strings, set on the companion
 * for classes and on the object itself otherwise.
 */
package ie.dalmetix.base.model.routes

import kotlinx.serialization.Serializable
import resources.R

/** The type-safe navigation routes of the Compose home, with the arguments each destination reads. */
object Routes {

    @Serializable
    class MusicTab {
        /**
         * route sits in the class body, not the constructor, so every instance has the same value.
         */
        val route: String = "music"
    }

    @Serializable
    data class FragmentWebView(val url: String, val type: String? = null, val title: String? = null, val publishedAt: String? = null)

    @Serializable
    data class FragmentStreams(val title: String, val streams: String)

    @Serializable
    data class FragmentSeriesCategory(val title: String, val categoryId: Int)

    @Serializable
    data class FragmentSeriesPublisher(val title: String, val publisherId: Int)

    /**
     * Defaults to false when not given.
     */
    @Serializable
    data class LibraryTab(val showDownloads: Boolean = false)

    @Serializable
    data class FragmentShowDetail(val showId: Int, val scheduleId: Int)

    @Serializable
    data class FragmentSeriesDetail(val seriesId: Int)

    @Serializable
    data class FragmentMood(val title: String, val moodId: Int)

    @Serializable
    data class Playlists(val playlistId: String? = null)

    @Serializable
    data class FragmentPodcastDetail(val podcastId: Int)

    @Serializable
    data class FragmentNetwork(val publisherId: Int)

    @Serializable
    class FragmentPodcastsSearch

    /** A tab of an inner tab pager; title is the string resource of its label. */
    interface InnerTabPage {
        /**
         * An R.string id, not text; resolve it before showing it.
         */
        val title: Int
    }

    @Serializable
    class PodcastHomeTab : InnerTabPage {
        /**
         * A getter with no backing field, so the label is not part of the serialized route.
         */
        override val title get() = R.string.podcast_tab_home
        /**
         * Overrides the companion's toString, so referring to PodcastHomeTab by name prints this
         * string; instances keep the default.
         */
        companion object { override fun toString() = "PodcastHomeTab" }
    }

    @Serializable
    class PodcastBrowseTab : InnerTabPage {
        override val title get() = R.string.podcast_tab_browse
        companion object { override fun toString() = "PodcastBrowseTab" }
    }

    @Serializable
    class PodcastCategoriesTab : InnerTabPage {
        override val title get() = R.string.podcast_tab_categories
        companion object { override fun toString() = "PodcastCategoriesTab" }
    }

    @Serializable
    class PodcastPublishersTab : InnerTabPage {
        override val title get() = R.string.podcast_tab_publishers
        companion object { override fun toString() = "PodcastPublishersTab" }
    }

    /**
     * A single instance; its own toString gives the name.
     */
    @Serializable
    object LibraryAllTab : InnerTabPage {
        override val title get() = R.string.all
        override fun toString() = "LibraryAllTab"
    }

    @Serializable
    object LibraryDownloadedTab : InnerTabPage {
        override val title get() = R.string.downloaded
        override fun toString() = "LibraryDownloadedTab"
    }

    @Serializable
    object LibraryFollowingTab : InnerTabPage {
        override val title get() = R.string.following
        override fun toString() = "LibraryFollowingTab"
    }

    @Serializable
    object LibraryPlaylistsTab : InnerTabPage {
        override val title get() = R.string.library_tab_playlists
        override fun toString() = "LibraryPlaylistsTab"
    }
}
