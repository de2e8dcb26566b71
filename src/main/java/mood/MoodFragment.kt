/*
 * Builds its view in code: a plain ListView of the titles of the streams the app's streams feed
 * returns for the mood in the arguments. Tapping a row asks the application to play that stream.
 */
package mood

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import ie.dalmetix.controller.BaseApplication
import navigation.NavigatingFragment

/** A mood's streams (the mood id is in "intent_category"); a tap plays one. */
class MoodFragment : NavigatingFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val app = BaseApplication.getInstance()
        // Without arguments, mood 0 is asked for, and a null result becomes an empty list.
        val streams = app.streamsFeed.getStreamsByMood(arguments?.getInt("intent_category") ?: 0).orEmpty()
        return ListView(inflater.context).apply {
            // The titles keep the streams' order, so a row's position indexes streams directly.
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, streams.map { it.title })
            setOnItemClickListener { _, _, position, _ -> app.playStream(streams[position]) }
        }
    }
}
