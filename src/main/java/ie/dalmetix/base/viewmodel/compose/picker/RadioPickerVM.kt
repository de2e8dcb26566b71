/*
 * Follows the station repo and shows its first station in the radio picker. init registers an
 * observer that outlives any lifecycle, so onCleared must remove it through the kept repo
 * reference. Each station change updates the picture, the title and, when the brand colour parses,
 * both the play tint and the host's app bar through the appBarColor callback. Like and schedule
 * taps go only to handlers the host assigns; with none set, they do nothing.
 */
package ie.dalmetix.base.viewmodel.compose.picker

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import ie.dalmetix.base.ui.getColor
import ie.dalmetix.base.viewmodel.BellaVexPlayableItemVM
import ie.dalmetix.core.model.like.LikeRepo
import ie.dalmetix.core.model.schedules.ScheduleRepo
import ie.dalmetix.core.model.stacks.StackRepo
import ie.dalmetix.core.model.stations.StationRepo
import ie.dalmetix.core.model.streams.StreamRepo
import ie.dalmetix.model.StationItem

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
    var isInitialised = false
    private var stationRepo: StationRepo? = null
    private var appBarColor: ((Color) -> Unit)? = null
    /**
     * A null or empty station list reaches show as null and is ignored, so the last station shown
     * stays on screen.
     */
    private val stationsObserver = Observer<List<StationItem>?> { show(it?.firstOrNull()) }

    /** Shows the first of the repo's stations, and tints the app bar in its brand colour. */
    fun init(stationRepo: StationRepo, streamRepo: StreamRepo, scheduleRepo: ScheduleRepo,
             stationStackRepo: StackRepo, likeRepo: LikeRepo, player: Any?, appBarColor: (Color) -> Unit) {
        this.stationRepo = stationRepo
        this.appBarColor = appBarColor
        // observeForever is not tied to a lifecycle, which is why onCleared must unregister this
        // same observer instance.
        stationRepo.stations.observeForever(stationsObserver)
    }

    private fun show(station: StationItem?) {
        station ?: return
        radioPicture.value = station.getDialLogoUrl()
        title.value = station.title
        // A missing brand accent, or one that fails to parse, gives no tint, and the previous play
        // and app bar colours stay as they were.
        runCatching { station.brandAccent?.getColor() }.getOrNull()?.let {
            playIcon.value = it
            appBarColor?.invoke(it)
        }
    }

    override fun onCleared() {
        // Uses the repo stored by init; if init never ran, there is nothing to remove.
        stationRepo?.stations?.removeObserver(stationsObserver)
    }

    fun like() {
        likeHandler?.invoke()
    }

    fun openSchedule() {
        scheduleOpener?.invoke()
    }
}
