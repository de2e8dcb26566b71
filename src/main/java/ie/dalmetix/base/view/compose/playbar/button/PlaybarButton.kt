/*
 * Draws a round 34dp playback button that reflects an item's playback state and toggles playback
 * on tap. It observes playbackState and canPause from the PlayableItemVM, so the icon updates as
 * they change. PLAYING shows pause or stop, BUFFERING shows a spinner, and any other state shows
 * play.
 */
package ie.dalmetix.base.view.compose.playbar.button

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.renvolia.framework.base.player.AIMPlayerEvent

import ie.dalmetix.base.R

import playback.PlayableItemVM

@Composable
fun PlaybarButton(
    modifier: Modifier = Modifier,
    color: Color? = null,
    borderColor: Color? = Color.White,
    playableItemVM: PlayableItemVM
) {

    // Both values are null before their LiveData emits. A null state falls to the play icon, and a
    // null canPause counts as false.
    val itemState = playableItemVM.playbackState.observeAsState()
    val showLoading = playableItemVM.canPause.observeAsState()

    // The caller's modifier comes first, so its padding sits outside the circle. Clipping comes
    // before clickable, which keeps the ripple inside the circle. The white border is drawn
    // whether borderColor is left at its default or passed as null.
    Box(
        modifier = modifier
            .clip(
                shape = CircleShape
            )
            .background(
                color = color ?: Color.Unspecified
            )
            .border(
                shape = CircleShape,
                width = 1.dp,
                color = borderColor ?: Color.White
            )
            .size(34.dp)
            .clickable(
                onClick = playableItemVM::onPlaybackToggle,
            )
    ) {
        // Every state, including BUFFERING, still calls onPlaybackToggle on tap, because the click
        // handler sits on the Box rather than on each icon.
        when (itemState.value) {
            AIMPlayerEvent.PlaybackState.PLAYING -> {
                // Pausable playback shows pause, otherwise stop
                if (showLoading.value == true) {
                    Image(
                        painter = painterResource(id = R.drawable.player_button_pause),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(12.dp),
                    )
                } else {
                    Image(
                        painter = painterResource(id = R.drawable.player_button_stop),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(12.dp),
                    )
                }
            }
            // The spinner is 16dp with a 2dp stroke and uses the theme's onSurface colour, not the
            // button tint.
            AIMPlayerEvent.PlaybackState.BUFFERING -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.Center),
                    color = MaterialTheme.colorScheme.onSurface,
                    strokeWidth = 2.dp
                )
            }
            else -> {
                // The play icon is 16dp, larger than the 12dp pause and stop icons.
                Image(
                    painter = painterResource(id = R.drawable.player_button_play),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(16.dp),
                )
            }
        }
    }

}
