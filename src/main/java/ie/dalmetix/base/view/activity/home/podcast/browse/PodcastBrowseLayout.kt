/*
 * Renders the podcast browse screen as a single scrolling column: one banner item for the browse
 * target, followed by the stack rows from MusicViewModel. The stacks LiveData is observed as
 * Compose state, so each new value recomposes the list. The banner's BannerVM is fetched from Hilt
 * under a key built from the target and is initialised with BannerRepo before Banner reads it.
 */
package ie.dalmetix.base.view.activity.home.podcast.browse

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.hilt.navigation.compose.hiltViewModel
import ie.dalmetix.base.R
import ie.dalmetix.base.view.compose.banner.Banner
import ie.dalmetix.base.view.compose.stack.stack
import ie.dalmetix.base.viewmodel.compose.banner.BannerVM
import ie.dalmetix.core.model.banners.BannerRepo
import ie.dalmetix.core.model.banners.BannerTarget
import viewmodel.MusicViewModel

@Composable
fun PodcastBrowseLayout(stackVM: MusicViewModel) {
    val stacks by stackVM.stacks.observeAsState()

    val state = rememberLazyListState()

    val mainNavBarHeight = dimensionResource(R.dimen.main_playbar_height)
    val playbarHeight = dimensionResource(R.dimen.main_navbar_height)
    // Reserves the combined height of the playbar and navbar dimensions below the list, so the
    // last row can be scrolled above that space.
    val bottomPadding = playbarHeight + mainNavBarHeight

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background)
            .padding(bottom = bottomPadding),
        state = state
    ) {
        item() {
            val target = BannerTarget.BROWSE
            // When target.value is null the key is null too; otherwise the key is that value
            // followed by "_BannerVM".
            val vm = hiltViewModel<BannerVM>(
                key = target.value?.let { it + "_" + BannerVM::class.java.simpleName }
            )
            // The view model is shared per key, so it is initialised only once
            if (!vm.initialized) {
                vm.init(BannerRepo, target)
                vm.initialized = true
            }
            Banner(
                modifier = Modifier.padding(top = dimensionResource(R.dimen.large_spacing)),
                vm = vm
            )
        }
        // The stack rows are added in the same list scope after the banner item, so they scroll
        // together with it.
        stack(stacks)
    }
}
