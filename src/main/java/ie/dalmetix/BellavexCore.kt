/*
 * Holds the process-wide preferences and context that init stores, and answers which app variant
 * is running from the "misc" section of the Core app config. The API parameter comes from config,
 * except in the spin variant, where the stored "SpinAPIID" preference may override it. init must
 * run before settings or application are read, or both stay null. init also starts an asynchronous
 * push-token fetch, and a successful fetch is reported to ReportingManager after init has
 * returned.
 */
package ie.dalmetix

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.messaging.FirebaseMessaging
import com.renvolia.framework.core.Core
import common.R
import ie.dalmetix.model.ReportingManager
import logging.AppLog

object BellavexCore {

    var settings: SharedPreferences? = null
        private set
    var application: Context? = null
        private set


    private fun resolveApiParam(): String {
        // A missing config or a missing key gives "bellavex".
        return Core.appConfig?.getValue("misc", "apiStationAppParam") ?: "bellavex"
    }

    fun getApiParam(): String {
        return if (isSpinApp()) {
            // Before init, settings is null and this falls back to the config value, which in this
            // branch is already "spin-1038".
            settings?.getString("SpinAPIID", "spin-1038") ?: resolveApiParam()
        } else {
            resolveApiParam()
        }
    }

    fun getRootStation(): Int? {
        // Null when the key is missing or is not a whole number.
        return Core.appConfig?.getValue("misc", "rootStation")?.toIntOrNull()
    }

    fun isSpinApp(): Boolean {
        return resolveApiParam() == "spin-1038"
    }

    fun isStationApp(): Boolean {
        // toBoolean is true only for "true", ignoring case, so any other text gives false.
        return Core.appConfig?.getValue("misc", "isBrandApp")?.toBoolean() ?: false
    }

    fun init(context: Context, appSettings: SharedPreferences) {
        settings = appSettings
        application = context
        FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
            AppLog.d(this, "fcmToken: $fcmToken")
            ReportingManager.getInstance().reportDeviceInfo(fcmToken)
        }
        AppLog.d(this, "Google Sign in web client id: ${context.resources.getString(R.string.web_client_id)}")
    }
}
