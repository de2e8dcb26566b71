/*
 * Shows the library's followed-series tab: a scrolling column with a filter header above a
 * two-column grid of followed series, or an empty-state message when there are none. The series
 * come from LibraryFollowingVM's LiveData and are reordered by the sort held in a FilterViewModel
 * keyed to this tab. Each grid cell gets its own ThumbnailStackItemVM keyed by series id,
 * initialised once before its card is drawn.
 */
package ie.dalmetix.base.view.activity.home.library.following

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
import com.renvolia.framework.player.PlayerState
import resources.R
import ie.dalmetix.base.model.filter.FilterSort
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.view.compose.filter.header.FilterHeader
import ie.dalmetix.base.view.compose.grid.StaticVerticalGrid
import ie.dalmetix.base.view.compose.items.thumbnail.ThumbnailStackItem
import ie.dalmetix.base.viewmodel.compose.items.thumbnail.ThumbnailStackItemVM
import ie.dalmetix.base.viewmodel.fragment.home.library.following.LibraryFollowingVM
import viewmodel.FilterViewModel

@Composable
fun LibraryFollowingLayout(viewModel: LibraryFollowingVM) {

    val playbarHeight = dimensionResource(id = R.dimen.main_playbar_height)
    // The column's bottom padding is the navbar height plus the playbar height, so the end of the
    // scrolling content clears both bars.
    val navbarHeightPlusPlaybar = dimensionResource(id = R.dimen.main_navbar_height) + playbarHeight

    val series = viewModel.series.observeAsState()

    // The key joins the tab route with the class's simple name, so every composition of this tab
    // gets the same FilterViewModel instance from the current ViewModelStoreOwner.
    val filterVM = viewModel<FilterViewModel>(
        key = "${Routes.LibraryFollowingTab}_${FilterViewModel::class.java.simpleName}"
    )
    // Initialise the view model only once
    if (!filterVM.isInitialised) {
        // The isInitialised flag is stored on the view model, so init runs only on first
        // composition; without the guard every recomposition would call init again and pass SERIES
        // as the sort anew.
        filterVM.init(
            heading = stringResource(R.string.following),
            initSort = FilterSort.SERIES
        )
        filterVM.isInitialised = true
    }
    // Observing the sort makes the layout recompose and reorder the grid whenever the header
    // changes it.
    val filterSort = filterVM.filterSort.observeAsState()

    Column(
        Modifier
            .padding(
                start = dimensionResource(R.dimen.large_spacing),
                end = dimensionResource(id = R.dimen.large_spacing),
                bottom = navbarHeightPlusPlaybar
            )
            .fillMaxSize()
            .verticalScroll(
                state = rememberScrollState()
            )
    ) {

        FilterHeader(
            modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.large_spacing)),
            viewModel = filterVM
        )

        val seriesList = series.value
        // observeAsState yields null until the LiveData emits, so both the null and the empty list
        // show EmptyFollowers. If filterSort is still null, or setSeries returns null, neither the
        // grid nor the empty state is drawn.
        if (!seriesList.isNullOrEmpty()) {
            // Draw the grid of content, ordered by the selected sort
            filterSort.value?.setSeries(seriesList)?.let { list ->
                StaticVerticalGrid(modifier = Modifier,
                    columns = 2,
                    itemCount = list.size,
                    verticalSpacing = dimensionResource(id = R.dimen.default_spacing),
                    horizontalSpacing = dimensionResource(id = R.dimen.default_spacing),
                    content = { index ->

                        list.getOrNull(index)?.let { followedSeries ->

                            val tsVM = hiltViewModel<ThumbnailStackItemVM>(
                                key = "${followedSeries.id}_ThumbnailStackItemVM"
                            )
                            // Keying by series id keeps each card's view model tied to its series
                            // when the sort reorders the grid. Like the filter, it is initialised
                            // only once per instance.
                            if (!tsVM.initialized) {
                                tsVM.init(
                                    contentItem = followedSeries,
                                    playerState = PlayerState,
                                    showPlaying = false,
                                    persistentFollow = true
                                )
                                tsVM.initialized = true
                            }

                            ThumbnailStackItem(
                                vm = tsVM, modifier = Modifier.fillMaxWidth()
                            )
                        }
                    })
            }
        } else {
            EmptyFollowers()
        }
    }
}

/**
 * Centred empty-state block of an icon, a title and a subtext, placed below a very large top
 * spacing.
 */
@Composable
private fun EmptyFollowers(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(id = R.dimen.very_large_spacing)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding is applied after size, so the medium spacing is taken from inside the 53dp box.
        // The icon is therefore drawn in the 53dp box minus that bottom spacing.
        Image(
            painter = painterResource(id = R.drawable.ic_no_following),
            contentDescription = "",
            modifier = Modifier
                .size(53.dp)
                .padding(bottom = dimensionResource(id = R.dimen.medium_spacing))
        )
        Text(
            text = stringResource(R.string.library_no_series),
            modifier = Modifier
                .padding(bottom = dimensionResource(id = R.dimen.small_spacing)),
            style = AppTextStyles.titleText
        )
        Text(
            text = stringResource(R.string.library_no_series_subtext),
            style = AppTextStyles.bodyText,
            textAlign = TextAlign.Center
        )
    }
}
