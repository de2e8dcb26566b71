/*
 * Holds two composable lambdas as vals of a singleton object, so each is built once and every read
 * returns that same instance. The drag handle has a null content description, so accessibility
 * services skip it as decorative.
 */
package ie.dalmetix.base.view.compose.playlists

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ie.dalmetix.base.R
import ie.dalmetix.base.view.activity.home.library.playlists.EmptyPlaylists

internal object ComposableSingletonsPlaylists {
    // List item shown when there are no playlists
    internal val lambda1: @Composable LazyItemScope.() -> Unit = {
        EmptyPlaylists()
    }

    // Drag handle icon
    internal val lambda2: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_drag_handle),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}
