/*
 * Builds an event's parameters as strings in a Bundle. Setting screenClass also records its simple
 * name under screen_class, and a null value is stored as an empty string.
 */
package com.renvolia.framework.base.analytics

import android.os.Bundle

/** One analytics event: its name and the values put on it. */
class AIMAnalyticEvent(val name: String) {
    val params = Bundle()

    /** The screen the event comes from; its name goes with the event. */
    var screenClass: Class<*>? = null
        set(value) {
            field = value
            putValue("screen_class", value?.simpleName)
        }

    fun putValue(key: String, value: Any?) {
        params.putString(key, value?.toString() ?: "")
    }
}
