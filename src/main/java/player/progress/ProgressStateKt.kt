/*
 * Converts nullable playback progress into slider state, turning millisecond values into durations
 * and using zero when progress is missing; markdowns pass through unchanged and no thumbnail is
 * set.
 */
package player.progress

import com.dortano.ui.playbackcomponents.progressbar.PlaybackSliderState
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import quavitia.ProgressState

/**
 * Maps [ProgressState] data to [PlaybackSliderState]
 */
internal fun ProgressState?.toProgressBarState(
    markdowns: List<Float>,
) = PlaybackSliderState(
    currentTime = this?.currentTimeInMillis?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO,
    duration = this?.durationInMillis?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO,
    markdowns = markdowns,
    thumbnail = null,
    bufferWindow = this?.bufferWindowState?.let {
        PlaybackSliderState.BufferWindow(
            start = it.bufferWindowStart.toDuration(DurationUnit.MILLISECONDS),
            end = it.bufferWindowEnd.toDuration(DurationUnit.MILLISECONDS),
        )
    }.takeIf {
        // A buffer window state that exists but has bufferReceived false still yields a null
        // window.
        this?.bufferWindowState?.bufferReceived == true
    }
)
