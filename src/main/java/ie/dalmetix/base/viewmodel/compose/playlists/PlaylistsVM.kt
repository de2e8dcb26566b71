/*
 * Looks up one playlist by id for the playlist page.
 */
package ie.dalmetix.base.viewmodel.compose.playlists

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvolia.framework.download.DownloadManager
import ie.dalmetix.core.model.playlist.PlaylistItem
import ie.dalmetix.core.model.playlist.PlaylistRepo

/** A playlist page: the playlist of the given id, found in the repo. */
class PlaylistsVM : ViewModel() {
    var isInitialised = false
    val playlist = MutableLiveData<PlaylistItem?>()

    fun init(playlistId: String?, repo: PlaylistRepo, downloadManager: DownloadManager, player: Any?) {
        // A one-time lookup: the result is not observed, so later repo changes are not seen until
        // init runs again.
        playlist.value = repo.getPlaylist(playlistId)
    }
}
