/*
 * Finds the schedule entry airing now on the station of the playing stream, then looks its show up
 * in ShowRepo for a title and presenters. Each getter recomputes on every read, so nothing is
 * cached and results follow the schedule feed.
 */
package ie.dalmetix.core.model.schedules

import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.core.model.shows.ShowRepo
import ie.dalmetix.model.ScheduleItem

/** The stations' schedules, from BaseApplication's schedule feed: what is on air on the playing station. */
object ScheduleRepo {
    val onNow: ScheduleItem?
        get() {
            val app = BaseApplication.getInstance() ?: return null
            val stream = app.currentStream ?: return null
            return app.scheduleFeed.getOnNow(stream.stationId)
        }

    /**
     * Empty, never null, when nothing is on air or ShowRepo has no show with that id; the
     * presenters getter below falls back the same way.
     */
    val onairShowName: String get() = onNow?.let { ShowRepo.getShow(it.showId)?.title } ?: ""

    val onairShowPresenters: String get() = onNow?.let { ShowRepo.getShow(it.showId)?.getPresenters() } ?: ""
}

/** The show's start time, short (e.g. 9:00AM). */
val ScheduleItem.startShort: String? get() = getStartTime()

/** The show's end time, short. */
val ScheduleItem.endShort: String? get() = getEndTime()
