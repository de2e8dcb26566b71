/*
 * Renders the network page as one lazy column: a hub heading with the publisher's title, then the
 * stack sections from the same view model. Both are observed from LiveData.
 */
package ie.dalmetix.base.view.compose.network

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import ie.dalmetix.base.view.activity.home.podcast.publishers.HubHeaderLayout
import ie.dalmetix.base.view.compose.stack.stack
import ie.dalmetix.base.viewmodel.compose.network.PodcastNetworkLayoutVM
import resources.R

/** A publisher's network page: the publisher's name over the stacks of its network. */
@Composable
fun PodcastNetworkLayout(vm: PodcastNetworkLayoutVM) {
    val publisher by vm.publisher.observeAsState()
    val stacks by vm.stacks.observeAsState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(
                top = 34.dp,
                bottom = dimensionResource(R.dimen.main_navbar_height) + dimensionResource(R.dimen.main_playbar_height)
            )
    ) {
        // Until the publisher loads, the heading shows an empty string rather than being left out.
        item { HubHeaderLayout(headerTitle = publisher?.title ?: "") }
        stack(stacks)
    }
}
