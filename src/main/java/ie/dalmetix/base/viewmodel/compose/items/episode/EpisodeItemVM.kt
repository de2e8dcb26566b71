/*
 * Holds the LiveData of one episode row, filled from a PodcastItem by init. The inherited click
 * handler and the options fields let the row start playback or open its menu without knowing the
 * player. progress and optionsData are left for the owner to fill.
 */
package ie.dalmetix.base.viewmodel.compose.items.episode

import androidx.lifecycle.MutableLiveData
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.PodcastItem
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
    var initialized = false

    /** Shows the episode; a tap plays it with the app's on-demand player. */
    fun init(item: PodcastItem, player: Any?, playable: Boolean) {
        imageUrl.value = item.imageUrl
        title.value = item.title
        // The subtitle slot carries the formatted publish date, and details carries the full
        // description.
        subtitle.value = item.getPublishedAt()
        details.value = item.description
        explicit.value = item.isExplicit
        duration.value = item.getDuration()
        this.playable.value = playable
        // The options menu opens with the episode itself; optionsData is not touched here.
        optionsItem = item
        // A tap plays a one-item list starting at index 0, so only this episode is queued.
        clickHandler = { BaseApplication.getInstance().playOnDemand(arrayListOf(item), 0) }
    }
}
