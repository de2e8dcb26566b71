/*
 * Builds the publishers screen as one scrolling column: a header, then a two-column grid of
 * publisher cells placed inside a single lazy item. The publisher list comes from LiveData
 * observed as Compose state, and the grid's item count follows its size. Each cell gets its own
 * view model keyed by the publisher's id and initialised once. A separate item lambda builds the
 * PUBLISHER banner with the same key-and-init-once pattern.
 */
package ie.dalmetix.base.view.activity.home.podcast.publishers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import resources.R
import ie.dalmetix.base.view.compose.banner.Banner
import ie.dalmetix.base.view.compose.grid.StaticVerticalGrid
import ie.dalmetix.base.view.compose.items.publisher.PublisherItem
import ie.dalmetix.base.viewmodel.compose.banner.BannerVM
import ie.dalmetix.base.viewmodel.compose.items.publisher.PublisherItemVM
import ie.dalmetix.base.viewmodel.compose.publishers.PublishersVM
import ie.dalmetix.core.model.banners.BannerRepo
import ie.dalmetix.core.model.banners.BannerTarget

@Composable
fun PodcastPublishersLayout(
        publisherVM: PublishersVM
) {

    val gridState = rememberLazyGridState()
    val publishersListState = publisherVM.publishers.observeAsState()

    // Both heights are resolved once here and summed for the column's bottom padding.
    val playbarHeight = dimensionResource(id = R.dimen.main_playbar_height)
    val navbarHeight = dimensionResource(id = R.dimen.main_navbar_height)

    LazyColumn(
            modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(bottom = navbarHeight + playbarHeight)
    ) {

        item {
            HubHeaderLayout(headerTitle = stringResource(R.string.my_publishers_title))
        }

        item {
            // Before the LiveData emits, the list is null, so the grid gets zero items; five
            // publishers give an item count of five.
            val itemCount = publishersListState.value?.size ?: 0
            val horizontalSpacing = dimensionResource(R.dimen.medium_spacing)
            val verticalSpacing = dimensionResource(R.dimen.medium_spacing)

            // The whole grid sits in one lazy item, so all its cells are composed together rather
            // than lazily per row.
            StaticVerticalGrid(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.medium_spacing),
                        start = dimensionResource(R.dimen.large_spacing),
                        end = dimensionResource(R.dimen.large_spacing)),
                    columns = 2,
                    itemCount = itemCount,
                    horizontalSpacing = horizontalSpacing,
                    verticalSpacing = verticalSpacing) {
                            // The index is looked up in the list as observed during this
                            // composition, so a cell reflects the latest posted list.
                            index ->
                        val publisher = publishersListState.value?.get(index)
                        // A null list leaves the cell empty instead of composing a publisher item.
                        publisher?.let { publisher ->

                            // The key stays null when the publisher has no id
                            val viewModel = hiltViewModel<PublisherItemVM>(key = publisher.id?.let { id -> "${id}_PublisherItemVM" })

                            // Because the key is tied to the id, the same publisher gets the same
                            // view model back across recompositions, and init runs only the first
                            // time.
                            if (viewModel.initialized.not()) {
                                viewModel.init(publisher)
                                viewModel.initialized = true
                            }
                            PublisherItem(vm = viewModel)
                        }
                }
        }
    }
}

/**
 * The LazyItemScope receiver lets this lambda be passed straight to item {} in a LazyColumn. It
 * mirrors the home banner but uses the PUBLISHER target and adds no top padding.
 */
internal val publisherBannerItem: @Composable LazyItemScope.() -> Unit = {
    val target = BannerTarget.PUBLISHER
    // One banner view model per target, initialised only once
    val vm = hiltViewModel<BannerVM>(key = target.value?.plus("_BannerVM"))
    if (!vm.initialized) {
        // Init runs only while the flag is false, so recomposing the banner does not reload it.
        vm.init(BannerRepo, target)
        vm.initialized = true
    }
    Banner(vm = vm)
}
