/*
 * Holds the playlists as an empty LiveData that nothing here updates, so getPlaylist gives null
 * and isInPlaylist gives false. removeEpisode edits the given playlist's list directly, matching
 * by equals, and does not notify the observers of playlists.
 */
package ie.dalmetix.core.model.playlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ie.dalmetix.model.PodcastItem

/** A user's playlist of episodes. */
class PlaylistItem(val id: String?, val title: String?, val podcasts: ArrayList<PodcastItem> = ArrayList())

/** The user's playlists: the app's API has no playlist endpoint, so there are none. */
object PlaylistRepo {
    val playlists: LiveData<List<PlaylistItem>> = MutableLiveData(emptyList())

    fun getPlaylist(id: String?): PlaylistItem? = playlists.value?.firstOrNull { it.id == id }

    fun isInPlaylist(item: PodcastItem): Boolean = playlists.value?.any { it.podcasts.contains(item) } == true

    fun removeEpisode(playlist: PlaylistItem, item: PodcastItem) {
        playlist.podcasts.remove(item)
    }
}
