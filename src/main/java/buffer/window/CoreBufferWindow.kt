package buffer.window

/**
 * Data class holding the bounds of a buffer window
 *
 * @param start the start time of the window in milliseconds
 * @param end the end time of the window in milliseconds
 * @param streamStartTimeMillis the time the stream started in milliseconds
 */
data class CoreBufferWindow(
    val start: Long,
    val end: Long,
    val streamStartTimeMillis: Long?,
) {
    /**
     * The duration of the window in milliseconds.
     */
    val windowSizeMillis: Long
        get() = end - start
}
