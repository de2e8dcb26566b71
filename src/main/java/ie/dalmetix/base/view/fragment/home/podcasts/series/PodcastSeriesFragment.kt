/*
 * Picks series from the app's series feed, by publisher id when that argument is present and by
 * category id otherwise. It shows their titles in a plain list whose taps navigate to a series'
 * details.
 */
package ie.dalmetix.base.view.fragment.home.podcasts.series

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.controller.BaseApplication
import navigation.NavigatingFragment

/** The series of a category ("intent_category") or a publisher ("intent_publisher"); a tap opens one. */
class PodcastSeriesFragment : NavigatingFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val feed = BaseApplication.getInstance().seriesFeed
        // With no arguments an empty bundle stands in, so the category id reads as 0.
        val args = arguments ?: Bundle()
        val series = (if (args.containsKey("intent_publisher")) feed.getSeriesByPublisher(args.getInt("intent_publisher"))
            else feed.getSeriesByCategory(args.getInt("intent_category"))).orEmpty()
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, series.map { it.title })
            // The tapped position indexes the same series list that fed the adapter, so titles and
            // ids line up.
            setOnItemClickListener { _, _, position, _ -> navigator?.navigate(Routes.FragmentSeriesDetail(series[position].id)) }
        }
    }
}
