/*
 * Defines the bottom tab navigation analytics events as a sealed hierarchy, so handlers can match
 * them exhaustively.
 */
package com.dortano.feature.mainnavigation.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent

/**
 * Analytics events for bottom tab navigation
 *
 */

@Instrumented
sealed class MainTabNavigationEvent : AnalyticsEvent {
    /**
     * Carries raw tab names, which the tracker turns into slugs before sending.
     */
    @Instrumented
    data class MainBottomNavigationTabClick(
        val currentTabName: String,
        val clickedTabName: String,
        val clickedTabPosition: Int
    ) : MainTabNavigationEvent()
}
