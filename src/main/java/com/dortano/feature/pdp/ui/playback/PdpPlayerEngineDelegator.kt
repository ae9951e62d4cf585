/*
 * Declares the PDP's control of one player engine: create it with a view holder, observe its queue
 * state, drive playback, trailers and mute, then destroy it.
 */
package com.dortano.feature.pdp.ui.playback

import app.playback.ViewIdProvider
import com.dortano.player.engine.QueueState
import kotlinx.coroutines.flow.Flow
import app.channel.events.AssetId

interface PdpPlayerEngineDelegator {
    suspend fun createPlayerEngine(playerControllerHolder: ViewIdProvider)

    fun observePlayerEngineState(): Flow<QueueState>

    suspend fun play()

    suspend fun resume()

    suspend fun pause()

    suspend fun finish()

    suspend fun stop()

    suspend fun playTrailer(assetId: AssetId, trailerId: String)

    /**
     * Flips the trailer's mute state (the PDP's mute button).
     */
    suspend fun toggleMute()

    suspend fun reset()

    suspend fun destroy()
}
