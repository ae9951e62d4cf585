/*
 * Turns player-session and ad-insertion callbacks into per-session flows that the UI can observe.
 * One MutableStateFlow holds the current event sink. Between sessions it is the
 * NoOpPlayerEventSink object, and during a session it is a fresh PlaybackStateStore. Each callback
 * writes into whatever sink is current, and each observe getter re-subscribes through
 * flatMapLatest whenever that sink changes. startSession and terminate swap the sink and reset
 * readiness before they start or stop the MediaSessionController.
 */
package com.dortano.player.legacy.repository

import ads.model2.AdBreakEvent
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.FriendlyObstruction
import ads3.AdInsertionListener
import buffer.window.BufferWindow
import com.dortano.player.controllers.MediaSessionController
import com.dortano.player.legacy.mapper.toAdBreakType
import com.dortano.player.legacy.mapper.toAdInteraction
import com.dortano.player.legacy.mapper.toCoreAdBreakData
import com.dortano.player.legacy.mapper.toCoreAdData
import com.dortano.player.mapper.toDrmError
import com.dortano.player.mapper.toOvpError
import com.dortano.player.mapper.toPlaybackError
import com.dortano.player.mapper.toPlaybackErrorOfType
import com.dortano.player.mapper.toPlayerState
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.sessionController.PlaybackState
import com.sky.core.player.sdk.sessionController.SessionEventListener
import app.player.errors.OvpException
import app.player.errors.PlaybackDrmError
import app.player.errors.PlayerError
import app.playback.error.ErrorType
import app.playback.error.PlayerException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import logging.Logger
import app.ads.overlay.AdOverlayView
import app.player3.OvpErrorReason
import app.player3.PinCallbacks
import app.player3.SessionItemBase
import app.pin.PinData
import playback.session2.PlaybackState as PlayerState
import timeline.PlaybackClock
import app.tracks.QuariNixTracks

/**
 * The opt-in is needed because flatMapLatest, which most observe getters use, is marked
 * experimental in kotlinx.coroutines.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class SessionStateRepositoryImpl(
    private val adOverlayViewRepository: AdOverlayViewRepository,
    private val mediaSessionController: MediaSessionController,
) : SessionStateRepository, SessionEventListener, AdInsertionListener {

    /**
     * StateFlow skips a value equal to its current one, so calling terminate twice in a row emits
     * the idle sink only once. observeSessionEnd's drop(1) discards the value replayed on
     * subscription, so a collector that attaches while idle gets no end event.
     */
    private val sessionState = MutableStateFlow<PlayerEventSink>(NoOpPlayerEventSink)

    /** Set by onPlaybackReady; a new session and terminate clear it. */
    private val playbackReady = MutableStateFlow(false)

    /**
     * Collectors get the live flow. It holds false until onPlaybackReady, and it replays its
     * latest value to each new subscriber.
     */
    override fun observeReady() = playbackReady

    /**
     * Each getter follows only the current sessionState value; after startSession or terminate,
     * collectors switch to the new holder's flow and stop seeing the old one.
     */
    override fun observeSessionStatus() = sessionState.flatMapLatest { it.observeSessionStatus() }

    /**
     * Like the other flatMapLatest getters, this emits nothing of its own; every value comes from
     * the current holder's flow.
     */
    override fun observePlaybackDuration() = sessionState.flatMapLatest { it.observePlaybackDuration() }

    override fun observePlaybackPosition() = sessionState.flatMapLatest { it.observePlaybackPosition() }

    override fun observeBufferWindow() = sessionState.flatMapLatest { it.observeBufferWindow() }

    override fun observeAdData() = sessionState.flatMapLatest { it.observeAdData() }

    override fun observePinData() = sessionState.flatMapLatest { it.observePinData() }

    override fun observeAdBreaks() = sessionState.flatMapLatest { it.observeAdBreaks() }

    override fun observeAdBreakStatus() = sessionState.flatMapLatest { it.observeAdBreakStatus() }

    override fun observeAdBreakPosition() = sessionState.flatMapLatest { it.observeAdBreakPosition() }

    override fun observeTrackMetadata() = sessionState.flatMapLatest { it.observeTrackMetadata() }

    override fun observeFatalErrors() = sessionState.flatMapLatest { it.observeFatalErrors() }

    /**
     * Uses map, not flatMapLatest: one Unit each time terminate puts the idle sink back, rather
     * than following an inner flow.
     */
    override fun observeSessionEnd() = sessionState
        .drop(1)
        .filter { it === NoOpPlayerEventSink }
        .map { }

    /**
     * A session counts as active whenever the state is anything other than the NoOpPlayerEventSink
     * object set at construction and by terminate.
     */
    override fun observeSessionState() = sessionState
        .map {
            // The check compares identity against the single NoOp object, so any
            // PlaybackStateStore counts as active regardless of its contents.
            it !== NoOpPlayerEventSink
        }

    override fun observeMarkerPosition() = sessionState.flatMapLatest { it.observeMarkerPosition() }

    override fun observeBitrate() = sessionState.flatMapLatest { it.observeBitrate() }

    override fun observeDroppedFrames() = sessionState.flatMapLatest { it.observeDroppedFrames() }

    /**
     * Replaces the state with a new PlaybackStateStore before the controller starts, so every
     * flatMapLatest getter drops the previous session's inner flows and resubscribes to fresh
     * ones.
     */
    override fun startSession() {
        // Clearing readiness first stops observeReady from reporting the previous session's true
        // while the new one is still loading.
        playbackReady.value = false
        // A new instance is assigned on each call, so the old store's flows are abandoned rather
        // than reset.
        sessionState.value = PlaybackStateStore()
        // The controller starts only after the new store is in place, so callbacks raised during
        // startup land in this session's holder.
        mediaSessionController.start()
    }

    /**
     * Setting NoOpPlayerEventSink first makes observeSessionState report false before the controller
     * is stopped.
     */
    override fun terminate() {
        // Readiness is cleared before the sink swap so that no observer sees ready paired with an
        // idle session.
        playbackReady.value = false
        sessionState.value = NoOpPlayerEventSink
        // Any callback the stop produces is written to the idle sink, not to the session that just
        // ended.
        mediaSessionController.stop()
    }

    /** The repository holds nothing beyond the session, so releasing it ends the session. */
    override fun release() = terminate()

    /**
     * Each overlay view is converted through toAdInteraction, keeping list order; an empty
     * repository yields an empty list.
     */
    override fun provideAdvertisingOverlayViews(): List<FriendlyObstruction> =
        adOverlayViewRepository.getAdOverlayViewList().map(AdOverlayView::toAdInteraction)

    override fun onPlaybackReady() {
        super.onPlaybackReady()
        // This stays true until the next startSession or terminate sets it back to false.
        playbackReady.value = true
    }

    override fun onPlayStarted() {
        // Ignored
    }

    /**
     * Player callbacks write into whatever holder is current; events that arrive after terminate land
     * in NoOpPlayerEventSink, not in a session holder.
     */
    override fun onStatusChanged(status: PlaybackState) {
        Logger.e(this) { sessionStatusChangedMessage(status) }

        // The SDK status is converted with toPlayerState before it reaches the holder, so
        // observers see only the mapped state.
        sessionState.value.onSessionStatusChanged(status.toPlayerState())
    }

    private fun sessionStatusChangedMessage(status: PlaybackState) = "sessionStatusChanged() - Session Status changed: $status"

    override fun onBitrateChanged(bitrateBps: Int) {
        sessionState.value.onBitrateChanged(bitrateBps)
    }

    override fun onTracksChanged(audioTracks: List<AudioTrackMetaData>, textTracks: List<TextTrack>) {
        super.onTracksChanged(audioTracks, textTracks)
        // Audio tracks pass through unchanged, while text tracks marked hidden are dropped. For
        // example, three text tracks with one hidden reach the holder as two.
        sessionState.value.onTrackMetaData(
            QuariNixTracks(
                audioTracks,
                textTracks.filterNot { it.isHidden() },
            ),
        )
    }

    override fun onSeekComplete() {
        Logger.e(this) { sessionRetryStartedMessage() }
        // Any running ad break is ended first, so observers of the break status are not left
        // inside a break once content resumes.
        sessionState.value.onAdBreakSessionStatus(AdBreakEvent.AdBreakEnd)
        // After the break-end event, the status is forced to WAITING_FOR_CONTENT_ON_VPF rather
        // than waiting for the player to report a status.
        sessionState.value.onSessionStatusChanged(PlayerState.WAITING_FOR_CONTENT_ON_VPF)
    }

    private fun sessionRetryStartedMessage() = "onSessionRetryStarted() - Playback error, retrying session."

    override fun onSeek(seekPositionInMilliseconds: Long) {
        // Ignored
    }

    override fun onPlayheadUpdate(currentTimeInMillis: Long) {
        // The playhead value is forwarded in milliseconds exactly as received.
        sessionState.value.onPlaybackTimeUpdated(currentTimeInMillis)
    }

    /**
     * This is not an interface override; callers must invoke it directly to reset the current
     * holder's playback state.
     */
    fun onPlaybackEvent() {
        sessionState.value.onPlaybackReset()
    }

    /**
     * The PlaybackClock becomes the session's BufferWindow: its start, end and stream start time
     * (the clock carries no player time).
     */
    override fun onSeekableRangeChanged(seekableTimeRange: PlaybackClock) {
        sessionState.value.onPlaybackBufferWindow(
            BufferWindow(
                start = seekableTimeRange.startInMillis,
                end = seekableTimeRange.endInMillis,
                streamStartTimeMillis = seekableTimeRange.streamStartTimeMs,
            ),
        )
    }

    /**
     * This only logs; nothing is forwarded to the holder, so observers see no completion event
     * from this callback.
     */
    override fun onPlaybackComplete() {
        Logger.e(this) { sessionRetrySucceededMessage() }
    }

    private fun sessionRetrySucceededMessage() = "onSessionRetrySucceeded() - Session retry successful."

    override fun onSessionError(error: PlayerError) {
        // Non-fatal errors are dropped entirely, with neither a log entry nor a holder update.
        if (error.isFatal) {
            Logger.e(this) { playbackErrorMessage(error) }

            // The mapped error is recorded before the status turns ERRORED, and that order is
            // shared by every fatal path except ad errors.
            sessionState.value.onFatalError(error.toPlaybackError())
            sessionState.value.onSessionStatusChanged(PlayerState.ERRORED)
        }
    }

    private fun playbackErrorMessage(error: PlayerError) = "playbackError() - Fatal error in playback: ${error.message}"

    override fun onOvpError(error: OvpException) {
        // Every OVP error is treated as fatal; unlike the other error callbacks, there is no
        // isFatal check here.
        sessionState.value.onFatalError(error.toOvpError())
        sessionState.value.onSessionStatusChanged(PlayerState.ERRORED)
    }

    override fun onPlayerError(error: PlaybackDrmError) {
        // For DRM errors, fatality is read from the error's theme, not from the error itself.
        if (error.theme.isFatal) {
            sessionState.value.onFatalError(error.toDrmError())
            sessionState.value.onSessionStatusChanged(PlayerState.ERRORED)
        }
    }

    override fun onPinRequired(
        sessionItem: SessionItemBase,
        info: PinRequiredInfo,
        callback: PinCallbacks,
    ) {
        // showError is true only for PIN_INVALID; any other reason shows the prompt without an
        // error.
        val isPinInvalid = info.reason == OvpErrorReason.PIN_INVALID
        sessionState.value.onPinData(
            PinData(
                showError = isPinInvalid,
                callback = callback,
            ),
        )
    }

    override fun onHttpError(httpErrorStatus: Int) {
        // The status code becomes the error message, so 404 is recorded as the text "404" with
        // type PLAYBACK_HTTP_ERROR. Every HTTP error ends in ERRORED.
        sessionState.value.onFatalError(PlayerException(httpErrorStatus.toString(), ErrorType.PLAYBACK_HTTP_ERROR))
        sessionState.value.onSessionStatusChanged(PlayerState.ERRORED)
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        sessionState.value.onDroppedFrames(droppedFrames)
    }

    override fun onAdBreakDataUpdated(adBreaks: List<AdBreak>) {
        super.onAdBreakDataUpdated(adBreaks)
        // The whole list is mapped and handed over on each update, and an empty list is forwarded
        // as empty.
        sessionState.value.onAdBreakData(adBreaks.map(AdBreak::toCoreAdBreakData))
    }

    override fun onAdStarted(adData: Ad, adBreak: AdBreak) {
        super.onAdStarted(adData, adBreak)
        // Only the ad is forwarded; the break itself is passed on to the superclass call alone.
        sessionState.value.onAdData(adData.toCoreAdData())
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
        super.onAdBreakStarted(adBreak)
        // If either positionWithinStream or its type is null, the break starts with a null type.
        sessionState.value.onAdBreakSessionStatus(AdBreakEvent.AdBreakStart(adBreak.positionWithinStream?.type?.toAdBreakType()))
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        super.onAdBreakEnded(adBreak)
        sessionState.value.onAdBreakSessionStatus(AdBreakEvent.AdBreakEnd)
    }

    override fun onAdPositionUpdate(adPosition: Long, adBreakPosition: Long, adData: Ad, adBreak: AdBreak) {
        super.onAdPositionUpdate(adPosition, adBreakPosition, adData, adBreak)
        // adPosition is not used; observers get the position within the break and the break's
        // total duration.
        sessionState.value.onAdBreakPosition(
            CoreAdBreakPosition(
                adBreakPosition,
                adBreak.totalDuration,
            ),
        )
    }

    override fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) {
        super.onAdError(error, adData, adBreak)
        // Fatal ad errors are tagged AD_ERROR and, unlike other fatal errors, leave the session
        // status unchanged.
        if (error.isFatal) {
            sessionState.value.onFatalError(error.toPlaybackErrorOfType(ErrorType.AD_ERROR))
        }
    }

    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
        // The marker position is forwarded in milliseconds exactly as received.
        sessionState.value.onMarkerReached(markerPositionInMillis)
    }
}
