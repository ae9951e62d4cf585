/*
 * Groups a trailer surface's identity with its nullable playback state, subtitle height, test tag
 * prefix and viewport position.
 */
package com.dortano.ui.collections.player

import com.newrelic.agent.android.instrumentation.Instrumented
import ui.common.ViewportPosition

@Instrumented
internal data class TrailerPlayerSurfaceInfo(
    val surfaceInfo: PlayerSurfaceInfo.TrailerSurfaceInfo,
    val state: PlaybackState?,
    val subtitlesHeight: Float,
    val testTagPrefix: String,
    val position: ViewportPosition,
)
