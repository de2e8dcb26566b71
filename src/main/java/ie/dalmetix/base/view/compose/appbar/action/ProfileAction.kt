/*
 * Draws the profile icon in the app bar and opens ProfileActivity when tapped. The view model's
 * premium LiveData picks the look: premium users get premium_profile with no tint, and everyone
 * else gets ic_profile tinted white. A null premium value is treated as not premium.
 */
package ie.dalmetix.base.view.compose.appbar.action

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ie.dalmetix.base.R
import ie.dalmetix.base.view.activity.profile.ProfileActivity
import ie.dalmetix.base.viewmodel.compose.appbar.AppBarVM

@Composable
fun ProfileAction(viewModel: AppBarVM) {
    // The context is read here in composable scope, because CompositionLocals cannot be read
    // inside the click lambda. The lambda captures this value instead.
    val localContext = LocalContext.current
    val isPremium = viewModel.premium.observeAsState()
    Image(
        painter = if (isPremium.value == true) painterResource(R.drawable.premium_profile) else painterResource(
            R.drawable.ic_profile
        ),
        contentDescription = stringResource(R.string.profile_title),
        modifier = Modifier
            .padding(0.dp, 0.dp, dimensionResource(R.dimen.large_spacing), 0.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                val intent = Intent(localContext, ProfileActivity::class.java)
                localContext.startActivity(intent)
            },
        colorFilter = if (isPremium.value == true) null else ColorFilter.tint(
            Color.White
        )
    )
}
