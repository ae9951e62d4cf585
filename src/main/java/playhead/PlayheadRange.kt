package playhead

import kotlin.time.Duration

/**
 * A span of playhead positions, both ends included; a cue without an end time is the one-point
 * range at its start.
 */
data class PlayheadRange(val start: Duration, val end: Duration) {
    operator fun contains(position: Duration): Boolean = position in start..end
}
