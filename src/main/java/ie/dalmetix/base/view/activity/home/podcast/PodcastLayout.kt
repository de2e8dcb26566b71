/*
 * Builds the podcast screen as a scaffold with a pinned top-bar scroll behaviour, holding an inner
 * tab pager over four podcast tabs. For each page index the pager asks for, the matching route
 * picks a view model, binds it to its data source on first use, and passes it to that tab's
 * layout. The home and browse tabs both use MusicViewModel, so each gets its own keyed instance.
 */
package ie.dalmetix.base.view.activity.home.podcast

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.view.activity.home.podcast.browse.PodcastBrowseLayout
import ie.dalmetix.base.view.activity.home.podcast.categories.PodcastCategoriesLayout
import ie.dalmetix.base.view.activity.home.podcast.home.PodcastHomeLayout
import ie.dalmetix.base.view.activity.home.podcast.publishers.PodcastPublishersLayout
import ie.dalmetix.base.view.compose.page.tab.InnerTabPager
import ie.dalmetix.base.viewmodel.compose.categories.CategoriesVM
import ie.dalmetix.base.viewmodel.compose.publishers.PublishersVM
import ie.dalmetix.core.model.categories.CategoryRepo
import ie.dalmetix.core.model.publishers.PublisherRepo
import ie.dalmetix.core.model.stacks.podcast.PodcastBrowseStackRepo
import ie.dalmetix.core.model.stacks.podcast.PodcastHomeStackRepo
import viewmodel.MusicViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PodcastLayout() {
    // The behaviour's nestedScrollConnection is attached to the scaffold below, so scrolling
    // inside the pages reaches the top-bar scroll state.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // The list order sets the tab order, and the pager's page index is looked up here, so index 0
    // is home and index 3 is publishers.
    val items: List<Routes.InnerTabPage> = listOf(
            Routes.PodcastHomeTab(), Routes.PodcastBrowseTab(), Routes.PodcastCategoriesTab(), Routes.PodcastPublishersTab()
    )
    Scaffold(
            topBar = ComposableSingletons.topBar,
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection)
    ) {padding ->
        InnerTabPager(
                tabs = items,
        ) {
            // Each view model is given its repository only once, on first use.
            when(val currentItem = items[it]) {

                is Routes.PodcastHomeTab -> {
                    // The key becomes the route's string followed by "_MusicViewModel", so home
                    // and browse get two separate MusicViewModel instances and not one shared one.
                    val key: String? = Routes.PodcastHomeTab.toString()
                    val vm = hiltViewModel<MusicViewModel>(
                            key = key?.let { "${it}_${MusicViewModel::class.java.simpleName}" }
                    )
                    // The flag is set only after init returns, so if init throws, the next
                    // composition tries again.
                    if (!vm.initialized) {
                        vm.init(PodcastHomeStackRepo)
                        vm.initialized = true
                    }
                    PodcastHomeLayout(vm)
                }

                is Routes.PodcastBrowseTab -> {
                    // This key differs from the home tab's only in its route part, which keeps
                    // this instance apart from the home one.
                    val key: String? = Routes.PodcastBrowseTab.toString()
                    val vm = hiltViewModel<MusicViewModel>(
                            key = key?.let { "${it}_${MusicViewModel::class.java.simpleName}" }
                    )
                    if (!vm.initialized) {
                        vm.init(PodcastBrowseStackRepo)
                        vm.initialized = true
                    }
                    PodcastBrowseLayout(vm)
                }

                is Routes.PodcastCategoriesTab -> {
                    // With no key, the instance is found by class alone, and since CategoriesVM
                    // and PublishersVM are different classes they never collide.
                    val vm = viewModel<CategoriesVM>()
                    if (!vm.initialized) {
                        vm.init(CategoryRepo)
                        vm.initialized = true
                    }
                    PodcastCategoriesLayout(vm)
                }

                is Routes.PodcastPublishersTab -> {
                    val vm = viewModel<PublishersVM>()
                    if (!vm.initialized) {
                        vm.init(PublisherRepo)
                        vm.initialized = true
                    }
                    PodcastPublishersLayout(vm)
                }

                else -> {}
            }
        }
    }
}
