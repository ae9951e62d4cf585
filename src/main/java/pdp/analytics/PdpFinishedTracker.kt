/*
 * Stops the PDP hero-load metric tracking with a Finished status when trackFinished is called.
 */
package pdp.analytics

import app.analytics.AnalyticsEvent
import tracking2.TrackingController

class PdpFinishedTracker(private val metricTracker: TrackingController) {

    fun trackFinished() {
        metricTracker.stopTracking(AnalyticsEvent.PdpHeroLoad(), TrackingController.TrackingStatus.Finished)
    }

}
