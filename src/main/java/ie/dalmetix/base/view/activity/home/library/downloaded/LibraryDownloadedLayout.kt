/*
 * Renders the library's downloaded-episodes tab as a filter header above a one-column list of
 * episode items, with an empty-state block when that list is empty. Downloads come from
 * DownloadedViewModel's LiveData and are passed through the current sort value's setPodcasts
 * before display. The tab's FilterViewModel and each episode's EpisodeItemVM are fetched with
 * stable keys and initialised once behind a flag, so recomposition reuses them instead of
 * resetting them.
 */
package ie.dalmetix.base.view.activity.home.library.downloaded

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.renvolia.framework.player.PlayerManager
import downloads.DownloadedViewModel
import viewmodel.FilterViewModel
import ie.dalmetix.base.model.filter.FilterSort
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.view.compose.filter.header.FilterHeader
import ie.dalmetix.base.view.compose.grid.StaticVerticalGrid
import ie.dalmetix.base.view.compose.items.episode.EpisodeItem
import ie.dalmetix.base.viewmodel.compose.items.episode.EpisodeItemVM
import resources.R

@Composable
fun LibraryDownloadedLayout(viewModel: DownloadedViewModel) {
    // Sums the nav bar and play bar heights so the last rows can scroll clear of both bars.
    val bottomPadding = dimensionResource(R.dimen.main_navbar_height) + dimensionResource(
        R.dimen.main_playbar_height
    )

    // With no initial value this state is null until the LiveData emits, and that null is what
    // setPodcasts receives first.
    val podcasts = viewModel.podcasts.observeAsState()

    // The key joins the route name with the class name, so this tab gets its own FilterViewModel,
    // separate from any other screen's instance of the same class.
    val filterVm = androidx.lifecycle.viewmodel.compose.viewModel<FilterViewModel>(
        key = Routes.LibraryDownloadedTab.toString() + "_" + FilterViewModel::class.java.simpleName
    )
    // Initialise the view model only once per instance
    if (!filterVm.isInitialised) {
        // This runs inside composition, where stringResource is available; the flag set next makes
        // later recompositions skip it.
        filterVm.init(stringResource(R.string.downloaded), FilterSort.EPISODE)
        filterVm.isInitialised = true
    }

    // While this is null, nothing below the header is drawn.
    val sort = filterVm.filterSort.observeAsState()

    Column(
        Modifier
            .padding(
                start = dimensionResource(R.dimen.large_spacing),
                end = dimensionResource(R.dimen.large_spacing),
                bottom = bottomPadding
            )
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        FilterHeader(
            viewModel = filterVm,
            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.large_spacing))
        )
        // Inside apply, setPodcasts is called on the current sort value, and a null result draws
        // no list and no empty state.
        sort.value?.apply {
            val pods = setPodcasts(podcasts.value)
            if (pods != null) {
                // The grid below is still composed after the empty state, with an item count of
                // zero.
                if (pods.isEmpty()) {
                    EmptyDownloads()
                }

                // A fixed grid inside the scrolling Column, so every item is composed at once
                // rather than lazily.
                StaticVerticalGrid(
                    modifier = Modifier,
                    columns = 1,
                    itemCount = pods.size,
                    verticalSpacing = dimensionResource(R.dimen.default_spacing),
                    horizontalSpacing = dimensionResource(R.dimen.default_spacing)
                ) { index: Int ->
                    pods.getOrNull(index)?.let { item ->
                        val episodeVm = hiltViewModel<EpisodeItemVM>(
                            key = item.id.let { "${it}_EpisodeItemVM" }
                        )
                        // Initialise the view model only once per instance
                        if (!episodeVm.initialized) {
                            episodeVm.init(item, PlayerManager, false)
                            episodeVm.initialized = true
                        }
                        EpisodeItem(
                            modifier = Modifier.fillMaxWidth(),
                            vm = episodeVm
                        )
                    }
                }
            }
        }
    }
}

/**
 * Empty state: a centred icon, a title and a subtitle stacked from the top.
 */
@Composable
private fun EmptyDownloads(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.very_large_spacing)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The padding comes after size, so it is taken from inside the 53dp box and shrinks the
        // drawn icon.
        Image(
            painter = painterResource(R.drawable.ic_no_downloads),
            contentDescription = "",
            modifier = Modifier
                .size(53.dp)
                .padding(bottom = dimensionResource(R.dimen.medium_spacing))
        )
        Text(
            text = stringResource(R.string.library_no_downloads),
            style = AppTextStyles.title,
            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.small_spacing))
        )
        // Centre alignment keeps the subtext centred when it wraps onto several lines.
        Text(
            text = stringResource(R.string.library_no_downloads_subtext),
            style = AppTextStyles.subtitle,
            textAlign = TextAlign.Center
        )
    }
}
