/*
 * Tints the Cast button's indicator by overriding the call that sets it. When mColor is set, the
 * drawable is mutated and filtered with SRC_IN, so its shape keeps its alpha but takes the colour.
 */
package com.renvolia.framework.cast.v3.view.mediarouter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.mediarouter.app.MediaRouteButton

/** A Cast (media route) button whose icon is tinted with mColor (0 leaves it as it is). */
class ThemeableMediaRouteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MediaRouteButton(context, attrs) {

    /**
     * A new colour applies only to later setRemoteIndicatorDrawable calls; the current icon is not
     * re-tinted.
     */
    var mColor: Int = 0

    override fun setRemoteIndicatorDrawable(d: Drawable?) {
        if (d != null && mColor != 0) {
            val tinted = d.mutate()
            tinted.setColorFilter(mColor, PorterDuff.Mode.SRC_IN)
            super.setRemoteIndicatorDrawable(tinted)
        } else {
            super.setRemoteIndicatorDrawable(d)
        }
    }
}
