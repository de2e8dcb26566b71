/*
 * Renders a white-tinted search icon as an app bar action, and a tap on it asks the view model's
 * navigator to open search.
 */
package ie.dalmetix.base.view.compose.appbar.action

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ie.dalmetix.base.R
import ie.dalmetix.base.viewmodel.compose.appbar.AppBarVM

/**
 * A freshly remembered MutableInteractionSource paired with a null indication keeps the icon
 * clickable but draws no ripple or press highlight when tapped.
 */
@Composable
fun SearchAction(viewModel: AppBarVM) {
    //region Resources
    val painter = painterResource(id = R.drawable.ic_search)
    val contentDescription = stringResource(id = R.string.profile_title)
    // The tint is a fixed colour, not one from the theme, so the icon stays white whatever the app
    // bar colour.
    val tint = Color.White
    // This spacing is applied only as end padding, which separates the icon from the trailing edge
    // of the app bar row.
    val padding = dimensionResource(id = R.dimen.very_large_spacing)
    //endregion

    //region Render
    Image(painter = painter,
        contentDescription = contentDescription,
        colorFilter = ColorFilter.tint(tint),
        modifier = Modifier
            .padding(end = padding)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { viewModel.navigator.openSearch() }
            )
    )
    //endregion
}
