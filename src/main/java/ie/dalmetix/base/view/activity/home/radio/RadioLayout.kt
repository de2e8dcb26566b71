/*
 * Shows the radio tab: a scaffold with a pinned top app bar over a lazy list whose first item is a
 * radio picker and whose remaining items come from the `stacks` LiveData of the given
 * `MusicViewModel`. The app bar and picker view models come from Hilt and are each initialized
 * once, guarded by a flag on the view model. The list's bottom padding leaves room for the navbar
 * and the playbar.
 */
package ie.dalmetix.base.view.activity.home.radio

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import resources.R
import ie.dalmetix.base.view.compose.appbar.BellavexAppBar
import ie.dalmetix.base.view.compose.radiopicker.RadioPicker
import ie.dalmetix.base.view.compose.stack.stack
import ie.dalmetix.base.viewmodel.compose.appbar.AppBarVM
import ie.dalmetix.base.viewmodel.compose.picker.RadioPickerVM
import ie.dalmetix.core.model.like.LikeRepo
import ie.dalmetix.core.model.revenuecat.RevenueCatManager
import ie.dalmetix.core.model.schedules.ScheduleRepo
import ie.dalmetix.core.model.stacks.station.StationStackRepo
import ie.dalmetix.core.model.stations.StationRepo
import ie.dalmetix.core.model.streams.StreamRepo
import viewmodel.MusicViewModel
import com.renvolia.framework.player.Player

/**
 * The opt-in is needed because `pinnedScrollBehavior` and the app bar's `scrollBehavior` parameter
 * are experimental Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RadioLayout(
    appBarColor: (Color) -> Unit,
    stackVM: MusicViewModel,
) {

    // The Scaffold's `nestedScroll` modifier passes list scroll events to this behavior, which the
    // app bar reads.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // Remembering the state keeps the scroll position across recompositions.
    val listState = rememberLazyListState()

    // With no initial value, `stacks` is null until the LiveData first emits, so `stack` must cope
    // with null.
    val stacks by stackVM.stacks.observeAsState()

    val playbarHeight = dimensionResource(R.dimen.main_playbar_height)
    // For example, a 56dp navbar plus a 64dp playbar gives 120dp of bottom padding, so list
    // content ends above both bars.
    val bottomPadding = dimensionResource(R.dimen.main_navbar_height) + playbarHeight

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            val appBarVM: AppBarVM = hiltViewModel()
            if (appBarVM.initialized == false) {
                // The flag is set only after `init` returns, so if `init` throws it stays false
                // and `init` runs again on the next composition.
                appBarVM.init(RevenueCatManager)
                appBarVM.initialized = true
            }
            BellavexAppBar(
                viewModel = appBarVM,
                title = stringResource(R.string.main_navbar_radio),
                scrollBehavior = scrollBehavior
            )
        },
        content = {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = bottomPadding),
                state = listState,
                content = {
                    item {
                        // `hiltViewModel` returns the same instance for the same owner, so the
                        // `isInitialised` flag persists across recompositions of this item.
                        val radioPickerVM: RadioPickerVM = hiltViewModel()
                        if (radioPickerVM.isInitialised == false) {
                            // The caller's `appBarColor` callback is handed to the picker view
                            // model along with the repositories and the player.
                            radioPickerVM.init(
                                stationRepo = StationRepo,
                                streamRepo = StreamRepo,
                                scheduleRepo = ScheduleRepo,
                                stationStackRepo = StationStackRepo,
                                likeRepo = LikeRepo,
                                player = Player,
                                appBarColor = appBarColor
                            )
                            radioPickerVM.isInitialised = true
                        }
                        RadioPicker(
                            radioPickerVM = radioPickerVM
                        )
                    }
                    stack(stacks = stacks)
                }
            )
        }
    )
}
