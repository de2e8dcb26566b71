/*
 * Renders a radio's header: a square artwork image with like and play controls overlaid on its
 * bottom edge, and below it a translucent caption strip with title, subtitle and an optional
 * schedule button. Every displayed value comes from LiveData on RadioPickerVM, observed as Compose
 * state, so a new emission recomposes the parts that read it. User actions go back to the view
 * model through like(), openSchedule() and the PlayButton bound to playState.
 */
package ie.dalmetix.base.view.compose.radiopicker.info

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ie.dalmetix.base.R
import ie.dalmetix.base.view.compose.button.play.PlayButton
import ie.dalmetix.base.viewmodel.compose.picker.RadioPickerVM

/**
 * Shows Radio's most important informations
 *
 * @param viewModel [RadioPickerVM]
 */
@Composable
fun RadioInfo(
    modifier: Modifier = Modifier,
    viewModel: RadioPickerVM,
) {
    // Read here in composable scope, because a CompositionLocal cannot be read inside the
    // non-composable onClick lambda that uses it.
    val haptics = LocalHapticFeedback.current
    // observeAsState without an initial value yields null until each LiveData emits, so every
    // value below is nullable and the code treats null as empty or hidden.
    val radioPicture by viewModel.radioPicture.observeAsState()
    val playIcon by viewModel.playIcon.observeAsState()
    val title by viewModel.title.observeAsState()
    val subtitle by viewModel.subtitle.observeAsState()
    val scheduleIconVisibility by viewModel.scheduleIconVisibility.observeAsState()
    val likeVisibility by viewModel.showLike.observeAsState()

    val context = LocalContext.current
    Column(
        modifier = modifier
            .padding(
                top = 54.dp,
                bottom = dimensionResource(R.dimen.large_spacing),
            )
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The Box has the same dimension as the caption strip's width, so the strip lines up under
        // the image, and the overlay Row aligned to BottomCenter sits on the image's lower edge.
        Box(modifier = Modifier.size(dimensionResource(R.dimen.radio_main_image))) {
            // Crossfade animates from the placeholder to the loaded picture, and ContentScale.Fit
            // keeps the whole picture visible inside the square box.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(radioPicture)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                placeholder = painterResource(R.drawable.gl_placeholder),
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )

            // SpaceBetween pushes the like icon to the start and the play button to the end, both
            // bottom-aligned and inset by the default spacing.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(dimensionResource(R.dimen.default_spacing))
                    .fillMaxWidth(),
                Arrangement.SpaceBetween,
                Alignment.Bottom,
            ) {
                // The comparison is against true because the value is a nullable Boolean, so null
                // shows the outline icon. The click has no ripple, and its interaction source is
                // remembered across recompositions; haptic feedback fires before viewModel.like().
                Image(
                    painter = if (likeVisibility == true) {
                        painterResource(R.drawable.ic_like_white_filled)
                    } else {
                        painterResource(R.drawable.ic_like_white)
                    },
                    contentDescription = null,
                    modifier = Modifier
                        .size(21.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                                viewModel.like()
                            }
                        )
                )
                // Tinted with the observed playIcon color, with playback state handled by the view
                // model's playState.
                PlayButton(
                    color = playIcon,
                    borderColor = Color.White,
                    playableItemVM = viewModel.playState,
                )
            }
        }
        // Clip comes before background, so the 10% white fill follows the rounded bottom corners.
        // Width comes before padding, so the padding is taken inside the fixed width.
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .clip(RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp))
                .background(color = Color.White.copy(alpha = 0.1f))
                .width(dimensionResource(id = R.dimen.radio_main_image))
                .padding(dimensionResource(id = R.dimen.default_spacing)),
        ) {
            Column {
                // orEmpty shows blank text while the title is null, rather than the text "null".
                Text(
                    text = title.orEmpty(),
                    style = TextStyle(fontSize = 10.sp),
                )
                Text(
                    text = subtitle.orEmpty(),
                    style = TextStyle(fontSize = 10.sp),
                )
            }

            // The button exists only when the flag is true; false or null removes it from
            // composition entirely.
            if (scheduleIconVisibility == true) {
                // Padding precedes size, so the gap from the text lies outside the 24dp target.
                // Clipping to a circle before clickable makes the click ripple round.
                Image(
                    painter = painterResource(id = R.drawable.button_moremenu),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = dimensionResource(id = R.dimen.small_spacing))
                        .size(24.dp)
                        .clip(CircleShape)
                        .clickable(
                            onClick = {
                                viewModel.openSchedule()
                            }
                        )
                )
            }
        }
    }
}
