/*
 * Turns player callbacks into observable streams. Each on* callback writes the latest value into
 * its own MutableStateFlow or emits into a SharedFlow, and the matching observe* method returns
 * that flow, often with nulls filtered out. State-backed streams replay their current value to
 * each new collector. They skip a write equal to the current value, so repeated identical
 * callbacks produce one emission. Fatal errors and session end are events with no replay, so only
 * collectors active when they are emitted see them.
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
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import playback.session2.PlaybackState

@Instrumented
class PlaybackStateStore :
    PlayerEventSink {

    /**
     * Starts null so no status is reported before the first onSessionStatusChanged, and the
     * filtered flow hides that null from collectors.
     */
    private val sessionStatusState = MutableStateFlow<PlaybackState?>(null)
    private val sessionStatusFlow: Flow<PlaybackState> = sessionStatusState.filterNotNull().distinctUntilChanged()

    /**
     * Not filtered, so a new collector first receives null until onPlaybackTimeUpdated has run;
     * the same holds for duration below.
     */
    private val playbackPositionState = MutableStateFlow<Long?>(null)
    private val playbackPositionFlow: Flow<Long?> = playbackPositionState

    private val playbackDurationState = MutableStateFlow<Long?>(null)
    private val playbackDurationFlow: Flow<Long?> = playbackDurationState

    private val bufferWindowState = MutableStateFlow<BufferWindow?>(null)
    private val bufferWindowFlow: Flow<BufferWindow> = bufferWindowState.filterNotNull()

    private val adBreaksState = MutableStateFlow<List<CoreAdBreakData>?>(null)
    private val adBreaksFlow: Flow<List<CoreAdBreakData>> = adBreaksState.filterNotNull()

    private val adDataState = MutableStateFlow<CoreAdData?>(null)
    private val adDataFlow: Flow<CoreAdData> = adDataState.filterNotNull()

    private val adBreakStatusState = MutableStateFlow<AdBreakEvent?>(null)
    private val adBreakStatusFlow: Flow<AdBreakEvent> = adBreakStatusState.filterNotNull()

    private val adBreakPositionState = MutableStateFlow<CoreAdBreakPosition?>(null)
    private val adBreakPositionFlow: Flow<CoreAdBreakPosition> = adBreakPositionState.filterNotNull()

    private val trackMetadataState = MutableStateFlow<QuariNixTracks?>(null)
    private val trackMetadataFlow: Flow<QuariNixTracks> = trackMetadataState.filterNotNull()

    /**
     * Has no stored flow: observeMarkerPosition builds a new filterNotNull view on each call,
     * which still replays the last marker to each new collector.
     */
    private val markerPositionState = MutableStateFlow<Long?>(null)

    private val bitrateState = MutableStateFlow<Float?>(null)
    private val bitrateFlow: Flow<Float> = bitrateState.filterNotNull()

    /**
     * Starts at 0 rather than null, so collectors get 0 at once; each callback replaces the count
     * and does not add to it.
     */
    private val droppedFramesState = MutableStateFlow(0)
    private val droppedFramesFlow: Flow<Int> = droppedFramesState

    /**
     * With no replay, errors emitted while nobody collects are lost. A collector that falls more
     * than 64 errors behind loses the oldest ones, and tryEmit never fails.
     */
    private val fatalErrors = MutableSharedFlow<PlayerException?>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Unfiltered, so collectors also see the null that onStop writes.
     */
    private val pinDataState = MutableStateFlow<PinData?>(null)
    private val pinDataFlow: Flow<PinData?> = pinDataState

    /**
     * Holds at most one pending end event for a slow collector, so a second reset before it is
     * taken replaces the first and back-to-back resets can arrive as one.
     */
    private val sessionEndEvents = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val sessionEndFlow: Flow<Unit> = sessionEndEvents

    override fun onPlaybackDuration(playbackDuration: Long) {
        playbackDurationState.value = playbackDuration
    }

    override fun onPlaybackBufferWindow(playbackBufferWindow: BufferWindow) {
        bufferWindowState.value = playbackBufferWindow
    }

    override fun onSessionStatusChanged(sessionStatus: PlaybackState) {
        sessionStatusState.value = sessionStatus
    }

    override fun onAdBreakSessionStatus(adBreakSessionStatus: AdBreakEvent) {
        adBreakStatusState.value = adBreakSessionStatus
    }

    override fun onAdBreakData(adBreakDataList: List<CoreAdBreakData>) {
        adBreaksState.value = adBreakDataList
    }

    override fun onAdBreakPosition(adBreakPosition: CoreAdBreakPosition) {
        adBreakPositionState.value = adBreakPosition
    }

    override fun onAdData(adData: CoreAdData) {
        adDataState.value = adData
    }

    override fun onMarkerReached(markerPositionInMillis: Long) {
        markerPositionState.value = markerPositionInMillis
    }

    override fun onPlaybackReset() {
        sessionEndEvents.tryEmit(Unit)
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        droppedFramesState.value = droppedFrames
    }

    override fun onPlaybackTimeUpdated(playbackCurrentTime: Long) {
        playbackPositionState.value = playbackCurrentTime
    }

    override fun onTrackMetaData(trackMetaData: QuariNixTracks) {
        trackMetadataState.value = trackMetaData
    }

    override fun onFatalError(fatalError: PlayerException) {
        fatalErrors.tryEmit(fatalError)
    }

    // Bits per second to megabits per second
    override fun onBitrateChanged(bitrateBitsPerSec: Int) {
        // Example: 4500000 bits per second becomes 4.5f. A repeat of the same rate emits nothing
        // because the state already holds it.
        bitrateState.value = bitrateBitsPerSec.toFloat() / 1000000
    }

    override fun onPinData(pinData: PinData) {
        pinDataState.value = pinData
    }

    /**
     * Only pin data is cleared, and every other state keeps its last value, so a collector
     * arriving after stop still receives those values.
     */
    override fun onStop() {
        pinDataState.value = null
    }

    /**
     * Every observe method except observeMarkerPosition returns the same flow instance on each
     * call.
     */
    override fun observePlaybackDuration(): Flow<Long?> = playbackDurationFlow

    override fun observeBufferWindow(): Flow<BufferWindow?> = bufferWindowFlow

    override fun observePlaybackPosition(): Flow<Long?> = playbackPositionFlow

    /**
     * Typed nullable to match the interface, but this flow never emits null.
     */
    override fun observeSessionStatus(): Flow<PlaybackState?> = sessionStatusFlow

    override fun observeAdBreakStatus(): Flow<AdBreakEvent?> = adBreakStatusFlow

    override fun observeAdBreaks(): Flow<List<CoreAdBreakData>?> = adBreaksFlow

    override fun observeAdBreakPosition(): Flow<CoreAdBreakPosition?> = adBreakPositionFlow

    override fun observeAdData(): Flow<CoreAdData?> = adDataFlow

    override fun observeMarkerPosition(): Flow<Long?> = markerPositionState.filterNotNull()

    override fun observeSessionEnd(): Flow<Unit> = sessionEndFlow

    override fun observeDroppedFrames(): Flow<Int> = droppedFramesFlow

    override fun observeTrackMetadata(): Flow<QuariNixTracks?> = trackMetadataFlow

    override fun observeFatalErrors(): Flow<PlayerException?> = fatalErrors

    override fun observeBitrate(): Flow<Float?> = bitrateFlow

    override fun observePinData(): Flow<PinData?> = pinDataFlow

    private companion object
}
