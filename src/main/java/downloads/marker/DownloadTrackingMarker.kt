/*
 * Adapts download attributes to TrackingMarker, passing the event name to its constructor.
 */
package downloads.marker

import com.newrelic.agent.android.instrumentation.Instrumented
import tracking2.TrackingMarker

/**
 * attributes is nullable, though toTrackingMarker always supplies a map.
 */
@Instrumented
data class DownloadTrackingMarker(private val eventName: String, override val attributes: Map<String, Any>?) : TrackingMarker(eventName) {
}
