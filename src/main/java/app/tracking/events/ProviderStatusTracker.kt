/*
 * Declares the hook for reporting a tracking status outcome.
 */
package app.tracking.events

import com.newrelic.agent.android.instrumentation.Instrumented
import tracking2.TrackingController.TrackingStatus

@Instrumented
interface ProviderStatusTracker {
    fun trackStatus(status: TrackingStatus)
}
