/*
 * Contract for tracking operations keyed by TrackingMarker: start them, suspend until they end,
 * stop them with a status, discard one or clear all.
 */
package tracking2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface TrackingController {
    /**
     * value holds the lowercase string for each status, separate from the enum constant's name.
     */
    enum class TrackingStatus(val value: String) {
        Canceled("canceled"),
        Failed("failed"),
        Finished("finished")
    }

    fun startTracking(trackingMarker: TrackingMarker, overrideInitialTimestamp: Long? = null)

    suspend fun awaitTrackingEnd(trackingMarker: TrackingMarker)

    fun stopTracking(trackingMarker: TrackingMarker, status: TrackingStatus)

    fun clearAll()

    fun discardTracking(trackingMarker: TrackingMarker)
}
