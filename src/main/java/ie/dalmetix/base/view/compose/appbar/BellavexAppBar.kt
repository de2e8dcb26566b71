/*
 * Wraps the Material 3 top app bar: the title uses the h1b style, and the action slot holds the
 * search and profile buttons, both driven by the one app bar view model.
 */
package ie.dalmetix.base.view.compose.appbar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.view.compose.appbar.action.ProfileAction
import ie.dalmetix.base.view.compose.appbar.action.SearchAction

/** The top bar of the home tabs: the tab's title, then search and profile actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BellavexAppBar(
    viewModel: ie.dalmetix.base.viewmodel.compose.appbar.AppBarVM,
    title: String,
    scrollBehavior: TopAppBarScrollBehavior? = null
) {
    // A scroll behaviour lets the bar react to nested scrolling of the content; left null, the bar
    // stays fixed.
    TopAppBar(
        title = { Text(title, style = AppTextStyles.h1b) },
        actions = {
            SearchAction(viewModel)
            ProfileAction(viewModel)
        },
        scrollBehavior = scrollBehavior
    )
}
