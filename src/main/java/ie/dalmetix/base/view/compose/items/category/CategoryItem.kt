/*
 * Renders a tappable category row from three LiveData streams on the view model: title, image URL
 * and background color. Each stream is observed as Compose state, so a new value recomposes the
 * row. Missing values fall back to a transparent background, empty text and a placeholder image. A
 * tap anywhere on the row calls the view model's onClick.
 */
package ie.dalmetix.base.view.compose.items.category

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import ie.dalmetix.base.R
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.viewmodel.compose.items.category.CategoryItemVM

@Composable
internal fun CategoryItem(modifier: Modifier = Modifier, vm: CategoryItemVM) {

    // Each state holds null until its LiveData has a value, which is why every use below supplies
    // a fallback.
    val title = vm.title.observeAsState()
    val image = vm.imageUrl.observeAsState()
    val backgroundColor = vm.backgroundColor.observeAsState()

    // The background is drawn after the 4dp clip, so its corners are rounded. The clickable comes
    // before the clip in the chain, so its press indication is not clipped.
    Row(
        modifier = modifier
            .height(55.dp)
            .fillMaxWidth()
            .clickable { vm.onClick() }
            .clip(RoundedCornerShape(4.dp))
            .background(color = backgroundColor.value ?: Color.Transparent),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title is fixed at 100dp wide and limited to two lines, with an ellipsis for longer
        // text, so the image keeps its place in the row.
        Text(
            text = title.value ?: "",
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.medium_spacing))
                .width(100.dp),
            fontWeight = FontWeight.Bold,
            style = AppTextStyles.categoryTitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // The same URL serves as the data and as both cache keys, so repeated URLs reuse cached
        // entries. ContentScale.Inside only scales images down to fit 42dp.
        AsyncImage(
            modifier = Modifier
                .size(42.dp),
            model = ImageRequest.Builder(LocalContext.current).crossfade(true).data(image.value)
                .diskCacheKey(image.value).memoryCacheKey(image.value).build(),
            contentScale = ContentScale.Inside,
            contentDescription = null,
            placeholder = painterResource(id = R.drawable.gl_placeholder),
        )
    }
}
