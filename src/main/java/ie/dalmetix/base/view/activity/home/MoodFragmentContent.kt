/*
 * Shows the mood route as an embedded MoodFragment: the route's title and mood id go into the
 * fragment's arguments, and FragmentNavigatorSetup gives the fragment the view model's navigator.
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
import androidx.core.os.bundleOf
import androidx.fragment.compose.AndroidFragment
import androidx.fragment.compose.rememberFragmentState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.viewmodel.compose.fragment.AndroidFragmentVM
import mood.MoodFragment

val MoodFragmentContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val fragment = backStackEntry.toRoute<Routes.FragmentMood>()
    val vm: AndroidFragmentVM = hiltViewModel()
    val bundle: Bundle = bundleOf(
        "intent_title" to fragment.title,
        "intent_category" to fragment.moodId
    )
    AndroidFragment<MoodFragment>(
        modifier = Modifier
            .padding(top = 34.dp, bottom = dimensionResource(id = fnb.aim.module.base.app.R.dimen.main_playbar_height) + dimensionResource(id = fnb.aim.module.base.app.R.dimen.main_navbar_height))
            .fillMaxSize(),
        fragmentState = rememberFragmentState(),
        arguments = bundle,
        onUpdate = FragmentNavigatorSetup(vm)
    )
}
