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
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import resources.R
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.view.fragment.home.podcasts.series.PodcastSeriesFragment
import ie.dalmetix.base.viewmodel.compose.fragment.AndroidFragmentVM

/**
 * Navigation destination hosting [PodcastSeriesFragment] for the series of one category.
 */
internal val ComposableSingletonsHomeActivityLayoutKt16: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val args: Routes.FragmentSeriesCategory = it.toRoute<Routes.FragmentSeriesCategory>()
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
    val fragmentViewModel = hiltViewModel<AndroidFragmentVM>(
      viewModelStoreOwner = viewModelStoreOwner,
      key = null
    )
    val viewModel = fragmentViewModel
    AndroidFragment<PodcastSeriesFragment>(
      modifier = Modifier.padding(top = 34.dp, end = 0.dp, start = 0.dp, bottom = dimensionResource(id = R.dimen.main_playbar_height) + dimensionResource(id = R.dimen.main_navbar_height)).fillMaxSize(),
      arguments = bundleOf("intent_title" to args.title, "intent_category" to args.categoryId),
      fragmentState = rememberFragmentState(),
      onUpdate = { fragment ->
        fragment.navigator = viewModel.navigator
      }
    )
}
