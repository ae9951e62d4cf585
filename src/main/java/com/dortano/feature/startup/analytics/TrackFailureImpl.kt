/*
 * Stops the startup Launch metric as Failed with the ErrorMessage landing page; invoke does not
 * suspend and runs on the caller's thread without a dispatcher switch.
 */
package com.dortano.feature.startup.analytics

import app.analytics.AnalyticsEvent
import tracking2.TrackingController

class TrackFailureImpl(
    private val metricTracker: TrackingController
) : TrackFailure {
    override operator fun invoke() {
        metricTracker.stopTracking(
            AnalyticsEvent.StartupEvent.Launch(
                AnalyticsEvent.StartupEvent.Launch.LandingPage.ErrorMessage
            ),
            TrackingController.TrackingStatus.Failed
        )
    }
}
