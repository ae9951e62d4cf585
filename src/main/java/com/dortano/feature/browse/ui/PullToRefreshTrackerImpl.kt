/*
 * Sends every pull-to-refresh to analytics as one event, without any filtering.
 */
package com.dortano.feature.browse.ui

import com.dortano.analytics.usertracking.AnalyticsTracker

internal class PullToRefreshTrackerImpl(
    private val userTracking: AnalyticsTracker,
) : PullToRefreshTracker {

    override fun trackPullToRefresh(
        isInCooldown: Boolean,
        refreshLocation: RefreshLocation,
    ) {
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = "PullToRefresh",
            attributes = mapOf(
                "isInCooldown" to isInCooldown,
                "refreshLocation" to refreshLocation.value,
            ),
        )
    }
}
