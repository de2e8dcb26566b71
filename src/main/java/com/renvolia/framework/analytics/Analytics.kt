/*
 * Creates named events and passes each one's name and parameter Bundle to ReportingManager's
 * shared instance. An event carries only what was put on it before it was sent.
 */
package com.renvolia.framework.analytics

import com.renvolia.framework.base.analytics.AIMAnalyticEvent
import ie.dalmetix.model.ReportingManager

/** Makes analytics events and hands them to the app's ReportingManager, which logs them. */
object Analytics {
    fun newEvent(name: String) = AIMAnalyticEvent(name)

    fun sendAnalyticEvent(event: AIMAnalyticEvent) {
        ReportingManager.getInstance().logAnalyticsEvent(event.name, event.params)
    }
}
