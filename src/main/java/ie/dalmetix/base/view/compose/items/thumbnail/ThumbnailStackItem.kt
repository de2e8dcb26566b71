/*
 * Renders a square, clickable thumbnail with an optional play, pause or stop badge and up to two
 * text lines beneath, all driven by a ThumbnailStackItemVM. LiveData from the view model and its
 * playback object is observed as Compose state, so the item recomposes when playback changes or
 * details are hidden or shown. Only the image takes taps, which go to vm.onClick().
 */
package ie.dalmetix.base.view.compose.items.thumbnail

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renvolia.framework.base.player.AIMPlayerEvent
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.viewmodel.compose.items.thumbnail.ThumbnailStackItemVM
import resources.Dimens
import resources.Drawables

@Composable
fun ThumbnailStackItem(
    modifier: Modifier = Modifier,
    vm: ThumbnailStackItemVM,
) {
    // No initial value is given to any observeAsState here, so each value is null until its
    // LiveData emits; the checks below compare against true, so null never counts as true.
    val playbackState by vm.playback.playbackState.observeAsState()
    val isPlaying by vm.playback.canPause.observeAsState()
    // Despite the local names, title holds the image URL and subtitle holds the item name, while
    // isHidden and isLoading hold showPlaybackIcon and hideDetails.
    val title by vm.imageUrl.observeAsState()
    val subtitle by vm.name.observeAsState()
    val isHidden by vm.showPlaybackIcon.observeAsState()
    val description by vm.description.observeAsState()
    val isLoading by vm.hideDetails.observeAsState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // aspectRatio(1f) makes the box square from the available width, so the image and badge
        // always sit in a square.
        Box(
            modifier = Modifier.aspectRatio(1f),
            contentAlignment = Alignment.TopStart
        ) {

            val context = LocalContext.current
            // One placeholder covers loading, a null URL (fallback) and a failed load (error), so
            // the square never shows empty; the URL also serves as the cache key.
            AsyncImage(
                modifier = Modifier
                    .fillMaxSize()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { vm.onClick() },
                model = ImageRequest.Builder(context)
                    .data(title)
                    .crossfade(true)
                    .diskCacheKey(title)
                    .memoryCacheKey(title)
                    .build(),
                contentDescription = null,
                placeholder = painterResource(Drawables.gl_placeholder),
                fallback = painterResource(Drawables.gl_placeholder),
                error = painterResource(Drawables.gl_placeholder),
                contentScale = ContentScale.Crop,
            )

            // The badge appears only when showPlaybackIcon is exactly true.
            if (isHidden == true) {
                Image(
                    painter =
                    if (playbackState == AIMPlayerEvent.PlaybackState.PLAYING) {
                        if (isPlaying == true) {
                            painterResource(Drawables.ic_pause_stack)
                        } else {
                            painterResource(Drawables.ic_stop_stack)
                        }
                    } else {
                        painterResource(Drawables.ic_play_stack)
                    },
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.BottomEnd)
                        .padding(4.dp)
                )
            }
        }

        // The text is hidden only when hideDetails is exactly true; null shows it.
        if (isLoading != true) {
            // minLines = 2 makes a one-line name take the same height as a two-line one.
            Text(
                modifier = Modifier.padding(top = dimensionResource(id = Dimens.medium_spacing)),
                text = subtitle ?: "",
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = AppTextStyles.thumbnailTitle
            )

            // A null description drops this line entirely, while an empty string still takes one
            // line because of minLines = 1.
            if (description != null) {
                Text(
                    modifier = Modifier,
                    text = description ?: "",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    minLines = 1,
                    style = AppTextStyles.thumbnailSubtitle
                )
            }
        }
    }
}
