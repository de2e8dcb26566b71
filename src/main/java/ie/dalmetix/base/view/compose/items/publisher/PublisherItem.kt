/*
 * Renders one publisher as a 55dp-high clickable row, with the name on the left and a circular
 * image on the right, both read from a PublisherItemVM. Three LiveData values from the view model
 * are observed as Compose state, so the row recomposes when any of them changes. A tap anywhere on
 * the row goes to vm.onClick().
 */
package ie.dalmetix.base.view.compose.items.publisher

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.viewmodel.compose.items.publisher.PublisherItemVM
import resources.Dimens
import resources.Drawables

@Composable
fun PublisherItem(
    modifier: Modifier = Modifier,
    vm: PublisherItemVM,
) {
    // observeAsState gets no initial value, so each of these is null until its LiveData first
    // emits; the code below supplies a fallback for each.
    val title by vm.name.observeAsState()
    // Despite its name, subtitle holds vm.imageUrl and serves only as the image source and cache
    // key below.
    val subtitle by vm.imageUrl.observeAsState()
    val background by vm.backgroundColor.observeAsState()

    // A null background, before the first emission, becomes Color.Unspecified rather than a
    // concrete colour.
    val backgroundColor = background?.let { it } ?: Color.Unspecified

    Row(
        modifier = modifier
            .height(55.dp)
            .fillMaxWidth()
            .clickable { vm.onClick() }
            .clip(RoundedCornerShape(4.dp))
            .background(backgroundColor),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The name is fixed at 100dp wide and cut to two lines with an ellipsis, so a long name
        // cannot push the image out of the row; SpaceBetween keeps the image at the end.
        Text(
            modifier = Modifier
                .padding(start = dimensionResource(Dimens.medium_spacing))
                .width(100.dp),
            text = title ?: "",
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTextStyles.publisherTitle,
        )


        val context = LocalContext.current
        // The URL is both the disk and the memory cache key, so rows with the same URL share one
        // cached image; the placeholder shows while loading.
        AsyncImage(
            modifier = Modifier
                .padding(end = dimensionResource(Dimens.medium_spacing))
                .size(42.dp)
                .clip(CircleShape),
            model = ImageRequest.Builder(context)
                .data(subtitle)
                .crossfade(true)
                .diskCacheKey(subtitle)
                .memoryCacheKey(subtitle)
                .build(),
            contentDescription = null,
            placeholder = painterResource(Drawables.gl_placeholder),
            contentScale = ContentScale.Crop,
        )
    }
}
