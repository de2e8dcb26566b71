/*
 * Returns a ListView with no adapter, so the screen shows no rows and reads no arguments, state or
 * view model.
 */
package ie.dalmetix.base.view.fragment.home.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import navigation.NavigatingFragment

/** The search results of the Compose home; its destination passes no query, so the list is empty. */
class SearchResultsFragment : NavigatingFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context)
}
