/*
 * Draws a fixed-height decorative header: a faded full-size gradient, a gradient band along the
 * bottom, a faded and blurred rounded square of the image at headerImageUrl in the centre, and a
 * logo in the bottom-end corner. Children of the outer Box are drawn in declaration order, so each
 * later child paints over the earlier ones. The image loads asynchronously through Coil, and one
 * placeholder drawable is shown while loading, on failure and when the model is null.
 */
package ie.dalmetix.base.view.compose.playlists.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ie.dalmetix.base.ui.getColor
import ie.dalmetix.base.ui.gradientBackground
import resources.R

@Composable
@Suppress("LongMethod")
fun PlaylistHeaderBackground(
    headerImageUrl: String,
    modifier: Modifier = Modifier,
) {
    // The height and full width are chained after the caller's modifier, so this Box always asks
    // for 230dp of height across the available width.
    Box(
        modifier = modifier
            .height(230.dp)
            .fillMaxWidth(),
    ) {

        // Background gradient
        Box(
            modifier = Modifier
                .fillMaxSize()
                .gradientBackground(
                    listOf(
                        "#000d2f".getColor(),
                        "#28a5dc".getColor()
                    ),
                    angle = 315f
                )
                .alpha(0.3f)
        )

        // Bottom gradient
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(90.dp)
                .gradientBackground(
                    listOf(
                        "#00232427".getColor(),
                        "#232427".getColor()
                    ),
                    angle = 270f
                )
        )

        // ImageRequest.Builder needs an Android Context, which is read from the composition here.
        val context = LocalContext.current

        // The request is rebuilt on each recomposition. Padding comes before size, so the aligned
        // child is 167dp plus the top padding, and centring that box puts the image half the
        // padding below the true centre. Clipping comes before alpha and blur, so the rounded
        // corners are cut before the image is faded and blurred.
        AsyncImage(
            model = ImageRequest.Builder(context).apply {
                data(headerImageUrl)
                crossfade(true)
            }.build(),
            placeholder = painterResource(id = R.drawable.gl_placeholder),
            error = painterResource(id = R.drawable.gl_placeholder),
            fallback = painterResource(id = R.drawable.gl_placeholder),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.very_large_spacing))
                .size(167.dp)
                .clip(RoundedCornerShape(8.dp))
                .alpha(0.2f)
                .align(Alignment.Center)
                .blur(4.dp, 4.dp, BlurredEdgeTreatment.Unbounded)
        )

        // Drawn last, so the logo sits above both gradients and the blurred image, inset by
        // default_spacing from the bottom-end corner.
        Image(
            painter = painterResource(id = R.drawable.ic_gl_logo),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(all = dimensionResource(id = R.dimen.default_spacing))
        )
    }
}
