/*
 * Routes account actions to BaseApplication. Follow and unfollow call it synchronously, then read
 * the subscription state to decide whether to call back. Register and update wrap the caller's
 * lambda in an async task callback. clearProvider clears the provider field, then saves the user
 * through updateUser.
 */
package ie.dalmetix.core.model.user

import com.renvolia.framework.firebaseauth.AFBAsyncTaskCallback
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.model.ShuffleUser

/** The signed-in user's account calls (follow, register, update), made through BaseApplication. */
object User {

    /** Subscribes to the series (BaseApplication asks for an account when there is none); success gets whether it is followed. */
    fun followUserSeries(user: ShuffleUser?, series: SeriesItem, success: (Boolean) -> Unit) {
        val app = BaseApplication.getInstance()
        app.subscribe(series)
        // Checked straight after subscribe returns; success is called only when that check passes.
        if (app.isSubscribed(series.id)) success(true)
    }

    fun unfollowUserSeries(user: ShuffleUser?, series: SeriesItem, success: (Boolean) -> Unit) {
        val app = BaseApplication.getInstance()
        app.unsubscribe(series.id)
        // Same pattern as following: success(false) is called only once the series no longer reads
        // as subscribed.
        if (!app.isSubscribed(series.id)) success(false)
    }

    fun registerUser(user: ShuffleUser, callback: (Boolean?) -> Unit) {
        BaseApplication.getInstance().registerUser(user, AFBAsyncTaskCallback { callback(it) })
    }

    fun updateUser(user: ShuffleUser, callback: (Boolean?) -> Unit) {
        BaseApplication.getInstance().updateUser(user, AFBAsyncTaskCallback { callback(it) })
    }

    /** Drops the social sign-in provider from the user's record and saves it. */
    fun clearProvider(user: ShuffleUser?, callback: () -> Unit) {
        // A null user skips the save but still runs the callback, so callers hear back on this
        // path too.
        if (user == null) {
            callback()
            return
        }
        user.provider = null
        updateUser(user) { callback() }
    }
}
