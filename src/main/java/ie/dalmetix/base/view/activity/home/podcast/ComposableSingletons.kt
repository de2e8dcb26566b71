/*
 * Holds the podcast tab's top bar as one lambda stored in an object. The lambda sets up the app
 * bar view model once, then shows the shared app bar titled for podcasts.
 */
package ie.dalmetix.base.view.activity.home.podcast

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import ie.dalmetix.base.view.compose.appbar.BellavexAppBar
import ie.dalmetix.base.viewmodel.compose.appbar.AppBarVM
import ie.dalmetix.core.model.revenuecat.RevenueCatManager
import res.R

object ComposableSingletons {
    @OptIn(ExperimentalMaterial3Api::class)
    internal val topBar: @Composable () -> Unit = {
        val appBarVM: AppBarVM = hiltViewModel()
        // The app bar view model is initialised only once per instance
        if (!appBarVM.initialized) {
            // The flag is set after init, so a throwing init is tried again on the next
            // composition.
            appBarVM.init(RevenueCatManager)
            appBarVM.initialized = true
        }
        BellavexAppBar(
            appBarVM,
            stringResource(R.string.main_navbar_podcasts),
            TopAppBarDefaults.pinnedScrollBehavior()
        )
    }
}
