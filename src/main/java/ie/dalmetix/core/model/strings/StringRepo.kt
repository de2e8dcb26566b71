/*
 * Resolves string resource ids through the application instance's getString.
 */
package ie.dalmetix.core.model.strings

import ie.dalmetix.controller.BaseApplication

/** The app's string resources, read through the application. */
object StringRepo {
    fun get(id: Int): String = BaseApplication.getInstance().getString(id)
}
