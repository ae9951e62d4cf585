package playback

/**
 * The window of a stream that can be played and sought to, from [startInMillis] to [endInMillis]
 * (stream positions in milliseconds).
 */
data class PlaybackClock(
    val startInMillis: Long,
    val endInMillis: Long,
    val streamStartTimeMs: Long? = null,
    val isTwoStepMerging: Boolean = true,
) {
    val durationMs: Long
        get() = endInMillis - startInMillis

    val windowStartMs: Long
        get() = startInMillis

    val windowEndMs: Long
        get() = endInMillis

    /** [positionMs] moved into the window: below the start gives the start, past the end the end. */
    fun clamp(positionMs: Long): Long = maxOf(startInMillis, minOf(endInMillis, positionMs))
}
