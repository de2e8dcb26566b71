/*
 * Draws a single heading line in the header text style, inset by the large spacing on its start
 * and top only.
 */
package ie.dalmetix.base.view.activity.home.podcast.publishers

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import ie.dalmetix.base.ui.AppTextStyles
import resources.R

/** The heading of a hub page, such as "My publishers". */
@Composable
fun HubHeaderLayout(modifier: Modifier = Modifier, headerTitle: String) {
    // The caller's modifier comes before the padding, so any size or offset it sets wraps the
    // padded text.
    Text(
        text = headerTitle,
        style = AppTextStyles.headerText,
        modifier = modifier.padding(
            start = dimensionResource(R.dimen.large_spacing),
            top = dimensionResource(R.dimen.large_spacing)
        )
    )
}
