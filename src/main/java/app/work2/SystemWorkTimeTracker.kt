package app.work2

import java.time.Clock
import java.time.Instant
import java.util.LinkedHashMap
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * An implementation of the [WorkTimeTracker] that reads the current time from the given [Clock].
 */
class SystemWorkTimeTracker(private val clock: Clock) : WorkTimeTracker {
    /**
     * Plain map with no locking; one start time kept per work name.
     */
    private val startTimes = LinkedHashMap<String, Instant>()

    private val now: Instant get() = Instant.now(clock)

    override fun markStart(uniqueWorkName: String) {
        startTimes[uniqueWorkName] = now
    }

    override fun computeDelay(uniqueWorkName: String, minInitialDelay: Duration, maxInitialDelay: Duration): Duration {
        // Without a recorded start, no time has passed and the full maximum is returned if it
        // meets the minimum.
        val startTime = startTimes[uniqueWorkName] ?: now
        val timePassed = now.toEpochMilli() - startTime.toEpochMilli()
        // With a maximum of 60s, a minimum of 10s and 45s passed, the remainder is 15s; at 55s
        // passed it would be 5s, so 10s is returned.
        return (maxInitialDelay - timePassed.milliseconds)
            // falls back to the minimum once the maximum delay has passed
            // or the remaining delay is below the minimum
            .takeIf { timePassed.milliseconds <= maxInitialDelay && it >= minInitialDelay }
            ?: minInitialDelay
    }
}
