/*
 * One read-only flag; each implementation decides how the foreground is tracked.
 */
package lifecycle

/** Tells whether the app has any started activity (is in the foreground). */
interface AppLifecycleManager {
    val isAppInBackground: Boolean
}
