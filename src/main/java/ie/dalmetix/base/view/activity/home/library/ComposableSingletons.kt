/*
 * Holds a composable lambda that draws the library screen's app bar. It gets a Hilt-provided
 * AppBarVM, sets it up with RevenueCatManager on first use, and then passes it to BellavexAppBar.
 * The bar gets the localized library title and a pinned scroll behaviour.
 */
package ie.dalmetix.base.view.activity.home.library

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import ie.dalmetix.base.view.compose.appbar.BellavexAppBar
import ie.dalmetix.base.viewmodel.compose.appbar.AppBarVM
import ie.dalmetix.core.model.revenuecat.RevenueCatManager
import resources.R

internal object ComposableSingletons {
    /**
     * App bar of the library screen.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val lambda1: @Composable () -> Unit = {
        val viewModel = hiltViewModel<AppBarVM>()
        // The view model is initialised only once per instance
        if (!viewModel.initialized) {
            viewModel.init(RevenueCatManager)
            // The flag is stored on the view model, so a later recomposition that gets the same
            // instance skips init.
            viewModel.initialized = true
        }

        BellavexAppBar(
            viewModel = viewModel,
            title = stringResource(
                id = R.string.main_navbar_library
            ),
            scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
        )
    }
}
