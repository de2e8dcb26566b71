/*
 * Backs a per-series settings screen. `init` loads the notification and auto-download toggles from
 * shared preferences under keys made from a fixed prefix plus the series id, then binds the view.
 * The two `on…` handlers write the toggles back under the same keys, and `unsubscribe` unfollows
 * the series and closes the screen. `init` must run first, since it supplies the preferences and
 * the series that every later call reads.
 */
package ie.dalmetix.base.viewmodel.activity.notification

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.renvolia.framework.authentication.Authentication
import ie.dalmetix.core.model.notification.NotificationManager
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.core.model.series.SeriesRepo
import ie.dalmetix.model.ShuffleUser as BellavexUser
import ie.dalmetix.model.ReportingManager
import ie.dalmetix.core.model.user.User
import logging.AppLog
import notificationdetail.NotificationDetailView
import viewmodel.BaseViewModel

class NotificationDetailActivityVM : BaseViewModel() {

    /**
     * Stays null until `init` runs; while it is null, both toggle handlers skip saving.
     */
    var preferences: SharedPreferences? = null

    var notifications = MutableLiveData(false)
    var autoDownload = MutableLiveData(false)
    var seriesItem = MutableLiveData<SeriesItem?>()

    fun close() {
        (view as NotificationDetailView?)?.close()
    }

    fun init(preferences: SharedPreferences?, item: SeriesItem?) {
        this.preferences = preferences
        this.seriesItem.value = item
        // Notifications default to off and auto-download defaults to on when no stored value
        // exists; with null preferences, both LiveData values become null.
        this.notifications.value = preferences?.getBoolean("SettingsNotificationSeries" + item?.id, false)
        this.autoDownload.value = preferences?.getBoolean("SettingsAutoDownloadSeries" + item?.id, true)

        (view as NotificationDetailView?)?.bindData(this)
    }

    fun onAutoDownload(isChecked: Boolean) {
        AppLog.d(this, "onNewsAndUpdates($isChecked)")
        preferences?.let {
            val editorPrefs: SharedPreferences.Editor = it.edit()
            editorPrefs.putBoolean("SettingsAutoDownloadSeries" + seriesItem.value?.id, isChecked)
            // `commit` writes synchronously, so the value is on disk before the handler returns.
            editorPrefs.commit()
        }
    }

    fun onNotifications(isChecked: Boolean) {
        AppLog.d(this, "onNewsAndUpdates($isChecked)")
        preferences?.let {
            val editorPrefs: SharedPreferences.Editor = it.edit()
            editorPrefs.putBoolean("SettingsNotificationSeries" + seriesItem.value?.id, isChecked)
            editorPrefs.commit()
        }

        // Reporting only happens when a series is set; the preference is still saved without one.
        seriesItem.value?.let { ReportingManager.getInstance().reportNotificationPreference(it, isChecked) }
    }

    fun unsubscribe() {
        seriesItem.value?.let {
            // The completion callback is empty, so the preference removal, list refresh and close
            // below run at once without waiting for the unfollow result.
            User.unfollowUserSeries(Authentication.user as BellavexUser?, it) {}
            NotificationManager.removePreference(it)
            // Reassign the list so its observers are notified.
            val seriesItems = SeriesRepo.seriesItems.value
            SeriesRepo.seriesItems.value = ArrayList()
            SeriesRepo.seriesItems.value = seriesItems
        }

        (view as NotificationDetailView?)?.close()
    }

}
