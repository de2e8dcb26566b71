/*
 * Observes the banner list from its view model and lays the images out in a horizontal lazy row.
 * Each image is loaded asynchronously and cropped to fill its box.
 */
package ie.dalmetix.base.view.compose.banner

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import coil.compose.AsyncImage
import ie.dalmetix.base.viewmodel.compose.banner.BannerVM
import resources.R

/** A row of banner images, one screen wide each; nothing is drawn while there are none. */
@Composable
fun Banner(modifier: Modifier = Modifier, vm: BannerVM) {
    val banners by vm.banners.observeAsState()
    val items = banners.orEmpty()
    // Returning early emits no row at all, so the banner takes no space while the list is null or
    // empty. A later non-empty value recomposes it in.
    if (items.isEmpty()) return
    LazyRow(modifier = modifier) {
        // Each image fills the row's width less the large spacing on both sides, then takes a 2:1
        // aspect. With spacing s, a 400 dp row gives an image 400 − 2s wide and half that tall.
        items(items) { banner ->
            AsyncImage(
                model = banner.imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillParentMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.large_spacing))
                    .aspectRatio(2f)
                    .clip(RoundedCornerShape(8))
            )
        }
    }
}
