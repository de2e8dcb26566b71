/*
 * A Navigator interface for moving between the Compose home's screens, and a Fragment base class
 * with a settable slot for one.
 */
package navigation

import androidx.fragment.app.Fragment

/** Moves between the screens of the Compose home: to a route, to an item's page, back, or to search. */
interface Navigator {
    fun navigate(route: Any)
    fun navigateTo(item: Any)
    fun popBackStack()
    fun openSearch()
}

/** A fragment hosted in the Compose home; the host hands it the navigator. */
open class NavigatingFragment : Fragment() {
    /**
     * Stays null until the host sets it, so subclasses must call it through ?.
     */
    var navigator: Navigator? = null
}
