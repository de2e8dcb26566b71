/*
 * Navigation destination that decodes the FragmentSeriesDetail route and hosts
 * SeriesDetailFragment in Compose, passing the series id in the fragment's arguments Bundle. The
 * padding and navigator hand-off follow the same pattern as the other fragment destinations.
 * rememberFragmentState keeps the fragment's saved state across recompositions.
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

import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.view.fragment.home.podcasts.series.SeriesDetailFragment
import ie.dalmetix.base.viewmodel.compose.fragment.AndroidFragmentVM

import res.R

/**
 * When the entry carries no arguments, an empty Bundle is decoded instead. The destination's
 * argument NavTypes tell decodeArguments how to read each route property.
 */
internal val HomeActivityComposable13: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val args = backStackEntry.arguments ?: Bundle()
    // Argument types of the destination, used to decode the typed route
    val arguments = backStackEntry.destination.arguments.mapValues { entry -> entry.value.type }
    val safeArgs = Routes.FragmentSeriesDetail.serializer().decodeArguments(args, arguments)
    val mainViewModel = hiltViewModel<AndroidFragmentVM>()

    val args2 = Bundle().apply {
        // This single Int id is the only value in the fragment's arguments. The key string is what
        // links this destination to the fragment.
        putInt("intent_series", safeArgs.seriesId)
    }
    AndroidFragment(
        clazz = SeriesDetailFragment::class.java,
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
