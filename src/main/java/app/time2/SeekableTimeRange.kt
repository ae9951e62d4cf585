package app.time2

/**
 * A time range within which the playback position can be sought.
 *
 * @param start start of the time range
 * @param end end of the time range
 * @param streamStartTimeMs start time of the stream in milliseconds, if known
 * @param usable whether the range can be used
 */
data class SeekableTimeRange(
    val start: Millis,
    val end: Millis,
    val streamStartTimeMs: Millis? = null,
    val usable: Boolean = true,
) {
    /* Range that starts at zero and keeps the defaults for the other values. */
    constructor(
        end: Millis,
    ) : this(
        start = 0L,
        end = end,
    )


    /**
     * Throws IllegalStateException when end precedes start. Equal values are allowed and give a
     * zero duration.
     */
    init {
        check(end >= start) {
            "Seekable Time Range Start ($start) cannot be after Seekable Time Range End ($end)"
        }
    }

    val duration: Millis
        get() = end - start

    /**
     * Keeps the position inside start..end. For the range 1000..5000, 6000 becomes 5000 and 200
     * becomes 1000.
     */
    fun clampPosition(position: Millis): Millis {
        return when {
            position > end -> end
            position < start -> start
            else -> position
        }
    }
}
