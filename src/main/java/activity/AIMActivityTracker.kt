/*
 * Tracks which activity is in front, using lifecycle callbacks. onActivityResumed stores the
 * activity, and onActivityPaused clears it only if the paused activity is still the stored one.
 * currentAIMActivity reads the stored activity back, and the other callbacks do nothing.
 */
package activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity that is in front (resumed last and not yet paused), so that child view
 * models can be built with its factory. Registered with Application.registerActivityLifecycleCallbacks.
 */
object AIMActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly so that a finished activity can still be garbage collected; once it is,
     * currentAIMActivity returns null.
     */
    private var current: WeakReference<Activity>? = null

    val currentAIMActivity: Activity?
        get() = current?.get()

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // This is an identity check: if a newer activity was stored after this one, this pause
        // leaves the newer one in place.
        if (current?.get() === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
