/*
 * Holds optional progress, duration and buffer window for a cast session and formats progress and
 * duration as one "current / total" label, with "--" for each missing part.
 */
package app.chromecast

import com.dortano.core.common.extensions.toClockString
import kotlin.time.Duration

/**
 * Holder class for progress data
 */
data class ChromecastProgressState(
    val currentProgress: Duration? = null,
    val duration: Duration? = null,
    val bufferWindow: BufferWindow? = null,
) {
    /**
     * True only when both progress and duration are known; bufferWindow plays no part.
     */
    val isComplete: Boolean
        get() = currentProgress != null && duration != null

    fun getFormattedProgress(
        shouldShowDays: Boolean,
    ): String {
        // Any exception thrown while formatting yields "-- / --".
        return runCatching {
            val formattedCurrentProgress =
                currentProgress?.toClockString(false, !shouldShowDays) ?: "--"

            val formattedDuration = duration
                ?.toClockString(false, !shouldShowDays)
                ?: "--"

            "$formattedCurrentProgress / $formattedDuration"
        }.getOrDefault("-- / --")
    }

    data class BufferWindow(val start: Long, val end: Long, val isBuffering: Boolean)
}
