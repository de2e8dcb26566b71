/*
 * Renders the library's playlists tab: a filter header above a two-column grid of playlist
 * thumbnails, or an empty-state message when there is nothing to show. The playlist list comes
 * from LibraryPlaylistsVM as LiveData, and a FilterViewModel supplies the current filter/sort
 * object. That object is applied to the playlists through setPlaylists, and the resulting list
 * drives the grid. Each grid cell gets its own ThumbnailStackItemVM, keyed by playlist id and
 * initialised only once.
 */
package ie.dalmetix.base.view.activity.home.library.playlists

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvolia.framework.player.PlayerManager
import viewmodel.FilterViewModel
import ie.dalmetix.base.R
import ie.dalmetix.base.model.filter.FilterSort
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.view.compose.filter.header.FilterHeader
import ie.dalmetix.base.view.compose.grid.StaticVerticalGrid
import ie.dalmetix.base.view.compose.items.thumbnail.ThumbnailStackItem
import ie.dalmetix.base.viewmodel.compose.items.thumbnail.ThumbnailStackItemVM
import ie.dalmetix.base.viewmodel.fragment.home.library.playlists.LibraryPlaylistsVM

@Composable
fun LibraryPlaylistsLayout(viewModel: LibraryPlaylistsVM) {
    val mainPlayBarPadding = dimensionResource(R.dimen.main_playbar_height)
    // The bottom padding is the nav bar height plus the play bar height, so the last grid row can
    // scroll clear of both bars.
    val mainNavBarPadding = dimensionResource(R.dimen.main_navbar_height) + mainPlayBarPadding
    val playlists by viewModel.playlists.observeAsState()
    // The key joins the route name with the class's simple name, so this tab gets its own
    // FilterViewModel instance rather than a default one shared under the class name alone.
    val filterViewModel: FilterViewModel =
        viewModel(key = Routes.LibraryPlaylistsTab.toString() + "_${FilterViewModel::class.java.simpleName}")
    // The ViewModel survives recomposition, so it is only initialised once
    if (!filterViewModel.isInitialised) {
        // The title comes from stringResource, which is read during composition, so init has to
        // run here instead of inside the ViewModel's constructor.
        filterViewModel.init(
            stringResource(R.string.playlist_your_playlists),
            FilterSort.PLAYLIST
        )
        filterViewModel.isInitialised = true
    }
    // This holds the filter/sort object, not a list, and stays null until the LiveData has a
    // value.
    val filteredItems by filterViewModel.filterSort.observeAsState()

    Column(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.large_spacing),
                end = dimensionResource(R.dimen.large_spacing),
                bottom = mainNavBarPadding
            )
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        FilterHeader(
            modifier = Modifier.padding(
                bottom = dimensionResource(R.dimen.large_spacing)
            ),
            viewModel = filterViewModel
        )

        // If filteredItems is null, or setPlaylists returns null, nothing is drawn under the
        // header, not even the empty state. The playlists value may also still be null when it is
        // passed in.
        filteredItems?.setPlaylists(playlists)?.apply {
            if (isEmpty())
                EmptyPlaylists()
            else {
                // getOrNull in the cell content returns null for any index past the end of the
                // list, so such a cell draws nothing instead of throwing.
                StaticVerticalGrid(modifier = Modifier,
                    columns = 2,
                    itemCount = size,
                    horizontalSpacing = dimensionResource(R.dimen.default_spacing),
                    verticalSpacing = dimensionResource(R.dimen.default_spacing),
                    content = { index ->
                        this@apply.getOrNull(index)?.apply {
                            // Each playlist's id gives its view model a separate key. When the id
                            // is null, the key is null and the default-keyed instance is returned.
                            val thumbnailViewModel: ThumbnailStackItemVM =
                                hiltViewModel(key = id?.plus("_ThumbnailStackItemVM"))
                            // Because of the initialized flag, the ViewModel keeps its original
                            // playlist. A later change to the same playlist does not call init
                            // again.
                            if (!thumbnailViewModel.initialized) {
                                thumbnailViewModel.init(this, PlayerManager, false, false)
                                thumbnailViewModel.initialized = true
                            }
                            ThumbnailStackItem(
                                modifier = Modifier.fillMaxWidth(),
                                vm = thumbnailViewModel
                            )
                        }
                    })
            }
        }
    }
}

/**
 * Shown only when the filtered list is empty. The header above it stays visible.
 */
@Composable
internal fun EmptyPlaylists(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.very_large_spacing)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier
                .size(53.dp)
                .padding(bottom = dimensionResource(R.dimen.medium_spacing)),
            painter = painterResource(id = R.drawable.icon_no_playlists), contentDescription = ""
        )
        Text(
            modifier = Modifier
                .padding(bottom = dimensionResource(R.dimen.small_spacing)),
            text = stringResource(R.string.library_no_playlists), style = AppTextStyles.h1b
        )
        Text(
            text = stringResource(R.string.library_no_paylists_subtext),
            style = AppTextStyles.h4,
            textAlign = TextAlign.Center
        )
    }
}
