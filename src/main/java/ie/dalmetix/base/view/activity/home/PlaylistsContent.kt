/*
 * Shows the playlists route: reads the playlist id from the back stack entry, sets up the Hilt
 * view model once with it plus PlaylistRepo, DownloadManager and Player, then draws Playlists.
 */
package ie.dalmetix.base.view.activity.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.renvolia.framework.download.DownloadManager
import com.renvolia.framework.player.Player
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.view.compose.playlists.Playlists
import ie.dalmetix.base.viewmodel.compose.playlists.PlaylistsVM
import ie.dalmetix.core.model.playlist.PlaylistRepo

val PlaylistsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val playlists = backStackEntry.toRoute<Routes.Playlists>()
    val vm: PlaylistsVM = hiltViewModel()
    // Initialise the view model only once per instance
    if (!vm.isInitialised) {
        // The view model outlives recompositions, so without the flag init would rerun on every
        // recomposition.
        vm.init(
            playlists.playlistId,
            PlaylistRepo,
            DownloadManager,
            Player
        )
        vm.isInitialised = true
    }
    Playlists(vm)
}
