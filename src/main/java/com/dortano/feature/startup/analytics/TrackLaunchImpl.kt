/*
 * Sends StartupEvent.Launch to the analytics listener; StartupTracker is the handler typed for
 * that event.
 */
package com.dortano.feature.startup.analytics

import com.dortano.analytics.api.AnalyticsListener

class TrackLaunchImpl(
    private val analytics: AnalyticsListener
) : TrackLaunch {

    override suspend operator fun invoke() {
        analytics.onEvent(StartupEvent.Launch)
    }
}
