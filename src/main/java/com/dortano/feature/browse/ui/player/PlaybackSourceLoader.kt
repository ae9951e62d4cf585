/*
 * Declares the suspending contract for turning a player surface into a PlaybackSource, with
 * subtitle layout and animation options passed alongside it.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.models.PlaybackSource
import com.dortano.ui.collections.player.PlayerSurfaceInfo

@com.newrelic.agent.android.instrumentation.Instrumented
public interface PlaybackSourceLoader {
    public suspend fun loadPlaybackSource(
        playerSurfaceInfo: PlayerSurfaceInfo,
        extraOptions: ExtraOptions
    ): PlaybackSource

    /**
     * Extra inputs for loading; requestAnimation is nullable, so a caller may leave it unset.
     */
    @com.newrelic.agent.android.instrumentation.Instrumented
    public data class ExtraOptions(
        val subtitleVerticalOffsetPixels: Int,
        val subtitlesHeight: Float,
        val requestAnimation: Boolean?
    )
}
