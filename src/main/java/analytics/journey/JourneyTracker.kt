package analytics.journey

/** Records how a step of a user journey ended (its outcome) against the step's event name. */
interface JourneyTracker {
    fun trackOutcome(outcome: String, event: String)
}
