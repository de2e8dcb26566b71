/*
 * Shows a tag icon with a round count badge in the app bar, and only while the view model's
 * showFreeListen LiveData is true. Both LiveData values are observed as Compose state, so each new
 * value recomposes the action. The count string is used twice: it picks the tag drawable and it is
 * the badge text. A tap is passed to viewModel.onClick with no ripple.
 */
package ie.dalmetix.base.view.compose.appbar.action

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ie.dalmetix.base.R
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.viewmodel.view.FreeListenVM

@Composable
fun FreeListenAction(viewModel: FreeListenVM) {
    val visible = viewModel.showFreeListen.observeAsState()
    // This string value both selects the tag image and fills the badge, so one update changes
    // both.
    val tagDrawable = viewModel.freeListenCount.observeAsState()
    // A null value counts as hidden, the same as false, so nothing is emitted until the LiveData
    // first gives true.
    if (visible.value == true) {
        // The box is 28dp wide and 24dp tall around a 24dp image. This leaves 4dp on the right so
        // the badge can sit past the icon's edge. The click sets indication to null, so a tap
        // shows no visual feedback.
        Box(
            modifier = Modifier
                .padding(0.dp, 0.dp, dimensionResource(R.dimen.very_large_spacing), 0.dp)
                .height(24.dp)
                .width(28.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    viewModel.onClick()
                }
        ) {
            Image(
                painter = if (tagDrawable.value == "0") {
                    painterResource(R.drawable.tag_coral)
                } else {
                    painterResource(R.drawable.tag_white)
                },
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
            )
            // The 16dp coral circle is aligned to the top-end corner of the outer box, so it
            // overlaps the tag's upper right.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.shuffle_coral))
                    .align(Alignment.TopEnd)
            ) {
                Text(
                    modifier = Modifier
                        .align(Alignment.Center),
                    text = tagDrawable.value ?: "99",
                    style = AppTextStyles.badgeTextStyle
                )
            }
        }
    }
}
