package com.dortano.ui.playbackcomponents.progressbar

import androidx.compose.ui.graphics.Color
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Helper class which allows the caller to specify theming information for a material3 Slider UI component
 * @param thumb Thumb color
 * @param marker Marker color
 * @param tracks [SliderTracksColor] themed colours for progress, background and buffer ranges
 */
@Instrumented
data class SliderColor(
    val thumb: Color,
    val marker: Color,
    val tracks: SliderTracksColor
)
