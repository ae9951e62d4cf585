/*
 * Gives a PlayerEventSink that does nothing: every on* callback returns Unit and drops its
 * argument, and every observe* method returns an empty flow that completes at once without
 * emitting. Because it is an object, one shared instance serves all callers, and because it holds
 * no state, call order does not matter. Collectors of its flows finish right away, so code that
 * waits for a first value, for example with first(), gets a NoSuchElementException instead.
 */
package com.dortano.player.legacy.repository

import ads.model2.AdBreakEvent
import buffer.window.BufferWindow
import com.dortano.player.model.ad.CoreAdBreakData
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.model.ad.CoreAdData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import app.pin.PinData
import playback.session2.PlaybackState
import app.playback.error.PlayerException
import app.tracks.QuariNixTracks

object NoOpPlayerEventSink : PlayerEventSink {

    /**
     * Ignores reset and stop, so nothing downstream learns that playback ended, and
     * observeSessionEnd below never emits either.
     */
    override fun onPlaybackReset() = Unit

    override fun onStop() = Unit

    override fun onDroppedFrames(droppedFrames: Int) = Unit

    override fun onBitrateChanged(bitrateBitsPerSec: Int) = Unit

    override fun onPlaybackBufferWindow(playbackBufferWindow: BufferWindow) = Unit

    override fun onSessionStatusChanged(sessionStatus: PlaybackState) = Unit

    override fun onFatalError(fatalError: PlayerException) = Unit

    override fun onTrackMetaData(trackMetaData: QuariNixTracks) = Unit

    override fun onPinData(pinData: PinData) = Unit

    override fun onAdBreakData(adBreakDataList: List<CoreAdBreakData>) = Unit

    override fun onAdData(adData: CoreAdData) = Unit

    override fun onAdBreakSessionStatus(adBreakSessionStatus: AdBreakEvent) = Unit

    override fun onAdBreakPosition(adBreakPosition: CoreAdBreakPosition) = Unit

    override fun onMarkerReached(markerPositionInMillis: Long) = Unit

    /**
     * Positions are discarded and observePlaybackPosition stays empty, so anything fed from this
     * sink never sees the time advance.
     */
    override fun onPlaybackTimeUpdated(playbackCurrentTime: Long) = Unit

    override fun onPlaybackDuration(playbackDuration: Long) = Unit

    /**
     * Each flow is built once and returned on every call, and since emptyFlow keeps no state,
     * every collector sees the same immediate completion.
     */
    private val sessionStatusFlow = emptyFlow<PlaybackState>()

    override fun observeSessionStatus(): Flow<PlaybackState> = sessionStatusFlow

    private val fatalErrorFlow = emptyFlow<PlayerException>()

    override fun observeFatalErrors(): Flow<PlayerException> = fatalErrorFlow

    private val bitrateFlow = emptyFlow<Float>()

    override fun observeBitrate(): Flow<Float> = bitrateFlow

    private val playbackBufferWindowFlow = emptyFlow<BufferWindow>()

    override fun observeBufferWindow(): Flow<BufferWindow> = playbackBufferWindowFlow

    private val droppedFramesFlow = emptyFlow<Int>()

    override fun observeDroppedFrames(): Flow<Int> = droppedFramesFlow

    private val sessionEndFlow = emptyFlow<Unit>()

    /**
     * Completes without a value, so a caller that collects it to react to the end of a session
     * never runs that reaction.
     */
    override fun observeSessionEnd(): Flow<Unit> = sessionEndFlow

    private val adBreakDataFlow = emptyFlow<List<CoreAdBreakData>>()

    override fun observeAdBreaks(): Flow<List<CoreAdBreakData>> = adBreakDataFlow

    private val adBreakSessionStatusFlow = emptyFlow<AdBreakEvent>()

    override fun observeAdBreakStatus(): Flow<AdBreakEvent> = adBreakSessionStatusFlow

    private val adBreakPositionFlow = emptyFlow<CoreAdBreakPosition>()

    override fun observeAdBreakPosition(): Flow<CoreAdBreakPosition> = adBreakPositionFlow

    private val adDataFlow = emptyFlow<CoreAdData>()

    override fun observeAdData(): Flow<CoreAdData> = adDataFlow

    private val pinDataFlow = emptyFlow<PinData>()

    override fun observePinData(): Flow<PinData> = pinDataFlow

    private val playbackTimeFlow = emptyFlow<Long>()

    override fun observePlaybackPosition(): Flow<Long> = playbackTimeFlow

    private val markerPositionFlow = emptyFlow<Long>()

    override fun observeMarkerPosition(): Flow<Long> = markerPositionFlow

    private val playbackDurationFlow = emptyFlow<Long>()

    override fun observePlaybackDuration(): Flow<Long> = playbackDurationFlow

    private val trackMetaDataFlow = emptyFlow<QuariNixTracks>()

    /**
     * As with the other flows, track metadata passed to onTrackMetaData is never replayed here,
     * and collectors receive nothing.
     */
    override fun observeTrackMetadata(): Flow<QuariNixTracks> = trackMetaDataFlow

}
