/*
 * Renders one episode row from an EpisodeItemVM. It observes the view model's LiveData values and
 * lays out a square thumbnail, a text column with a progress bar, and one trailing control chosen
 * by state. Tapping the row calls vm.onClick. The trailing control is the caller's handle while
 * editing, a playback toggle wired to vm.playback when the episode is playable, and otherwise an
 * options button. That button goes through the hosting BaseActivity, which is found by walking the
 * context chain before anything is drawn.
 */
package ie.dalmetix.base.view.compose.items.episode

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renvolia.framework.base.player.AIMPlayerEvent
import resources.R
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.view.activity.base.BaseActivity
import ie.dalmetix.base.viewmodel.compose.items.episode.EpisodeItemVM

/**
 * Setting editing to true replaces the trailing control with handle, which defaults to a menu
 * icon. Nothing in this function makes the handle draggable.
 */
@Composable
fun EpisodeItem(
    modifier: Modifier = Modifier,
    vm: EpisodeItemVM,
    editing: Boolean = false,
    handle: @Composable () -> Unit = {
        Icon(Icons.Default.Menu, contentDescription = null)
    }
) {
    // Unwrap context wrappers until the hosting activity is reached
    var context: Context = LocalContext.current
    // The BaseActivity test comes first because an activity is itself a ContextWrapper. In the
    // other order, the loop would step past the activity into its base context. The loop also
    // stops at the first context that is not a wrapper.
    while (context !is BaseActivity && context is ContextWrapper) {
        context = context.baseContext
    }
    // This is null when the chain ends without a BaseActivity. In that case, the options button's
    // click does nothing because of the safe call below.
    val activity = context as? BaseActivity

    // Each observed value is null until its LiveData emits. Every use below therefore falls back:
    // text becomes an empty string, flags are compared with == true, and progress is treated as 0.
    val image by vm.imageUrl.observeAsState()
    val title by vm.title.observeAsState()
    val subtitle by vm.subtitle.observeAsState()
    val text by vm.details.observeAsState()
    val playbackState by vm.playback.playbackState.observeAsState()
    // canPause is only consulted while the state is PLAYING, to pick between the pause and stop
    // icons.
    val isPlaying by vm.playback.canPause.observeAsState()
    val progress by vm.progress.observeAsState()
    val explicit by vm.explicit.observeAsState()
    val duration by vm.duration.observeAsState()
    val playable by vm.playable.observeAsState()

    // The fixed 90dp height also sets the thumbnail size. Its fillMaxHeight with aspectRatio(1f)
    // yields a 90dp square.
    Box(
        modifier = modifier
            .height(90.dp)
            .clickable { vm.onClick() }
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The same image URL is the request data and both cache keys, so cache entries are
            // looked up by URL. The placeholder shows until loading finishes.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(image)
                    .crossfade(true)
                    .diskCacheKey(image)
                    .memoryCacheKey(image)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .fillMaxHeight()
                    .aspectRatio(1f),
                placeholder = painterResource(R.drawable.gl_placeholder),
                contentScale = ContentScale.Crop
            )
            // The weight(1f) gives the column all the width left between the thumbnail and the
            // 24dp trailing icon.
            Column(
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.medium_spacing))
                    .weight(1f)
            ) {
                Text(
                    text = title ?: "",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.titleStyle
                )
                Text(
                    text = subtitle ?: "",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTextStyles.bodyStyle
                )
                // This weighted spacer pushes the details line, the duration row and the progress
                // bar to the bottom of the 90dp row.
                Spacer(Modifier.weight(1f))
                Text(
                    text = text ?: "",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.bodyStyle
                )
                Row {
                    Text(
                        text = duration ?: "",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.captionStyle
                    )
                    // The spacer keeps duration at the left and the explicit label at the right
                    // edge.
                    Spacer(Modifier.weight(1f))
                    // A null or false value hides the label.
                    if (explicit == true) {
                        Text(
                            text = stringResource(R.string.explicit),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTextStyles.captionStyle
                        )
                    }
                }

                // Progress is read as a percentage and scaled to 0..1. For example, 45 becomes
                // 0.45, and null gives an empty bar.
                LinearProgressIndicator(
                    progress = { (progress?.toFloat() ?: 0f) / 100 },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen.small_spacing)),
                    color = colorResource(R.color.shuffle_coral),
                    trackColor = colorResource(R.color.episode_progress_track),
                    strokeCap = StrokeCap.Round
                )
            }

            when {
                // The order of the branches matters: editing wins even when the episode is
                // playable.
                editing -> handle()
                // The icon's own clickable takes taps on it, so tapping the icon toggles playback
                // instead of triggering the row's onClick.
                playable == true -> Image(
                    painter = when (playbackState) {
                        // When the state is PLAYING and canPause is true, the pause icon is shown.
                        // When the state is PLAYING and canPause is false or null, the stop icon
                        // is shown. Any other state, including null, shows the play icon.
                        AIMPlayerEvent.PlaybackState.PLAYING ->
                            if (isPlaying == true) painterResource(R.drawable.ic_pause_stack) else painterResource(
                                R.drawable.ic_stop_stack
                            )

                        else -> painterResource(R.drawable.ic_play_stack)
                    },
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .padding(start = dimensionResource(R.dimen.small_spacing))
                        .clip(CircleShape)
                        .clickable { vm.playback.onPlaybackToggle() }
                )

                else -> Image(
                    painter = painterResource(R.drawable.button_moremenu),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .padding(start = dimensionResource(R.dimen.small_spacing))
                        .clip(CircleShape)
                        .clickable { activity?.showOptions(vm.optionsItem, vm.optionsData) }
                )
            }
        }
    }
}
