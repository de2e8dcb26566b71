/*
 * Stores per-series notification flags in the default SharedPreferences, keyed by a prefix plus
 * the series id; series 42, for example, uses SettingsNotificationSeries42. Edits are saved with
 * apply, which is asynchronous.
 */
package ie.dalmetix.core.model.notification

import android.preference.PreferenceManager
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.SeriesItem

/** A followed series' notification preference, stored under SettingsNotificationSeries<id> (BaseApplication.subscribe reports it). */
object NotificationManager {
    private fun preferences() = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance())

    fun addPreference(series: SeriesItem) {
        preferences().edit().putBoolean("SettingsNotificationSeries" + series.id, true).apply()
    }

    fun removePreference(series: SeriesItem) {
        // Removal also clears the series' SettingsAutoDownloadSeries key in the same edit.
        preferences().edit().remove("SettingsNotificationSeries" + series.id)
            .remove("SettingsAutoDownloadSeries" + series.id).apply()
    }
}
