/*
 * Supplies composable destination bodies, each receiving the AnimatedContentScope and the
 * NavBackStackEntry of its route. The music body gets a MusicViewModel from the current
 * ViewModelStoreOwner under a route-based key, seeds it with MusicRepo on first use and renders
 * MusicLayout. The two fragment bodies rebuild their typed route from the back stack entry, copy
 * its fields into an argument Bundle and host a fragment. That fragment sits below a 34dp top gap
 * and above the navbar plus playbar, and gets the navigator of an AndroidFragmentVM.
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
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.view.activity.home.music.MusicLayout
import ie.dalmetix.base.viewmodel.compose.fragment.AndroidFragmentVM
import ie.dalmetix.core.model.stacks.music.MusicRepo
import resources.R
import streams.StreamsFragment
import viewmodel.MusicViewModel
import webview.WebViewFragment

internal object ComposableSingletons {

  internal val lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  }

  /**
   * checkNotNull throws IllegalStateException with the given message when the composition provides
   * no owner. If route is null the key is null and hiltViewModel falls back to its default key; a
   * route of "abc" gives the key "abc_MusicViewModel".
   */
  internal val lambda_2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val route = Routes.MusicTab().route
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
      "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // ViewModel is keyed by route so each tab gets its own instance
    val key = route?.let { it + "_" + MusicViewModel::class.java.simpleName }
    val vm = hiltViewModel<MusicViewModel>(owner, key)
    // Initialise only once per ViewModel instance
    if (!vm.initialized) {
      // The flag lives on the ViewModel, so it outlasts recomposition of this body and init runs
      // once per instance rather than on every recomposition; init is called before the flag is
      // set.
      vm.init(MusicRepo)
      vm.initialized = true
    }
    MusicLayout(vm)
  }

  internal val lambda_3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  }

  internal val lambda_4: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  }

  internal val lambda_5: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  }

  internal val lambda_6: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  }

  internal val lambda_7: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  }

  internal val lambda_8: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  }

  internal val lambda_9: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

  }

  internal val lambda_10: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

  }

  internal val lambda_11: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

  }

  internal val lambda_12: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

  }

  internal val lambda_13: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

  }

  internal val lambda_14: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

  }

  /**
   * toRoute rebuilds Routes.FragmentWebView from the entry's arguments, and its fields reach the
   * fragment under these literal Bundle keys. Bottom padding is navbar height plus playbar height:
   * 56dp and 64dp would give 120dp, so the page ends above both bars. rememberFragmentState keeps
   * the fragment's state across recomposition.
   */
  internal val lambda_15: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    val flags = entry.toRoute<Routes.FragmentWebView>()
    val vm = hiltViewModel<AndroidFragmentVM>()
    val arguments = bundleOf(
      "extra_web_url" to flags.url,
      "intent_type" to flags.type,
      "intent_title" to flags.title,
      "intent_published" to flags.publishedAt
    )
    val modifier = Modifier
    val dimension = dimensionResource(R.dimen.main_playbar_height)
    val bottomPadding = dimensionResource(R.dimen.main_navbar_height) + dimension
    val fragmentState = rememberFragmentState()
    AndroidFragment<WebViewFragment>(
      modifier = modifier
        .padding(top = 34.dp, bottom = bottomPadding)
        .fillMaxSize(),
      fragmentState = fragmentState,
      arguments = arguments,
      onUpdate = { it.navigator = vm.navigator }
    )
  }

  /**
   * Hosts StreamsFragment the same way as the web view body, with the same padding and navigator
   * hand-off, but passes only the title and streams of Routes.FragmentStreams.
   */
  internal val lambda_16: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    val flags = entry.toRoute<Routes.FragmentStreams>()
    val vm = hiltViewModel<AndroidFragmentVM>()
    val arguments = bundleOf(
      "intent_title" to flags.title,
      "intent_streams" to flags.streams
    )
    val modifier = Modifier
    val dimension = dimensionResource(R.dimen.main_playbar_height)
    val bottomPadding = dimensionResource(R.dimen.main_navbar_height) + dimension
    val fragmentState = rememberFragmentState()
    AndroidFragment<StreamsFragment>(
      modifier = modifier
        .padding(top = 34.dp, bottom = bottomPadding)
        .fillMaxSize(),
      fragmentState = fragmentState,
      arguments = arguments,
      onUpdate = { it.navigator = vm.navigator }
    )
  }
}
