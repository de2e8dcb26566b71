package com.renvolia.framework.base.analytics

import android.os.Bundle

/** One analytics event: its name and the values put on it. */
class AIMAnalyticEvent(val name: String) {
    val params = Bundle()

    fun putValue(key: String, value: Any?) {
        params.putString(key, value?.toString() ?: "")
    }
}
