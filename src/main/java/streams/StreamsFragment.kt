/*
 * Builds a plain ListView. The argument string is split on commas, each trimmed piece is parsed as
 * an Int and looked up in the application's streams feed, and the titles of the streams found fill
 * the rows.
 */
package streams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import ie.dalmetix.controller.BaseApplication
import navigation.NavigatingFragment

/** A list of streams: "intent_streams" holds their ids, comma-separated; a tap plays one. */
class StreamsFragment : NavigatingFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val app = BaseApplication.getInstance()
        // A missing argument becomes an empty string. Pieces that are not integers, and ids for
        // which the feed returns null, are dropped, so a list position only ever indexes streams
        // that were found.
        val streams = arguments?.getString("intent_streams").orEmpty().split(",")
            .mapNotNull { it.trim().toIntOrNull()?.let { id -> app.streamsFeed.getStream(id) } }
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, streams.map { it.title })
            // The click position indexes the same filtered list that built the adapter, so each
            // row and its stream stay aligned.
            setOnItemClickListener { _, _, position, _ -> app.playStream(streams[position]) }
        }
    }
}
