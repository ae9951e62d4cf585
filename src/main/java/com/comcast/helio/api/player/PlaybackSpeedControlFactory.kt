package com.comcast.helio.api.player

import androidx.media3.exoplayer.LivePlaybackSpeedControl
import androidx.media3.exoplayer.VodPlaybackSpeedControl

/**
 * Provides the playback speed controls used for live and VOD playback.
 */
internal interface PlaybackSpeedControlFactory {

    /**
     * Used while playing live content.
     */
    val livePlaybackSpeedControl: LivePlaybackSpeedControl

    /**
     * Used while playing on-demand content.
     */
    val vodPlaybackSpeedControl: VodPlaybackSpeedControl
}
