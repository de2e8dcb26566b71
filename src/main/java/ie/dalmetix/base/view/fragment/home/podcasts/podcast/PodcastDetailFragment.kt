/*
 * Builds a bare text view, subscribes it to a one-off episode feed and starts the feed. When the
 * feed reports an episode, the text and the tap handler are set. onDestroyView ends the
 * subscription and stops the feed with the view.
 */
package ie.dalmetix.base.view.fragment.home.podcasts.podcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.PodcastFeed
import ie.dalmetix.utils.ApiManager
import navigation.NavigatingFragment
import java.util.Observer

/** An episode's page (the id is in "intent_podcast"): loads the episode, shows it; a tap plays it. */
class PodcastDetailFragment : NavigatingFragment() {
    private val feed = PodcastFeed()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = TextView(inflater.context)
        feed.addObserver(Observer { _, _ ->
            val episode = feed.getPodcast() ?: return@Observer
            // Changes are posted to the view's queue so they run on the UI thread, whichever
            // thread notifies.
            view.post {
                // Title and description are separated by a blank line, and a missing one is
                // skipped.
                view.text = listOfNotNull(episode.title, episode.description).joinToString("\n\n")
                view.setOnClickListener { BaseApplication.getInstance().playOnDemand(arrayListOf(episode), 0) }
            }
        })
        feed.setUpdateInterval(-1)
        // With no argument the episode id is 0.
        feed.setUrl(ApiManager.getPodcastEpisodeUrl(arguments?.getInt("intent_podcast") ?: 0))
        feed.startFeed()
        return view
    }

    override fun onDestroyView() {
        // Observers are removed first so a late result can't reach the destroyed view.
        feed.deleteObservers()
        feed.stopFeed()
        super.onDestroyView()
    }
}
