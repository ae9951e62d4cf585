/*
 * Maps Start and Stop to starting and finishing the StartupLoad metric, switching to the main
 * dispatcher before either call.
 */
package com.dortano.feature.startup.analytics

import app.analytics.AnalyticsEvent
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext
import tracking2.TrackingController

class TrackLegacyStartupImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val metricTracker: TrackingController
) : TrackLegacyStartup {

    override suspend operator fun invoke(
        tracking: TrackLegacyStartup.StartupTracking
    ) = withContext(dispatcherProvider.main()) {
        // Both branches pass the same StartupLoad event, and Stop always reports Finished, never
        // Failed; the when covers every StartupTracking case, so a new case must be handled here.
        when (tracking) {
            TrackLegacyStartup.StartupTracking.Start -> metricTracker.startTracking(
                AnalyticsEvent.StartupLoad
            )
            TrackLegacyStartup.StartupTracking.Stop -> metricTracker.stopTracking(
                AnalyticsEvent.StartupLoad,
                TrackingController.TrackingStatus.Finished
            )
        }
    }
}
