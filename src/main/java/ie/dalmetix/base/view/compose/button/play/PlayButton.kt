/*
 * Draws a circular playback toggle whose centre content follows the item's playback state. The
 * view model's playbackState and isPausable LiveData are collected as Compose state, so any change
 * recomposes the button. A tap is only forwarded to onPlaybackToggle, and the icon changes once
 * the view model publishes a new state.
 */
package ie.dalmetix.base.view.compose.button.play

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
import ie.dalmetix.base.viewmodel.BellaVexPlayableItemVM

/**
 * All three sizes become dp values where they are used. That gives a 34 dp circle holding a 12 dp
 * pause or stop glyph, or a 16 dp spinner or play glyph.
 */
private const val SIZE_PX = 34
private const val IMAGE_SIZE_PX = 12
private const val PROGRESS_SIZE_PX = 16

/**
 * A null background falls back to red and a null border to transparent. Clip comes before
 * background, so the fill is drawn as a circle, and the 1 dp border uses the same shape.
 */
@Composable
fun PlayButton(modifier: Modifier = Modifier, color: Color? = null, borderColor: Color? = Color.Transparent, playableItemVM: BellaVexPlayableItemVM) {
    //region Observables
    val playerState = playableItemVM.playbackState.observeAsState()
    // This value only chooses between the pause and stop icons while playing. Until the LiveData
    // emits it is null, which counts as false and shows stop.
    val isConnected = playableItemVM.isPausable.observeAsState()
    //endregion

    //region States
    val shape = CircleShape
    //endregion

    //region Render
    Box(
            modifier = modifier
                    .clip(shape)
                    .background(color ?: Color.Red)
                    .border(width = 1.dp, color = borderColor ?: Color.Transparent, shape = shape)
                    .size(SIZE_PX.dp)
                    .clickable(
                            onClick = { playableItemVM.onPlaybackToggle() }
                    )
    ) {
        // Only PLAYING and BUFFERING get their own views. Every other state, including null before
        // the first emission, shows the play glyph.
        when (playerState.value) {
            AIMPlayerEvent.PlaybackState.PLAYING -> {
                // Pause when it can be paused, otherwise stop
                val resId = if (isConnected.value == true) R.drawable.player_button_pause else R.drawable.player_button_stop
                Image(
                        modifier = Modifier.align(Alignment.Center).size(IMAGE_SIZE_PX.dp),
                        painter = painterResource(id = resId),
                        contentDescription = null
                )
            }
            // Buffering view
            AIMPlayerEvent.PlaybackState.BUFFERING -> {
                // The spinner takes the theme's onSurface colour rather than the button colour.
                CircularProgressIndicator(modifier = Modifier.size(PROGRESS_SIZE_PX.dp).align(Alignment.Center), color = MaterialTheme.colorScheme.onSurface, strokeWidth = 2.dp)
            }
            else -> {
                // The play glyph is sized with the 16 dp progress constant, so it is larger than
                // the 12 dp pause and stop glyphs.
                Image(
                        modifier = Modifier.align(Alignment.Center).size(PROGRESS_SIZE_PX.dp),
                        painter = painterResource(id = R.drawable.player_button_play),
                        contentDescription = null
                )
            }
        }
    }
    //endregion
}
