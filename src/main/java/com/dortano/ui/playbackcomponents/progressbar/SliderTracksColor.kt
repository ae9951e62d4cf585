package com.dortano.ui.playbackcomponents.progressbar

import androidx.compose.ui.graphics.Color
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Helper class which allows the caller to set the colors that should be used when rendering each slider track.
 * @param progress Color used for current progress
 * @param background color used for track background
 * @param bufferWindow color used for buffer window rendering
 */
@Instrumented
data class SliderTracksColor(
    val progress: Color,
    val background: Color,
    val bufferWindow: Color
)
