/*
 * Draws the library's "all" tab as one scrolling column: a filter header with the items listed
 * below it. Three LiveData sources from LibraryAllTabVM (episodes, podcasts, others) are merged
 * into one list of PodcastItem. That list goes to the current FilterSort of a route-keyed
 * FilterViewModel. The sorted result is shown as EpisodeItem rows, and each row has its own
 * EpisodeItemVM keyed by item id. A new value from any of the four observed sources recomposes the
 * layout and rebuilds the list.
 */
package ie.dalmetix.base.view.activity.home.library.all

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvolia.framework.player.PlayerManager
import viewmodel.FilterViewModel
import ie.dalmetix.base.model.filter.FilterSort
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.view.compose.filter.header.FilterHeader
import ie.dalmetix.base.view.compose.grid.StaticVerticalGrid
import ie.dalmetix.base.view.compose.items.episode.EpisodeItem
import ie.dalmetix.base.viewmodel.compose.items.episode.EpisodeItemVM
import ie.dalmetix.model.PodcastItem
import library.LibraryAllTabVM
import resources.R

/**
 * Lists all library items, filtered and sorted by the filter header.
 */
@Composable
fun LibraryAllLayout(
    viewModel: LibraryAllTabVM
) {
    val observerPlayBarHeight = dimensionResource(
        id = R.dimen.main_playbar_height
    )
    val observerBottomNavBarHeight = dimensionResource(
        id = R.dimen.main_navbar_height
    )

    // The column's bottom padding is both bar heights added, so the last row can scroll above the
    // two bars. For example, a 56dp nav bar and a 64dp play bar give 120dp.
    val bottomPadding = observerBottomNavBarHeight + observerPlayBarHeight

    // observeAsState is given no initial value here, so each state stays null until its LiveData
    // emits. Null sources are skipped when the list is merged below.
    val episodes = viewModel.episodesFlow.observeAsState()
    val podcasts = viewModel.podcastsFlow.observeAsState()
    val others = viewModel.othersFlow.observeAsState()

    // The key joins the route name and the class's simple name. This keeps this tab's
    // FilterViewModel apart from others in the same ViewModelStoreOwner.
    val filterViewModel = viewModel<FilterViewModel>(
        key = "${Routes.LibraryAllTab}_${FilterViewModel::class.java.simpleName}"
    )
    // The filter view model is initialised only once per instance
    if (!filterViewModel.isInitialised) {
        // The view model starts with the localized "all" string and FilterSort.EPISODE.
        filterViewModel.init(
            stringResource(
                id = R.string.all
            ),
            FilterSort.EPISODE
        )
        filterViewModel.isInitialised = true
    }
    val filterSort = filterViewModel.filterSort.observeAsState()

    Column(
        modifier = Modifier
            .padding(
                start = dimensionResource(
                    id = R.dimen.large_spacing
                ),
                end = dimensionResource(
                    id = R.dimen.large_spacing
                ),
                bottom = bottomPadding
            )
            .fillMaxSize()
            .verticalScroll(
                state = rememberScrollState()
            )
    ) {
        FilterHeader(
            modifier = Modifier
                .padding(
                    bottom = dimensionResource(
                        id = R.dimen.large_spacing
                    )
                ),
            filterViewModel
        )

        // The list is rebuilt on every recomposition in this order: episodes, then podcasts, then
        // others. Elements of the podcast and other lists that are not PodcastItem are dropped,
        // and duplicates are kept.
        val content = ArrayList<PodcastItem>()
        episodes.value?.let { episode ->
            content.addAll(episode.toList())
        }
        podcasts.value?.let { podcast ->
            content.addAll(podcast.toList().filterIsInstance<PodcastItem>())
        }
        others.value?.let { other ->
            content.addAll(other.toList().filterIsInstance<PodcastItem>())
        }

        // If filterSort has not emitted yet, list is null and only the header is shown.
        val list = filterSort.value?.setPodcasts(content)

        list?.let {
            // With one column, each item gets its own full-width row inside the outer vertical
            // scroll. The row count is the size of the sorted list.
            StaticVerticalGrid(
                modifier = Modifier,
                columns = 1,
                itemCount = it.size,
                verticalSpacing = dimensionResource(
                    id = R.dimen.default_spacing
                ),
                horizontalSpacing = dimensionResource(
                    id = R.dimen.default_spacing
                )
            ) { i ->
                it.getOrNull(i)?.let { content ->
                    val episodeViewModel = hiltViewModel<EpisodeItemVM>(
                        key = content.id.let { id -> "${id}_EpisodeItemVM" }
                    )
                    // The item view model is initialised only once per instance
                    if (!episodeViewModel.initialized) {
                        // The view model's key is built from content.id, so items that share an id
                        // share one view model. Only the first of them runs init, with its own
                        // content, PlayerManager and false.
                        episodeViewModel.init(content, PlayerManager, false)
                        episodeViewModel.initialized = true
                    }
                    EpisodeItem(
                        modifier = Modifier
                            .fillMaxWidth(),
                        vm = episodeViewModel
                    )
                }
            }
        }
    }
}
