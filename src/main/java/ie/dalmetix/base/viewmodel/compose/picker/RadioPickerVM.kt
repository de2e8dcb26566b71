package ie.dalmetix.base.viewmodel.compose.picker

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.base.viewmodel.BellaVexPlayableItemVM

/**
 * The station shown by the radio picker: picture, play-button colour, title and subtitle, whether
 * it has a schedule and can be liked, its play state; like and schedule go to the host's handlers.
 */
class RadioPickerVM : ViewModel() {
    val radioPicture = MutableLiveData<String?>()
    val playIcon = MutableLiveData<Color?>()
    val title = MutableLiveData<String?>()
    val subtitle = MutableLiveData<String?>()
    val scheduleIconVisibility = MutableLiveData(false)
    val showLike = MutableLiveData(false)
    val playState = BellaVexPlayableItemVM()
    var likeHandler: (() -> Unit)? = null
    var scheduleOpener: (() -> Unit)? = null

    fun like() {
        likeHandler?.invoke()
    }

    fun openSchedule() {
        scheduleOpener?.invoke()
    }
}
