/*
 * Navigation destination for the library tab. It decodes the typed LibraryTab route from the back
 * stack entry and obtains a Hilt view model. It initialises that view model once with the decoded
 * showDownloads flag, then draws LibraryLayout with it.
 */
package ie.dalmetix.base.view.activity.home

import android.os.Bundle

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments

import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.view.activity.home.library.LibraryLayout
import ie.dalmetix.base.viewmodel.fragment.home.library.LibraryLayoutVM

internal val HomeActivityComposable10: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val args = backStackEntry.arguments ?: Bundle()
    // Argument types of the destination, used to decode the typed route
    val arguments = backStackEntry.destination.arguments.mapValues { entry -> entry.value.type }
    val safeArgs = Routes.LibraryTab.serializer().decodeArguments(args, arguments)

    val mainViewModel = hiltViewModel<LibraryLayoutVM>()
    // Initialise the view model only once, not on every recomposition
    if (!mainViewModel.initialized) {
        // The view model outlives recomposition, so the initialized guard means a later
        // recomposition keeps whatever state init produced instead of resetting it.
        mainViewModel.init(safeArgs.showDownloads)
        mainViewModel.initialized = true
    }

    LibraryLayout(mainViewModel)
}
