package pdp.analytics

import app.analytics.AnalyticsEvent
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import tracking2.TrackingController

/**
 * Stops the tracking of the Pdp collections load and the related traces on a status change
 *
 * @param metricTracker An instance of the metric tracker [TrackingController],
 * which is responsible for managing the tracking of Pdp events.
 **/
class PdpStatusTracker(
    private val metricTracker: TrackingController,
) : PdpStatusListener {

    override fun onStatusChanged(status: TrackingController.TrackingStatus) {
        // Every status change closes the collections-load event and both traces, so repeated calls
        // stop them again.
        metricTracker.stopTracking(AnalyticsEvent.PdpCollectionsLoad(), status)

        Tracer.stop(TraceEvent.PdpLoadEvent.FetchCollections)
        Tracer.stop(TraceEvent.KpisEvent.OpenPdp)
    }
}
