/*
 * Draws a bar with the current item's artwork, title, subtitle and a play control, taken from the
 * view model's play bar state. It reads four LiveData values through observeAsState, so each
 * change recomposes the bar. The artwork, text column and PlaybarButton are laid out left to right
 * in one Row. Tapping anywhere on the bar except the button calls openPlayer. The playback toggle
 * itself is handled inside PlaybarButton.
 */
package ie.dalmetix.base.view.compose.playbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import coil.compose.AsyncImage
import coil.request.ImageRequest

import ie.dalmetix.base.R
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.view.compose.playbar.button.PlaybarButton
import ie.dalmetix.base.viewmodel.compose.playbar.ComposePlayBarVM

@Composable
fun Playbar(
    viewModel: ComposePlayBarVM
) {
    val context = LocalContext.current

    // Each observed value starts as null until its LiveData emits, so every use below must handle
    // null.
    val playbarIcon = viewModel.playBarVM.imageUrl.observeAsState()
    val playbarTitle = viewModel.playBarVM.title.observeAsState()
    val playbarSubtitle = viewModel.playBarVM.subtitle.observeAsState()
    val playbarButtonTint = viewModel.buttonColor.observeAsState()

    // Padding comes before height and background, so the navbar-height gap is outside the painted
    // and clickable area. Total height is therefore playbar height plus navbar height, with only
    // the top playbar-height part coloured and tappable.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(
                bottom = dimensionResource(id = R.dimen.main_navbar_height)
            )
            .height(dimensionResource(id = R.dimen.main_playbar_height))
            .fillMaxWidth()
            .background(
                colorResource(id = R.color.playbar_background)
            )
            .clickable(onClick = viewModel::openPlayer)
    ) {
        // The image fills the row height and stays square because of aspectRatio(1f). The
        // placeholder shows while loading, and also while the URL is null.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(playbarIcon.value)
                .crossfade(true)
                .build(),
            contentDescription = null,
            placeholder = painterResource(R.drawable.gl_placeholder),
            contentScale = ContentScale.Fit,
            modifier = Modifier.fillMaxHeight().aspectRatio(1f)
        )
        // A weight of 1f gives the text column all the width left after the square image and the
        // button, so long titles are cut there rather than pushing the button off screen.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = dimensionResource(id = R.dimen.medium_spacing),
                    top = dimensionResource(id = R.dimen.small_spacing),
                    end = dimensionResource(id = R.dimen.medium_spacing),
                    bottom = dimensionResource(id = R.dimen.small_spacing)
                )
        ) {
            // A null title becomes an empty line, and one line with ellipsis keeps the bar at a
            // fixed height.
            Text(
                text = playbarTitle.value ?: "",
                style = AppTextStyles.playbarTitle,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = playbarSubtitle.value ?: "",
                style = AppTextStyles.playbarSubtitle,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The tint may still be null here; PlaybarButton then falls back to Color.Unspecified,
        // which paints no fill behind the icon.
        PlaybarButton(
            playableItemVM = viewModel.playBarVM.playableItemVM,
            color = playbarButtonTint.value,
            modifier = Modifier
                .padding(
                    top = dimensionResource(id = R.dimen.default_spacing),
                    end = dimensionResource(id = R.dimen.large_spacing),
                    bottom = dimensionResource(id = R.dimen.default_spacing)
                )
        )
    }

}
