/*
 * Exposes the shared playlist LiveData from PlaylistRepo to the library's playlists page.
 */
package ie.dalmetix.base.viewmodel.fragment.home.library.playlists

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.core.model.playlist.PlaylistItem
import ie.dalmetix.core.model.playlist.PlaylistRepo

/** The library's playlists page: the user's playlists. */
class LibraryPlaylistsVM : ViewModel() {
    /**
     * This is the repo's own LiveData, so any update there reaches this page.
     */
    val playlists: LiveData<List<PlaylistItem>> = PlaylistRepo.playlists
}
