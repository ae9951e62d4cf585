/*
 * Defines how the player pushes events in: one on* callback per event kind, covering playback
 * state, errors, tracks, PIN data, ads, markers, position and duration. It extends
 * PlaybackFlowRepository, which supplies the observe* flows, so one implementation can take each
 * event here and republish it on the matching flow, while NoOpPlayerEventSink does neither.
 */
package com.dortano.player.legacy.repository

import ads.model2.AdBreakEvent
import buffer.window.BufferWindow
import com.dortano.player.model.ad.CoreAdBreakData
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.model.ad.CoreAdData
import app.pin.PinData
import playback.session2.PlaybackState
import app.playback.error.PlayerException
import app.tracks.QuariNixTracks

interface PlayerEventSink : PlaybackFlowRepository {

    fun onPlaybackReset()

    fun onStop()

    fun onDroppedFrames(droppedFrames: Int)

    fun onBitrateChanged(bitrateBitsPerSec: Int)

    fun onPlaybackBufferWindow(playbackBufferWindow: BufferWindow)

    fun onSessionStatusChanged(sessionStatus: PlaybackState)

    fun onFatalError(fatalError: PlayerException)

    fun onTrackMetaData(trackMetaData: QuariNixTracks)

    fun onPinData(pinData: PinData)

    fun onAdBreakData(adBreakDataList: List<CoreAdBreakData>)

    fun onAdData(adData: CoreAdData)

    fun onAdBreakSessionStatus(adBreakSessionStatus: AdBreakEvent)

    fun onAdBreakPosition(adBreakPosition: CoreAdBreakPosition)

    fun onMarkerReached(markerPositionInMillis: Long)

    fun onPlaybackTimeUpdated(playbackCurrentTime: Long)

    fun onPlaybackDuration(playbackDuration: Long)
}
