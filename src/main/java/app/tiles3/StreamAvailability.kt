/*
 * Models a stream's lifecycle as a closed set of states. Each state carries an optional start
 * time, so callers can read it without matching on the state.
 */
package app.tiles3

import java.time.Instant

sealed interface StreamAvailability {
    /**
     * Nullable in every state, so a known stage does not guarantee a known start.
     */
    val startTime: Instant?

    data class NotApplicable(override val startTime: Instant?) : StreamAvailability

    data class Upcoming(override val startTime: Instant?) : StreamAvailability

    /**
     * Only Live also carries an end time, which is itself nullable.
     */
    data class Live(
        override val startTime: Instant?,
        val endTime: Instant?,
    ) : StreamAvailability

    data class Concluded(override val startTime: Instant?) : StreamAvailability

    data class Delayed(override val startTime: Instant?) : StreamAvailability

    data class Replay(override val startTime: Instant?) : StreamAvailability

    data class UpcomingReplay(override val startTime: Instant?) : StreamAvailability

    data class Expired(override val startTime: Instant?) : StreamAvailability

    data class Cancelled(override val startTime: Instant?) : StreamAvailability
}
