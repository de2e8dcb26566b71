/*
 * Holds the LiveData of one thumbnail in a stack. init picks the image, name and description by
 * the runtime type of the content item. The play badge flag is set on every call, whatever the
 * item type.
 */
package ie.dalmetix.base.viewmodel.compose.items.thumbnail

import androidx.lifecycle.MutableLiveData
import ie.dalmetix.core.model.playlist.PlaylistItem
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.SeriesItem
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
    var initialized = false

    /** Shows a series, playlist or episode; showPlaying shows the play badge. */
    fun init(contentItem: Any?, playerState: Any?, showPlaying: Boolean,
             persistentFollow: Boolean = false, isWideItem: Boolean = false) {
        // Any other type, including null, leaves the previous texts in place, so a reused view
        // model keeps its last item's texts.
        when (contentItem) {
            is SeriesItem -> show(contentItem.logoUrl, contentItem.title, contentItem.description)
            is PlaylistItem -> show(contentItem.podcasts.firstOrNull()?.imageUrl, contentItem.title, null)
            is PodcastItem -> show(contentItem.imageUrl, contentItem.title, contentItem.description)
        }
        // This runs for every type, so the badge follows showPlaying even when no texts were set.
        showPlaybackIcon.value = showPlaying
    }

    private fun show(image: String?, title: String?, text: String?) {
        imageUrl.value = image
        name.value = title
        description.value = text
    }
}
