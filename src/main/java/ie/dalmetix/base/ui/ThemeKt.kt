/*
 * Wraps Compose content in a dark Material 3 theme built from app colour resources. After each
 * composition it makes the hosting window's status bar transparent with light icons, taking the
 * window by casting the current view's context to Activity.
 */
package ie.dalmetix.base.ui

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.core.view.WindowInsetsControllerCompat
import app.R

@Composable
fun BellavexTheme(
    content: @Composable () -> Unit
) {
    val colors = darkColorScheme(
        primary = colorResource(id = R.color.shuffle_charcoal),
        secondary = colorResource(id = R.color.shuffle_coral),
        tertiary = colorResource(id = R.color.shuffle_coral),
        surface = colorResource(id = R.color.shuffle_charcoal),
        onSurface = colorResource(id = R.color.shuffle_white)
    )

    val view = LocalView.current
    // SideEffect runs after every successful composition, so the window settings are applied again
    // each time. The cast throws ClassCastException if the context is a wrapper rather than the
    // Activity itself.
    SideEffect {
        val window = (view.context as Activity).window
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        // false requests light status-bar icons, which stay readable over the dark scheme.
        WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars =
            false
    }
    
    MaterialTheme(
        colorScheme = colors,
        content = content
    )
}
