/*
 * Navigation destination content that draws PodcastLayout and reads nothing from its back stack
 * entry.
 */
package ie.dalmetix.base.view.activity.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import ie.dalmetix.base.view.activity.home.podcast.PodcastLayout

internal val HomeActivityComposable1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    PodcastLayout()
}
