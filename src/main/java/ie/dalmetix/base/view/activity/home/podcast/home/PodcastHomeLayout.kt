/*
 * Builds the podcast home screen as one full-screen scrolling column: a banner for the HOME target
 * comes first, then the stacks from the music view model. The stacks LiveData is read as Compose
 * state, so the column recomposes whenever a new value is posted. The banner's view model is
 * looked up by a key derived from its target and initialised on first use only. Bottom padding
 * equal to the play bar plus the nav bar height keeps the last rows above that space.
 */
package ie.dalmetix.base.view.activity.home.podcast.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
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
fun PodcastHomeLayout(
    stackVM: MusicViewModel,
) {
    // With no initial value given, this state holds null until the LiveData first emits.
    val stacks = stackVM.stacks.observeAsState()
    val listState = rememberLazyListState()

    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.primary)
            .padding(
                bottom = dimensionResource(id = R.dimen.main_playbar_height) +
                        dimensionResource(id = R.dimen.main_navbar_height)
            )
    ) {
        item {
            // If the target's value were null, the key below would be null and the view model
            // would fall back to its default per-class key.
            val target = BannerTarget.HOME
            // One banner view model per target, initialised only once
            val vm = hiltViewModel<BannerVM>(key = target.value?.plus("_BannerVM"))
            // The view model outlives recompositions, so this flag stops init from running again
            // each time the item is recomposed.
            if (!vm.initialized) {
                vm.init(BannerRepo, target)
                vm.initialized = true
            }
            Banner(
                Modifier.padding(top = dimensionResource(id = R.dimen.large_spacing)),
                vm
            )
        }
        // Adds the stack rows after the banner, passing null before the first emission.
        stack(stacks.value)
    }
}
