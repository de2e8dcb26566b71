/*
 * Row models for lists. The title row's notification toggle is a LiveData that starts with no
 * value and that screens observe and set.
 */
package ie.dalmetix.core.model.misc

import androidx.lifecycle.MutableLiveData

/** The title row of a list: its text, with the list's sort and notification toggles. */
class TitleItem(val title: String?) {
    val notificationEnabled = MutableLiveData<Boolean>()
}

/** A button row at the end of a list (e.g. "more"). */
class ButtonItem(val title: String?, val type: Int = 0)
