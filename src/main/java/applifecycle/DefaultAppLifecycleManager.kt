/*
 * Tells foreground from background by counting started activities. Each start raises the count and
 * each stop lowers it, so isAppInBackground is true exactly when the count is zero. The manager
 * registers itself with the application when it is built. Each added download manager is told when
 * the count goes from 0 to 1 and from 1 to 0.
 */
package applifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import downloads.BaseDownloadManager
import lifecycle.AppLifecycleManager

/**
 * Counts the app's started activities: the app is in the background when none is started. The
 * download managers added here are told when the app leaves or comes back to the foreground.
 */
class DefaultAppLifecycleManager(application: Application) : AppLifecycleManager,
    Application.ActivityLifecycleCallbacks {

    /**
     * A count is used rather than a flag because, when moving between the app's own activities,
     * the new one starts before the old one stops; the total therefore never touches zero.
     */
    private var startedActivities = 0
    private val downloadManagers = mutableListOf<BaseDownloadManager>()

    init {
        // Registering in init means callbacks arrive only from construction on; activities started
        // earlier are not counted.
        application.registerActivityLifecycleCallbacks(this)
    }

    override val isAppInBackground: Boolean
        get() = startedActivities == 0

    /** A manager is added at most once. */
    fun addActivityLifeCycleCallback(manager: BaseDownloadManager) {
        if (!downloadManagers.contains(manager)) downloadManagers.add(manager)
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old value: going from 0 to 1 notifies every manager of
        // the foreground, while going from 1 to 2 notifies none.
        if (startedActivities++ == 0) downloadManagers.forEach { it.appEnteredForeground() }
    }

    override fun onActivityStopped(activity: Activity) {
        // The > 0 guard keeps the count from dropping below zero when a stop arrives for an
        // uncounted start; only a drop to exactly zero signals the background.
        if (startedActivities > 0 && --startedActivities == 0) downloadManagers.forEach { it.appEnteredBackground() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
