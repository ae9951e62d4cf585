/*
 * Non-suspending callback for analytics events, unlike the suspending EventHandler and
 * TypedEventHandler.
 */
package com.dortano.analytics.api

interface AnalyticsListener {
    fun onEvent(event: AnalyticsEvent)
}
