/*
 * Reports playback progress to the analytics tracker as a MobileTracking event that carries the
 * fraction of the asset played.
 */
package app.analytics.playback

import com.dortano.analytics.usertracking.AnalyticsTracker
import kotlin.time.Duration

/**
 * Progress tracker that records the progress ratio through [UserTracking].
 */
internal class MobileProgressTracker(
    private val userTracking: AnalyticsTracker,
) : ProgressTracker {
    override fun trackProgress(eventName: String, currentProgress: Duration, assetDuration: Duration) {
        // Dividing one Duration by another yields a Double ratio, so 30 seconds into a 120-second
        // asset records 0.25 as the value attribute.
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = eventName,
            attributes = mapOf(
                "value" to currentProgress / assetDuration,
            ),
        )
    }
}
