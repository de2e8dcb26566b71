/*
 * Builds a plain ListView of the favourite stations' titles each time the view is created, and
 * plays a station's stream when its row is tapped.
 */
package favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import ie.dalmetix.controller.BaseApplication
import navigation.NavigatingFragment

/** The favourites tab: the user's favourite stations; a tap plays the station's stream. */
class FavoritesTabFragment : NavigatingFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val app = BaseApplication.getInstance()
        // A null station list becomes empty, and the filter keeps feed order, so list positions
        // match stations.
        val stations = app.stationsFeed.getStations().orEmpty().filter { app.isFavouriteStation(it.id) }
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, stations.map { it.title })
            // If no stream has that station's id, the tap does nothing.
            setOnItemClickListener { _, _, position, _ ->
                app.streamsFeed.getStreamByStationId(stations[position].id)?.let { app.playStream(it) }
            }
        }
    }
}
