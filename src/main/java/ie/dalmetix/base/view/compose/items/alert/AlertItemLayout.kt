/*
 * Renders one alert from an AlertVM as a card: a one-line title, a square cropped image, a
 * subtitle and two-line body, a pill-shaped action button and, for multiple alerts, a segmented
 * page indicator. The alert, its position and the alert count are three separate LiveData values
 * observed as Compose state, so a change to any of them recomposes the card. The composable keeps
 * no state of its own, and the button's click is passed back to the view model.
 */
package ie.dalmetix.base.view.compose.items.alert

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import ie.dalmetix.base.R
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.viewmodel.compose.alert.AlertVM

@Composable
fun AlertItemLayout(
    modifier: Modifier = Modifier, viewModel: AlertVM
) {
    // observeAsState yields null until the LiveData holds a value, so every read of alert below
    // uses a safe call with an empty-string fallback; with no alert the card shows blank texts and
    // the placeholder image.
    val alert by viewModel.alert.observeAsState()
    // A null index equals no position, so in that case no indicator segment is highlighted.
    val index by viewModel.alertPosition.observeAsState()
    val size by viewModel.alertsSize.observeAsState()

    Card(modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id = R.color.primary)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 8.dp,

            )) {

        Column(
            modifier = Modifier.padding(dimensionResource(id = R.dimen.extra_large_spacing)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier.padding(
                    top = 0.dp,
                    bottom = dimensionResource(id = R.dimen.extra_large_spacing)
                ),
                text = alert?.title ?: "",

                style = AppTextStyles.titleStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,

                )

            // imageUrl serves as both the request data and the disk and memory cache key, so
            // alerts sharing a URL share cached entries. The same placeholder drawable covers
            // loading, failure and a null URL.
            AsyncImage(

                model = ImageRequest.Builder(LocalContext.current)
                    .data(alert?.imageUrl)
                    .crossfade(true)
                    .diskCacheKey(alert?.imageUrl)
                    .memoryCacheKey(alert?.imageUrl).build(),
                contentScale = ContentScale.Crop,
                placeholder = painterResource(id = R.drawable.gl_placeholder),
                error = painterResource(id = R.drawable.gl_placeholder),
                fallback = painterResource(id = R.drawable.gl_placeholder),

                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp)),
                contentDescription = null
            )
            // The fixed 42dp bottom padding keeps the body text clear of the action button below.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 42.dp),

                ) {
                Text(
                    modifier = Modifier.padding(
                        top = dimensionResource(id = R.dimen.extra_large_spacing),
                        bottom = dimensionResource(id = R.dimen.small_spacing)
                    ),
                    text = alert?.subTitle ?: "",

                    style = AppTextStyles.titleStyle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,

                    )
                Text(
                    modifier = Modifier,
                    text = alert?.body ?: "",

                    style = AppTextStyles.bodyStyle,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,

                    )
            }
            // Modifier order matters here: the padding comes before the clip, so the spacing stays
            // outside the pill and is not clickable; the clip comes before the background and
            // clickable, so both the coral fill and the press ripple are rounded.
            Row(modifier = Modifier
                .padding(bottom = dimensionResource(id = R.dimen.large_spacing))
                .clip(RoundedCornerShape(100.dp))
                .background(colorResource(id = R.color.shuffle_coral))
                .clickable(onClick = {
                    viewModel.onClick()
                }),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen.extra_large_spacing),
                        top = dimensionResource(id = R.dimen.large_spacing),
                        end = dimensionResource(id = R.dimen.extra_large_spacing),
                        bottom = dimensionResource(id = R.dimen.large_spacing)
                    ), text = alert?.actionTitle ?: "",


                    style = AppTextStyles.buttonStyle,


                )
            }
            // Page indicator, shown only when there is more than one alert
            size?.let {
                // Example: with size 3 and index 1 the row shows three equal bars with the middle
                // one coral; with size 0 or 1, or a null size, nothing is drawn.
                if (it > 1) Row {
                    // size is already non-null inside let, so the fallback of 0 is never reached
                    // here; each repetition adds one segment.
                    repeat(size ?: 0) { position ->
                        Box(modifier = Modifier
                            .height(3.dp)
                            .weight(1f)
                            .clip(RoundedCornerShape(6.dp))
                            .padding(start = 3.dp, end = 3.dp)
                            .background(if (position == index) colorResource(id = R.color.shuffle_coral) else colorResource(id = R.color.alert_grey_background)))
                    }
                }


            }


        }
    }
}
