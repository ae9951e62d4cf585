/*
 * Holds a millisecond-style range with an optional stream start time, repairing inverted bounds.
 * The init block only logs a warning when end is not after start; the property initialisers then
 * decide the values. Equality and hashing use start, end and stream start together.
 */
package timerange

import logging.LogTag
import logging.Logger2
import logging.logTag

class SeekableTimeRange(
    provisionalStart: Long,
    provisionalEnd: Long,
    val streamStartTimeMs: Long? = null
) {
    private val tag: LogTag by lazy { logTag() }

    init {
        if (provisionalEnd <= provisionalStart) {
            val message = "SeekableTimeRange Start ($provisionalStart) cannot be after SeekableTimeRange End ($provisionalEnd)"
            Logger2.w(tag, IllegalStateException(message), "start and end will be set to 0")
        }
    }

    /**
     * Starts the range at 0 with no stream start time.
     */
    constructor(
        provisionalEnd: Long
    ) : this(0L, provisionalEnd)

    // start falls back to 0 when it lies after the end
    val start: Long = when {
        // With start 10 and end 5 both become 0; with start 10 and end 10 the warning fires but
        // both stay 10.
        provisionalStart > provisionalEnd -> 0L
        else -> provisionalStart
    }

    // end falls back to 0 when it lies before the start
    val end: Long = when {
        provisionalEnd >= provisionalStart -> provisionalEnd
        else -> 0L
    }

    /**
     * Never negative, since the fallbacks stop end lying before start.
     */
    val duration: Long
        get() = end - start

    override fun equals(other: Any?): Boolean {
        if (other !is SeekableTimeRange) {
            return false
        }
        return other.end == end && other.start == start && other.streamStartTimeMs == streamStartTimeMs
    }

    override fun hashCode(): Int =
        (start.hashCode() * 31 + end.hashCode()) * 31 + (streamStartTimeMs?.hashCode() ?: 0)

    override fun toString(): String =
        "SeekableTimeRange(streamStartTimeMs=$streamStartTimeMs, start=$start, end=$end)"

    private companion object
}
