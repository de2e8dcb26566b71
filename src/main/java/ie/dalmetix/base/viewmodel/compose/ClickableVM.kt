/*
 * Lets an owner plug a tap action into a view model; onClick does nothing while clickHandler is
 * null.
 */
package ie.dalmetix.base.viewmodel.compose

import androidx.lifecycle.ViewModel

/** A view model of a tappable item: the owner says what a tap does. */
open class ClickableVM : ViewModel() {
    var clickHandler: (() -> Unit)? = null

    fun onClick() {
        clickHandler?.invoke()
    }
}
