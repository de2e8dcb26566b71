/*
 * Navigation destination that decodes the FragmentShowDetail route, copies its show and schedule
 * ids into a plain Bundle and hosts ArticleDetailFragment with it in Compose. The layout matches
 * the other fragment destinations: 34dp on top and the play bar plus nav bar height below. A setup
 * callback gives the fragment the view model's navigator.
 */
package ie.dalmetix.base.view.activity.home

import android.os.Bundle

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.fragment.compose.AndroidFragment
import androidx.fragment.compose.rememberFragmentState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments

import article.ArticleDetailFragment

import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.viewmodel.compose.fragment.AndroidFragmentVM

import res.R

internal val HomeActivityComposable12: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val args = backStackEntry.arguments ?: Bundle()
    // Argument types of the destination, used to decode the typed route
    val arguments = backStackEntry.destination.arguments.mapValues { entry -> entry.value.type }
    val safeArgs = Routes.FragmentShowDetail.serializer().decodeArguments(args, arguments)
    val mainViewModel = hiltViewModel<AndroidFragmentVM>()

    val args2 = Bundle().apply {
        // Fragments receive arguments as a Bundle rather than as a typed route, so the route's
        // showId and scheduleId are copied out as Int values under fixed string keys.
        putInt("intent_show", safeArgs.showId)
        putInt("intent_schedule", safeArgs.scheduleId)
    }
    AndroidFragment(
        clazz = ArticleDetailFragment::class.java,
        modifier = Modifier
            .padding(
                top = 34.dp,
                bottom = dimensionResource(R.dimen.main_playbar_height) +
                        dimensionResource(R.dimen.main_navbar_height)
            )
            .fillMaxSize(),
        fragmentState = rememberFragmentState(),
        arguments = args2,
        onUpdate = HomeActivityComposable14FragmentSetup(mainViewModel)
    )
}
