package com.dortano.ui.playbackcomponents.progressbar

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Stores current progress and maximum slider value to be used for the progress bar
 */
@Instrumented
data class SliderStateNumber(
    val progress: Number,
    val maxValue: Number
)
