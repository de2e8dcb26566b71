/*
 * Shows one show's title and description as plain text in a scroll view built in code. The show is
 * looked up in the application's shows feed by the int argument "intent_show".
 */
package article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import ie.dalmetix.controller.BaseApplication
import navigation.NavigatingFragment

/** A show's page (the show id is in "intent_show"): its title and description. */
class ArticleDetailFragment : NavigatingFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no arguments the id falls back to 0, and a show that is not found gives null, which
        // leaves the text empty.
        val show = BaseApplication.getInstance().showsFeed.getShow(arguments?.getInt("intent_show") ?: 0)
        return ScrollView(inflater.context).apply {
            // listOfNotNull drops a missing title or description, so a show with only a title gets
            // no trailing blank lines.
            addView(TextView(context).apply { text = listOfNotNull(show?.title, show?.description).joinToString("\n\n") })
        }
    }
}
