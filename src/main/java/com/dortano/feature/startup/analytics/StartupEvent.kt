/*
 * Analytics events for app startup; Launch is the only case StartupTracker handles.
 */
package com.dortano.feature.startup.analytics

import com.dortano.analytics.api.AnalyticsEvent

sealed class StartupEvent : AnalyticsEvent {
    data object Launch : StartupEvent()
}
