/*
 * Looks up shows by id; null when the application, its shows feed or the show is missing.
 */
package ie.dalmetix.core.model.shows

import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.ShowItem

/** The catalogue's shows, from BaseApplication's shows feed. */
object ShowRepo {
    fun getShow(id: Int): ShowItem? = BaseApplication.getInstance()?.showsFeed?.getShow(id)
}
