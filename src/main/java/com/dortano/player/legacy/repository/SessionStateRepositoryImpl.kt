package com.dortano.player.legacy.repository

import ads.model2.AdBreakEvent
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.FriendlyObstruction
import advertising.AdInsertionListener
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
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import logging.Logger
import app.ads.overlay.AdOverlayView
import app.player3.OvpErrorReason
import app.player3.PinCallbacks
import app.player3.SessionItemBase
import app.pin.PinData
import playerstate.PlayerState
import timeline.PlaybackClock
import app.tracks.QuariNixTracks

@OptIn(ExperimentalCoroutinesApi::class)
internal class SessionStateRepositoryImpl(
    private val adOverlayViewRepository: AdOverlayViewRepository,
    private val mediaSessionController: MediaSessionController,
) : SessionStateRepository, SessionEventListener, AdInsertionListener {

    private val sessionState = MutableStateFlow<AdPosition>(AssetCampaign)

    /**
     * Each getter follows only the current sessionState value; after startSession or reset,
     * collectors switch to the new holder's flow and stop seeing the old one.
     */
    override fun getPlayerStateFlow() = sessionState.flatMapLatest { it.playerState() }

    override fun getDurationFlow() = sessionState.flatMapLatest { it.duration() }

    override fun getPlayheadFlow() = sessionState.flatMapLatest { it.playhead() }

    override fun getSeekableRangeFlow() = sessionState.flatMapLatest { it.seekableRange() }

    override fun getAdDataFlow() = sessionState.flatMapLatest { it.adData() }

    override fun getPinRequestFlow() = sessionState.flatMapLatest { it.pinRequest() }

    override fun getAdBreaksFlow() = sessionState.flatMapLatest { it.adBreaks() }

    override fun getAdBreakStateFlow() = sessionState.flatMapLatest { it.adBreakState() }

    override fun getAdBreakPositionFlow() = sessionState.flatMapLatest { it.adBreakPosition() }

    override fun getTracksFlow() = sessionState.flatMapLatest { it.tracks() }

    override fun getErrorFlow() = sessionState.flatMapLatest { it.playerError() }

    /**
     * Uses map, not flatMapLatest, so notifyEvent is called once per state replacement rather than
     * being followed as an inner flow.
     */
    override fun getEventFlow() = sessionState
        .map { it.notifyEvent() }

    /**
     * A session counts as active whenever the state is anything other than the AssetCampaign
     * object set at construction and by reset.
     */
    override fun getIsSessionActiveFlow() = sessionState
        .map {
            it !is AssetCampaign
        }

    override fun getPositionFlow() = sessionState.flatMapLatest { it.position() }

    override fun getVolumeFlow() = sessionState.flatMapLatest { it.volume() }

    override fun getDroppedFramesFlow() = sessionState.flatMapLatest { it.droppedFrames() }

    /**
     * Replaces the state with a new AiTransitionAd before the controller starts, so every
     * flatMapLatest getter drops the previous session's inner flows and resubscribes to fresh
     * ones.
     */
    override fun startSession() {
        sessionState.value = AiTransitionAd()
        mediaSessionController.start()
    }

    /**
     * Setting AssetCampaign first makes getIsSessionActiveFlow report false before the controller
     * is stopped.
     */
    override fun reset() {
        sessionState.value = AssetCampaign
        mediaSessionController.stop()
    }

    override fun provideAdvertisingOverlayViews(): List<FriendlyObstruction> =
        adOverlayViewRepository.getAdOverlayViewList().map(AdOverlayView::toAdInteraction)

    override fun onPlaybackReady() {
        super.onPlaybackReady()
        sessionState.value.markPlaybackReady()
    }

    override fun onPlayStarted() {
        // Ignored
    }

    /**
     * Player callbacks write into whatever holder is current; events that arrive after reset land
     * in AssetCampaign, not in a session holder.
     */
    override fun onStatusChanged(status: PlaybackState) {
        Logger.e { sessionStatusChangedMessage(status) }

        sessionState.value.updatePlayerState(toPlayerState(status))
    }

    private fun sessionStatusChangedMessage(status: PlaybackState) = "sessionStatusChanged() - Session Status changed: $status"

    override fun onBitrateChanged(bitrateBps: Int) {
        sessionState.value.updateBitrate(bitrateBps)
    }

    /**
     * Hidden text tracks are filtered out; audio tracks are passed through unfiltered.
     */
    override fun onTracksChanged(audioTracks: MutableList<AudioTrackMetaData>, textTracks: MutableList<TextTrack>) {
        super.onTracksChanged(audioTracks, textTracks)
        sessionState.value.updateTracks(
            QuariNixTracks(
                audioTracks,
                textTracks.filterNot { it.isHidden() },
            ),
        )
    }

    /**
     * The ad break end is recorded before the player state moves to WAITING_FOR_CONTENT_ON_VPF, so
     * ad state is closed when the content wait begins.
     */
    override fun onSeekComplete() {
        Logger.e { sessionRetryStartedMessage() }
        sessionState.value.updateAdBreakEvent(AdBreakEvent.AdBreakEnd)
        sessionState.value.updatePlayerState(PlayerState.WAITING_FOR_CONTENT_ON_VPF)
    }

    private fun sessionRetryStartedMessage() = "onSessionRetryStarted() - Playback error, retrying session."

    override fun onSeek(seekPositionInMilliseconds: Long) {
        // Ignored
    }

    override fun onPlayheadUpdate(currentTimeInMillis: Long) {
        sessionState.value.updatePlayhead(currentTimeInMillis)
    }

    override fun onPlaybackEvent() {
        sessionState.value.handlePlaybackEvent()
    }

    /**
     * One PlaybackClock feeds both the seekable range and a BufferWindow built from its start, end
     * and playerTime.
     */
    override fun onSeekableRangeChanged(seekableTimeRange: PlaybackClock) {
        sessionState.value.updateSeekableTimeRange(seekableTimeRange.timeRange())
        sessionState.value.updateBufferWindow(
            BufferWindow(
                start = seekableTimeRange.start(),
                end = seekableTimeRange.end(),
                playerTime = seekableTimeRange.playerTime(),
            ),
        )
    }

    override fun onPlaybackComplete() {
        Logger.e { sessionRetrySucceededMessage() }
    }

    private fun sessionRetrySucceededMessage() = "onSessionRetrySucceeded() - Session retry successful."

    /**
     * Non-fatal session errors are dropped without logging or a state change.
     */
    override fun onSessionError(error: PlayerError) {
        if (error.isFatal()) {
            Logger.e { playbackErrorMessage(error) }

            // The error is stored before the state becomes ERRORED, so observers reacting to
            // ERRORED can already read the error.
            sessionState.value.updateError(toPlaybackError(error))
            sessionState.value.updatePlayerState(PlayerState.ERRORED)
        }
    }

    private fun playbackErrorMessage(error: PlayerError) = "playbackError() - Fatal error in playback: ${error.message}"

    /**
     * OVP errors and HTTP errors are always treated as fatal, unlike session, DRM and ad errors,
     * which are checked first.
     */
    override fun onOvpError(error: OvpException) {
        sessionState.value.updateError(toOvpError(error))
        sessionState.value.updatePlayerState(PlayerState.ERRORED)
    }

    /**
     * Fatality is read from the error's theme, not from the error itself.
     */
    override fun onPlayerError(error: PlaybackDrmError) {
        if (error.getTheme().isFatal()) {
            sessionState.value.updateError(error.toDrmError())
            sessionState.value.updatePlayerState(PlayerState.ERRORED)
        }
    }

    override fun onPinRequired(
        sessionItem: SessionItemBase,
        info: PinRequiredInfo,
        callback: PinCallbacks,
    ) {
        // Only the PIN_INVALID reason sets isInvalid; any other reason is treated as a first PIN
        // prompt.
        val isPinInvalid = info.reason == OvpErrorReason.PIN_INVALID
        sessionState.value.updatePinRequest(
            PinData(
                isInvalid = isPinInvalid,
                callback = callback,
            ),
        )
    }

    /**
     * The HTTP status is kept only as the exception message text, for example 403 becomes "403".
     */
    override fun onHttpError(httpErrorStatus: Int) {
        sessionState.value.updateError(PlayerException(httpErrorStatus.toString(), ErrorType.PLAYBACK_HTTP_ERROR))
        sessionState.value.updatePlayerState(PlayerState.ERRORED)
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        sessionState.value.updateDroppedFrames(droppedFrames)
    }

    override fun onAdBreakDataUpdated(adBreaks: List<AdBreak>) {
        super.onAdBreakDataUpdated(adBreaks)
        sessionState.value.updateAdBreaks(adBreaks.map(::toCoreAdBreakData))
    }

    override fun onAdStarted(adData: Ad, adBreak: AdBreak) {
        super.onAdStarted(adData, adBreak)
        sessionState.value.updateAdData(adData.toCoreAdData())
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
        super.onAdBreakStarted(adBreak)
        // The break type is null when the break has no position within the stream or that position
        // has no type.
        sessionState.value.updateAdBreakEvent(AdBreakEvent.AdBreakStart(adBreak.positionWithinStream?.type?.toAdBreakType()))
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        super.onAdBreakEnded(adBreak)
        sessionState.value.updateAdBreakEvent(AdBreakEvent.AdBreakEnd)
    }

    /**
     * Only the position within the break and the break's total duration are forwarded; adPosition
     * and adData are ignored here.
     */
    override fun onAdPositionUpdate(adPosition: Long, adBreakPosition: Long, adData: Ad, adBreak: AdBreak) {
        super.onAdPositionUpdate(adPosition, adBreakPosition, adData, adBreak)
        sessionState.value.updateAdBreakPosition(
            CoreAdBreakPosition(
                adBreakPosition,
                adBreak.totalDuration,
            ),
        )
    }

    /**
     * Fatal ad errors record an error but leave the player state unchanged, unlike other fatal
     * errors, which also set ERRORED.
     */
    override fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) {
        super.onAdError(error, adData, adBreak)
        if (error.isFatal()) {
            sessionState.value.updateError(error.toPlaybackErrorOfType(ErrorType.AD_ERROR))
        }
    }

    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
        sessionState.value.updateEndOfEventMarker(markerPositionInMillis)
    }
}
