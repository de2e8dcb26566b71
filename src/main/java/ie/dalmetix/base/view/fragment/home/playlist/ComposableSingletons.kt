/*
 * Holds three stored composable lambdas that render localized text: a playlist hint label, and
 * save and add button labels that use the shared button text style.
 */
package ie.dalmetix.base.view.fragment.home.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import ie.dalmetix.base.ui.AppTextStyles

object `ComposableSingletons$PlaylistDialogFragmentKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        Text(stringResource(R.string.playlist_dialog_playlist_hint))
    }

    /**
     * The RowScope receiver lets these two lambdas be passed as content for Material3 buttons,
     * whose content slot is a RowScope lambda.
     */
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.save), style = AppTextStyles.buttonText)
    }

    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.playlist_add), style = AppTextStyles.buttonText)
    }
}
