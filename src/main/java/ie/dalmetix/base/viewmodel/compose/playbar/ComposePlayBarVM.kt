/*
 * Holds what the play bar shows and the tint of its buttons; opening the full player is delegated
 * to the playerOpener that the host assigns.
 */
package ie.dalmetix.base.viewmodel.compose.playbar

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import playback.PlayableItemVM

/** The play bar: what is playing (image, title, subtitle and its play button) and the button tint. */
class ComposePlayBarVM : ViewModel() {

    /** The item shown in the play bar. */
    class PlayBarItemVM {
        val imageUrl = MutableLiveData<String?>()
        val title = MutableLiveData<String?>()
        val subtitle = MutableLiveData<String?>()
        /**
         * Play state of the shown item, kept apart from the texts so the button can change without
         * touching them.
         */
        val playableItemVM = PlayableItemVM()
    }

    val playBarVM = PlayBarItemVM()
    val buttonColor = MutableLiveData<Color?>()
    /** What opening the full player does; the host sets it. */
    var playerOpener: (() -> Unit)? = null

    fun openPlayer() {
        // Does nothing until the host sets playerOpener.
        playerOpener?.invoke()
    }
}
