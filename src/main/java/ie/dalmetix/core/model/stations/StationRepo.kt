/*
 * Wraps the application's stations feed in a FeedLiveData whose lambda reads the feed's current
 * station list. It also resolves station ids that arrive as strings.
 */
package ie.dalmetix.core.model.stations

import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.core.model.FeedLiveData
import ie.dalmetix.model.StationItem

/** The app's stations, from BaseApplication's stations feed. */
object StationRepo {
    val stations = FeedLiveData<StationItem>(BaseApplication.getInstance().stationsFeed) {
        BaseApplication.getInstance().stationsFeed.stations
    }

    /**
     * Null or non-numeric ids give null: "12" looks up station 12, while "abc" returns null
     * without a lookup.
     */
    fun getStation(id: String?): StationItem? = id?.toIntOrNull()?.let { BaseApplication.getInstance()?.getStationById(it) }
}

/** The colour of the station's buttons (hex, no '#'): its brand accent. */
val StationItem.buttonBackgroundColor: String? get() = brandAccent?.removePrefix("#")
