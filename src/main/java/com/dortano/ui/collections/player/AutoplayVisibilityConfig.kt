/*
 * Groups the enter and exit thresholds, attach delay and subtitle-height lambda for autoplay
 * visibility, and provides three presets. Because subtitlesHeight is a lambda, data-class equality
 * compares it by reference.
 */
package com.dortano.ui.collections.player

import androidx.compose.runtime.Composable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

public data class AutoplayVisibilityConfig(
    val enterThreshold: Float,
    val exitThreshold: Float,
    val attachDelay: Duration = 250.milliseconds,
    val subtitlesHeight: @Composable () -> Float = { 12f },
) {
    public companion object {
        /**
         * Uses equal 0.5 thresholds and keeps the 250 ms attach delay.
         */
        public val default: AutoplayVisibilityConfig = AutoplayVisibilityConfig(
            enterThreshold = 0.5f,
            exitThreshold = 0.5f,
        )

        /**
         * Enter is 0.7 and exit 0.2, with no attach delay.
         */
        public val ShowcaseRail: AutoplayVisibilityConfig = AutoplayVisibilityConfig(
            enterThreshold = 0.7f,
            exitThreshold = 0.2f,
            attachDelay = Duration.ZERO,
            subtitlesHeight = { showcaseSubtitlesHeight },
        )

        /**
         * Identical to ShowcaseRail except exitThreshold is 0.5.
         */
        public val ShowcaseCarouselRail: AutoplayVisibilityConfig = AutoplayVisibilityConfig(
            enterThreshold = 0.7f,
            exitThreshold = 0.5f,
            attachDelay = Duration.ZERO,
            subtitlesHeight = { showcaseSubtitlesHeight },
        )
    }
}
