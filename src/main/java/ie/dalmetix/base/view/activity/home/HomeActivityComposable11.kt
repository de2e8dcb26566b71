/*
 * Navigation destination that hosts FavoritesTabFragment inside Compose with an empty arguments
 * Bundle and a padded, full-size layout. The shared setup callback hands the Hilt view model's
 * navigator to the fragment.
 */
package ie.dalmetix.base.view.activity.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.compose.AndroidFragment
import androidx.fragment.compose.rememberFragmentState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import favorites.FavoritesTabFragment

import ie.dalmetix.base.viewmodel.compose.fragment.AndroidFragmentVM

import res.R

/**
 * Bottom padding is the play bar height plus the nav bar height, so 64dp and 56dp would give
 * 120dp. onUpdate passes the fragment to the setup callback, so FavoritesTabFragment is a
 * NavigatingFragment.
 */
internal val HomeActivityComposable11: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val mainViewModel = hiltViewModel<AndroidFragmentVM>()

    val args = bundleOf()
    AndroidFragment(
        clazz = FavoritesTabFragment::class.java,
        modifier = Modifier
            .padding(
                top = 34.dp,
                bottom = dimensionResource(R.dimen.main_playbar_height) +
                        dimensionResource(R.dimen.main_navbar_height)
            )
            .fillMaxSize(),
        fragmentState = rememberFragmentState(),
        arguments = args,
        onUpdate = HomeActivityComposable14FragmentSetup(mainViewModel)
    )
}
