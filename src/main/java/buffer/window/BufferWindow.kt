package buffer.window

/**
 * The seekable window of the current stream as the player reports it: [start] and [end] are
 * stream positions in milliseconds, [playerTime] the player's position when it was reported.
 * [streamStartTimeMillis] is the wall-clock time (epoch milliseconds) of stream position zero
 * when the stream carries one (live streams); null when unknown, in which case the window is
 * taken to end now (see GetBufferWindowUseCaseImpl).
 */
data class BufferWindow(
    val start: Long,
    val end: Long,
    val playerTime: Long? = null,
    val streamStartTimeMillis: Long? = null,
) {
    /** Length of the window in milliseconds. */
    val durationInMillis: Long
        get() = end - start
}
