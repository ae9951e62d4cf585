package analytics.journey

import com.dortano.analytics.usertracking.AnalyticsTracker

/** How a journey step ended. */
enum class Outcome(val value: String) {
    Ok("ok"),
    Error("error"),
}

/** The journey steps that report an outcome. */
enum class JourneyEvent(val value: String) {
    SubmitOtp("submitOtp"),
}

/** Records each outcome as a user-tracking event of the journey, named by its step. */
class UserTrackingJourneyTracker(private val userTracking: AnalyticsTracker) : JourneyTracker {
    override fun trackOutcome(outcome: String, event: String) {
        userTracking.recordEvent(eventType = "Journey", eventName = event, attributes = mapOf("outcome" to outcome))
    }
}
