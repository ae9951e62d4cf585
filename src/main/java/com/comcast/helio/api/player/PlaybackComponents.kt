package com.comcast.helio.api.player

import androidx.media3.exoplayer.p4_2
import androidx.media3.exoplayer.LivePlaybackSpeedControl

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Method contract to help load initial exoplayer components.
 */
@Instrumented
interface PlaybackComponents {
    /**
     * Supplies the player component used to build playback; each call's instance is defined by the
     * implementation.
     */
    fun playerComponent(): p4_2

    fun playbackControl(): LivePlaybackSpeedControl

    /** The player's speed control, under the name the ExoPlayer wrapper asks for it by. */
    fun createSpeedControl(): p4_2 = playerComponent()

    /** The live playback speed control, under the name the ExoPlayer wrapper asks for it by. */
    fun createLivePlaybackSpeedControl(): LivePlaybackSpeedControl = playbackControl()
}
