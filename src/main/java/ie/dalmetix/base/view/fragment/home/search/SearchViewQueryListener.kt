/*
 * Runs a catalogue search only on submit; typing alone is ignored.
 */
package ie.dalmetix.base.view.fragment.home.search

import androidx.appcompat.widget.SearchView
import ie.dalmetix.core.model.search.SearchRepo

/** Searches the catalogue when the user submits the search field's text. */
class SearchViewQueryListener(private val fragment: SearchFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false for blank input lets the SearchView apply its own default handling.
        if (query.isNullOrBlank()) return false
        SearchRepo.search(query)
        fragment.view?.clearFocus()
        return true
    }

    /**
     * False on every edit leaves typing to the SearchView's default behaviour.
     */
    override fun onQueryTextChange(newText: String?) = false
}
