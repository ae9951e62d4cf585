package com.dortano.ui.playbackcomponents.progressbar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Helper class which allows the caller to specify the overall slider styling.
 * @param enabled Whether the represented slider is enabled
 * @param hasThumb Whether the represented slider must be rendered with a thumb
 * @param thumbSize The width & height of the thumb (assumed to be a circle)
 * @param thumbPressIncrease The extra [Dp] size delta to apply to the thumb size whilst being pressed
 * @param trackHeight The track height to be used to render the progress track
 * @param colors The colors to use when rendering the slider. See [SliderColor]
 */
@Instrumented
data class SliderStyle(
    val enabled: Boolean,
    val hasThumb: Boolean,
    val thumbSize: Dp,
    val thumbPressIncrease: Dp,
    val trackHeight: Dp = 4.dp,
    val colors: SliderColor
)
