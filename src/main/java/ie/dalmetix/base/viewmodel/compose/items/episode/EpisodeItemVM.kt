package ie.dalmetix.base.viewmodel.compose.items.episode

import androidx.lifecycle.MutableLiveData
import ie.dalmetix.base.viewmodel.compose.ClickableVM
import playback.PlayableItemVM

/**
 * An episode row: texts, progress (0..100), explicit flag and duration, its play button, and the
 * item and data that its options menu is opened with.
 */
class EpisodeItemVM : ClickableVM() {
    val imageUrl = MutableLiveData<String?>()
    val title = MutableLiveData<String?>()
    val subtitle = MutableLiveData<String?>()
    val details = MutableLiveData<String?>()
    val progress = MutableLiveData<Int?>()
    val explicit = MutableLiveData(false)
    val duration = MutableLiveData<String?>()
    val playable = MutableLiveData(true)
    val playback = PlayableItemVM()
    var optionsItem: Any? = null
    var optionsData: Any? = null
}
