/*
 * Groups the handlers for taps at the start, middle and end and for scrub gestures, together with
 * two Float thresholds. The scrub drag and stop handlers each receive a Double.
 */
package com.dortano.feature.verticalvideo.ui

internal data class ScreenInteractionCallbacks(
    val onClickStart: () -> Unit,
    val onClickMiddle: () -> Unit,
    val onClickEnd: () -> Unit,
    val onScrubStart: () -> Unit,
    val onScrubDragging: (Double) -> Unit,
    val onScrubStop: (Double) -> Unit,
    val clickStartThreshold: Float,
    val clickEndThreshold: Float,
)
