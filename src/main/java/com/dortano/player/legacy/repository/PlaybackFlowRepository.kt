/*
 * Declares read-only streams of player state, one per kind of playback or ad event, that consumers
 * collect instead of querying the player. Most element types are nullable, so collectors should
 * handle null even where an implementation filters it out. Only session end and dropped frames are
 * non-nullable.
 */
package com.dortano.player.legacy.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.ad.CoreAdBreakData
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.model.ad.CoreAdData
import ads.model2.AdBreakEvent
import app.pin.PinData
import app.playback.error.PlayerException
import app.tracks.QuariNixTracks
import buffer.window.BufferWindow
import kotlinx.coroutines.flow.Flow
import playback.session2.PlaybackState

@Instrumented
interface PlaybackFlowRepository {
    fun observePinData(): Flow<PinData?>
    fun observeTrackMetadata(): Flow<QuariNixTracks?>
    fun observeAdData(): Flow<CoreAdData?>
    fun observePlaybackDuration(): Flow<Long?>
    fun observeMarkerPosition(): Flow<Long?>
    /**
     * Carries no value: each emission only marks that an end happened.
     */
    fun observeSessionEnd(): Flow<Unit>
    fun observeDroppedFrames(): Flow<Int>
    fun observeSessionStatus(): Flow<PlaybackState?>
    fun observeAdBreaks(): Flow<List<CoreAdBreakData>?>
    fun observeBitrate(): Flow<Float?>
    fun observePlaybackPosition(): Flow<Long?>
    fun observeBufferWindow(): Flow<BufferWindow?>
    fun observeAdBreakStatus(): Flow<AdBreakEvent?>
    fun observeFatalErrors(): Flow<PlayerException?>
    fun observeAdBreakPosition(): Flow<CoreAdBreakPosition?>
}
