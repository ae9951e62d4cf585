package app.tracking.events

import app.analytics.AnalyticsEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import tracking2.TrackingController
import tracking2.TrackingController.TrackingStatus

@Instrumented
class MetricStatusTracker(private val metricTracker: TrackingController) : ProviderStatusTracker {

    /**
     * Ends the DorveNiaLoad timing with the given status, then stops the PdpMini loading trace.
     */
    override fun trackStatus(status: TrackingStatus) {
        metricTracker.stopTracking(AnalyticsEvent.DorveNiaLoad(), status = status)
        Tracer.stop(TraceEvent.PdpMiniEvent.LoadingDorveNia)
    }
}
