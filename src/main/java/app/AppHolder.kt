/*
 * Gives code without a context a static way to reach the running application, and through it the
 * settings and string lists that the sign-in screens show.
 */
package app

import android.app.Application
import android.content.SharedPreferences

/**
 * The later version's application: besides being the app, it gives the settings and the texts and
 * links (terms, privacy) that the sign-in screens show.
 */
abstract class AppInstance : Application() {
    abstract val appSettings: SharedPreferences?
    abstract val primaryItems: ArrayList<String>
    abstract val secondaryItems: ArrayList<String>
    abstract val pages: ArrayList<String>
    abstract val items: ArrayList<String>
}

/** Holds the running application, for code that has no context of its own; the app sets it at start. */
object AppHolder {
    /**
     * Starts null until the app assigns it, so every reader has to handle null.
     */
    var appInstance: AppInstance? = null
}
