/*
 * Declares the operations of a player engine: loading a playback source, attaching the view-id
 * holder, setting duration, continuous playback and volume, transport control, and a queue-state
 * flow.
 */
package com.galratec.player.ui.mainv2

import app.playback.ViewIdProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.engine.QueueState
import com.dortano.player.models.PlaybackSource
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

@Instrumented
interface PlayerEngine {
    fun load(playbackSource: PlaybackSource)

    fun setPlayerControllerHolder(playerControllerHolder: ViewIdProvider)

    fun setMediaDuration(duration: Duration)
    fun setContinuousPlayback(isContinuousPlayback: Boolean)
    fun setVolume(volume: Float)
    fun setUnmutedVolume(unmutedValue: Float?)
    fun seekTo(position: Duration)
    fun pause()
    fun resume()
    fun stop()
    fun clear()

    /**
     * Returns a flow, so callers collect queue state changes over time.
     */
    fun getPlayerState(): Flow<QueueState>
}
