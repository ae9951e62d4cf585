package availability

import app.catalog2.SingleLiveEvent
import java.time.Clock
import java.time.Duration
import java.time.Instant

/** Whether the event is restricted to content segments (it names at least one). */
val SingleLiveEvent.hasSegmentRestrictions: Boolean
    get() = !contentSegments.isNullOrEmpty()

/**
 * Whether now is inside the event's window: from its display start for its duration (minutes). An
 * event without a start or a duration has no window.
 */
fun SingleLiveEvent.isWithinAvailabilityWindow(clock: Clock): Boolean {
    val start = displayStartTime?.let { Instant.ofEpochMilli(it) } ?: return false
    val length = duration?.durationMinutes?.let { Duration.ofMinutes(it) } ?: return false
    val now = Instant.now(clock)
    return now in start..start.plus(length)
}
