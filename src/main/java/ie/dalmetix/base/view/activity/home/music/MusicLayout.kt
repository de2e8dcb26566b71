/*
 * Renders the music tab as a Scaffold whose top bar is the shared app bar titled for music and
 * whose body is a LazyColumn filled by stack() from the view model's stacks LiveData. The list is
 * padded at the bottom by the navigation bar and play bar heights combined, so its content ends
 * above both bars.
 */
package ie.dalmetix.base.view.activity.home.music

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ie.dalmetix.base.view.compose.appbar.BellavexAppBar
import ie.dalmetix.base.view.compose.stack.stack
import ie.dalmetix.base.viewmodel.compose.appbar.AppBarVM
import ie.dalmetix.core.model.revenuecat.RevenueCatManager
import res.R
import viewmodel.MusicViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MusicLayout(
    stackVM: MusicViewModel
) {

    // Remembered across recompositions so the list keeps its scroll position.
    val listState = rememberLazyListState()
    // The value is null until the LiveData holds one, and it is passed to stack() as it is; each
    // new value recomposes the list.
    val stacks by stackVM.stacks.observeAsState()

    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    val playBarHeight = dimensionResource(R.dimen.main_playbar_height)
    val navBarHeight = dimensionResource(R.dimen.main_navbar_height)
    // For example, bar heights of 56dp and 64dp give 120dp of bottom padding.
    val bottomSpacing = navBarHeight + playBarHeight

    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            val appBarVM: AppBarVM = hiltViewModel()
            // The app bar view model is initialised only once per instance
            if (!appBarVM.initialized) {
                // The flag is set only after init returns, so if init throws it runs again on the
                // next composition.
                appBarVM.init(RevenueCatManager)
                appBarVM.initialized = true
            }
            BellavexAppBar(
                appBarVM,
                stringResource(R.string.main_navbar_music),
                TopAppBarDefaults.pinnedScrollBehavior()
            )
        },
    ) { padding ->

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(top = 94.dp, bottom = bottomSpacing),
            state = listState,
            content = { stack(stacks) }
        )
    }
}
