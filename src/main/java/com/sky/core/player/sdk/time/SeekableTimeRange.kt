package com.sky.core.player.sdk.time

import java.util.Date

/**
 * @param start The seekable range start in milliseconds
 * @param end The seekable range end in milliseconds
 * @param streamStartTimeMs The UTC time that the stream starts, in milliseconds
 */
data class SeekableTimeRange constructor(
    val start: Long,
    val end: Long,
    val streamStartTimeMs: Long? = null
) {
    /**
     * @param end The seekable range end in milliseconds
     */
    constructor(end: Long) : this(start = 0, end = end)

    /**
     * The duration of the seekable range in milliseconds.
     *
     * @return The duration of the seekable range
     */
    fun duration(): Long {
        // Never negative, because the init check keeps end at or above start.
        return end - start
    }

    /**
     * Whether a given UTC time is within the range.
     *
     * @param date The UTC time to evaluate [Date]
     *
     * @return True if the UTC time is in the range otherwise false
     */
    fun isInRange(date: Date): Boolean {
        // Without a stream start time no date can be placed, so the answer is false.
        val streamStartTimeMs = streamStartTimeMs ?: return false
        // Offset of the date from stream start. For example, a stream start of 1000 and a date of
        // 6000 give 5000, which is tested against the inclusive range.
        val duration: Long = date.time - streamStartTimeMs
        return duration in start..end
    }

    /**
     * The clamped native timestamp, position value.
     *
     * @param position the position value to evaluate.
     *
     * @return The [position] param clamped to the range if it falls outside.
     */
    fun clamp(position: Long): Long {
        return when {
            position > end -> end
            position < start -> start
            else -> position
        }
    }

    /**
     * Runs for every instance, including one built from only an end, and throws
     * IllegalStateException when end is before start.
     */
    init {
        check(end >= start) {
            "Seekable Time Range Start ($start) cannot be after Seekable Time Range End ($end)"
        }
    }
}
