/*
 * Renders a pill-shaped play or pause button whose icon and label follow the player state exposed
 * by the view model. playerPlaybackState is observed as Compose state, so each new value
 * recomposes the row. Only PLAYING shows the pause icon and label; any other value, including null
 * before the first emission, shows play. Taps go straight to the clickable callback, and this
 * component does not change playback itself.
 */
package ie.dalmetix.base.view.compose.playlists.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.renvolia.framework.base.player.AIMPlayerEvent
import ie.dalmetix.base.ui.AppTextStyles
import resources.R
import viewmodel.PlayableItemViewModel

@Composable
@Suppress("LongMethod")
fun PlaylistHeaderPlayPause(
    modifier: Modifier = Modifier,
    playableItemVM: PlayableItemViewModel,
    clickable: () -> Unit,
) {

    // observeAsState is tied to the current lifecycle owner and yields null until the LiveData
    // holds a value, which the checks below treat as not playing.
    val playbackStateLiveData = playableItemVM.playerPlaybackState.observeAsState()

    // The row is clipped before the background and clickable, so both the coral fill and the touch
    // ripple stay inside the rounded pill. Padding comes last, so it sits inside the tappable
    // area.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        modifier = modifier
            .clip(RoundedCornerShape(100.dp))
            .width(100.dp)
            .background(
                color = colorResource(id = R.color.shuffle_coral)
            )
            .clickable { clickable() }
            .padding(dimensionResource(id = R.dimen.small_spacing))
    ) {
        // This uses the same PLAYING check as the label, so the icon and the text always agree.
        Image(
            painter = if (playbackStateLiveData.value == AIMPlayerEvent.PlaybackState.PLAYING)
                painterResource(id = R.drawable.ic_playlist_pause)
            else
                painterResource(id = R.drawable.ic_playllist_play),
            contentDescription = "",
            modifier = Modifier
                .height(24.dp)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    bottom = 0.dp,
                    end = dimensionResource(id = R.dimen.default_spacing)
                )
        )

        // weight(1f) gives the label whatever width remains in the 100dp row after the icon and
        // its padding, and the text is centred inside that width.
        Text(
            text = if (playbackStateLiveData.value == AIMPlayerEvent.PlaybackState.PLAYING)
                stringResource(id = R.string.misc_pause)
            else
                stringResource(id = R.string.misc_play),
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    bottom = 0.dp,
                    end = dimensionResource(id = R.dimen.default_spacing)
                )
                .weight(1f),
            textAlign = TextAlign.Center,
            style = AppTextStyles.bodyLarge
        )
    }
}
