/*
 * Observes the playlist and lays out a lazy column: its title, an empty-state item when there are
 * no episodes, then one episode row per podcast. Each row gets its own view model keyed by
 * playlist id and index, initialised once with that episode.
 */
package ie.dalmetix.base.view.compose.playlists

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.view.compose.items.episode.EpisodeItem
import ie.dalmetix.base.viewmodel.compose.items.episode.EpisodeItemVM
import ie.dalmetix.base.viewmodel.compose.playlists.PlaylistsVM
import resources.R

/** A playlist page: its title and its episodes, or the empty state when it has none. */
@Composable
fun Playlists(vm: PlaylistsVM) {
    val playlist by vm.playlist.observeAsState()
    // A null playlist or a null podcast list gives no episodes, so the empty state also shows
    // before the playlist arrives.
    val episodes = playlist?.podcasts.orEmpty()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                top = 34.dp,
                start = dimensionResource(R.dimen.large_spacing),
                end = dimensionResource(R.dimen.large_spacing),
                bottom = dimensionResource(R.dimen.main_navbar_height) + dimensionResource(R.dimen.main_playbar_height)
            )
    ) {
        item { Text(playlist?.title ?: "", style = AppTextStyles.h1b) }
        if (episodes.isEmpty()) {
            item(content = ComposableSingletonsPlaylists.lambda1)
        }
        itemsIndexed(episodes) { index, episode ->
            val itemVM = hiltViewModel<EpisodeItemVM>(key = "${playlist?.id}_${index}_EpisodeItemVM")
            // The flag lives on the view model, which outlives recomposition, so init runs only
            // for the first episode bound under this key.
            if (!itemVM.initialized) {
                itemVM.init(episode, null, true)
                itemVM.initialized = true
            }
            EpisodeItem(
                modifier = Modifier.fillMaxWidth(),
                vm = itemVM,
                handle = ComposableSingletonsPlaylists.lambda2
            )
        }
    }
}
