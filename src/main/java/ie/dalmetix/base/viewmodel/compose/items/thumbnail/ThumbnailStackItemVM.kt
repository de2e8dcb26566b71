package ie.dalmetix.base.viewmodel.compose.items.thumbnail

import androidx.lifecycle.MutableLiveData
import ie.dalmetix.base.viewmodel.compose.ClickableVM
import playback.PlayableItemVM

/** A thumbnail in a stack: image, name, description, and a play button when showPlaybackIcon. */
class ThumbnailStackItemVM : ClickableVM() {
    val imageUrl = MutableLiveData<String?>()
    val name = MutableLiveData<String?>()
    val description = MutableLiveData<String?>()
    val showPlaybackIcon = MutableLiveData(false)
    val hideDetails = MutableLiveData(false)
    val playback = PlayableItemVM()
}
