/*
 * Shows the podcast network route: the publisher id from the back stack entry is looked up in
 * PublisherRepo, and the result plus NetworkRepo initialise the view model once before
 * PodcastNetworkLayout draws it.
 */
package ie.dalmetix.base.view.activity.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.view.compose.network.PodcastNetworkLayout
import ie.dalmetix.base.viewmodel.compose.network.PodcastNetworkLayoutVM
import ie.dalmetix.core.model.publishers.PublisherRepo
import ie.dalmetix.core.model.stacks.network.NetworkRepo

val PodcastNetworkContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val podcastNetwork = backStackEntry.toRoute<Routes.FragmentNetwork>()

    val vm: PodcastNetworkLayoutVM = hiltViewModel()
    // Initialise the view model only once per instance
    if (!vm.isInitialised) {
        // getItem is called only on this first pass, not on each recomposition of the entry.
        vm.init(PublisherRepo.getItem(podcastNetwork.publisherId), NetworkRepo)
        vm.isInitialised = true
    }

    PodcastNetworkLayout(vm)
}
