package com.dortano.ui.playbackcomponents.progressbar

import android.graphics.Bitmap

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlin.time.Duration

/**
 * State holder for a playback progress slider, representing the current playback position state.
 *
 * This class encapsulates the state needed for a video playback slider UI component,
 * including timing information, visual markers, a thumbnail and the buffered range.
 *
 * @param currentTime The current playback position as a [Duration].
 * @param duration The total duration of the media as a [Duration].
 * @param markdowns Optional list of timeline positions for visual markers.
 * @param thumbnail Optional [Bitmap] used as a preview image.
 * @param bufferWindow Optional buffered range of the timeline.
 */
@Instrumented
data class PlaybackSliderState(
    val currentTime: Duration,
    val duration: Duration,
    val markdowns: List<Float>? = null,
    val thumbnail: Bitmap? = null,
    val bufferWindow: BufferWindow? = null
) {
    /**
     * Represents a buffer window or range within the playback timeline.
     *
     * @property start The timestamp marking the beginning of the buffer window, represented as a [Duration].
     * @property end The timestamp marking the end of the buffer window, represented as a [Duration].
     */
    @Instrumented
    data class BufferWindow(val start: Duration, val end: Duration)
}
