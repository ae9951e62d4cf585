/*
 * Describes an item's airing stage as one of four records, each with a nullable start time; only
 * Live also holds an end time.
 */
package app.tiles3

import java.time.Instant

interface Availability {
    val startTime: Instant?

    data class Upcoming(
        override val startTime: Instant?
    ) : Availability
    data class Live(
        override val startTime: Instant?,
        val endTime: Instant?
    ) : Availability
    data class Concluded(
        override val startTime: Instant?
    ) : Availability
    data class NotApplicable(
        override val startTime: Instant?
    ) : Availability
}
