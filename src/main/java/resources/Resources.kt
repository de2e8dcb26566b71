/*
 * Objects that expose R resource ids under their resource names. Each property is a getter that
 * reads the R field on every access.
 */
package resources

/** Dimension resources that the Compose items use by name. */
object Dimens {
    val medium_spacing: Int get() = R.dimen.medium_spacing
}

/** Drawable resources that the Compose items use by name. */
object Drawables {
    val gl_placeholder: Int get() = R.drawable.gl_placeholder
    val ic_play_stack: Int get() = R.drawable.ic_play_stack
    val ic_pause_stack: Int get() = R.drawable.ic_pause_stack
    val ic_stop_stack: Int get() = R.drawable.ic_stop_stack
}
