package mediaroute

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Drawables of the media route (Cast) button. */
object MediaRouteUtils {
    /** The media router's own button icon, for a dark app bar. */
    fun getMediaRouteButtonDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, androidx.mediarouter.R.drawable.mr_button_dark)
}
