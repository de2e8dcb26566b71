/*
 * Embeds a media route button view into a Compose layout through AndroidView, with end padding.
 * The factory builds the button once and applies the given color and the drawable from
 * MediaRouteUtils. It then registers the button with RemoteRouteManager and starts route
 * discovery. The update block is empty, so later changes to color do not reach the view.
 */
package ie.dalmetix.base.view.compose.appbar.action

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton
import com.renvolia.framework.player.RemoteRouteManager
import ie.dalmetix.base.R
import mediaroute.MediaRouteUtils

@Composable
fun MediaRouteAction(
    modifier: Modifier = Modifier,
    color: Int
) {
    AndroidView(
        modifier = modifier
            .padding(0.dp, 0.dp, dimensionResource(R.dimen.very_large_spacing), 0.dp),
        factory = { context ->
            ThemeableMediaRouteButton(context)
                .apply {
                    mColor = color
                    setRemoteIndicatorDrawable(
                        MediaRouteUtils.getMediaRouteButtonDrawable(context)
                    )
                    // Inside run, this refers to RemoteRouteManager, so the button must be passed
                    // as this@apply. Registration and discovery happen every time the factory
                    // creates a new view.
                    RemoteRouteManager.run {
                        addMediaRouterButton(this@apply)
                        startRemoteRouteDiscovery()
                    }
                }
        },
        update = { }
    )
}
