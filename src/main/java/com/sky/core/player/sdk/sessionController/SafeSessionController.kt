package com.sky.core.player.sdk.sessionController

import android.graphics.Bitmap
import app.metadata.model.VideoMetadata
import app.playback.quality.PlaybackConstraint
import app.player3.SessionItemBase
import ads.model3.AdBreak
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.FocusState
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerInstructions
import com.sky.core.player.sdk.playlist.PlaylistSessionState
import logging.LogTag
import logging.warnLog

/**
 * this can be used internally and used to wrap the auto released session controller instance so that we only make calls to the delegate is it hasn't
 * been released already
 */
@Instrumented
internal class SafeSessionController(sessionController: SessionControllerInternal) : SessionControllerInternal {
    /**
     * Every read after shutdown logs a warning and yields null, so each forwarded call becomes a
     * no-op instead of reaching a released controller.
     */
    private var delegate: SessionControllerInternal? = sessionController
        get() = field?:run {
            IllegalStateException("SessionController has been shutdown and method is now noop")
                .warnLog<IllegalStateException>(LogTag.create(this, "SessionController"))
            null
                                                    }


    override fun onItemRemoved(sessionItem: SessionItemBase) {
        delegate?.onItemRemoved(sessionItem)
    }

    override fun onItemReady(sessionItem: SessionItemBase) {
        delegate?.onItemReady(sessionItem)
    }

    override fun setPlaybackConstraint(playbackConstraint: PlaybackConstraint?) {
        delegate?.setPlaybackConstraint(playbackConstraint)
    }

    /**
     * Calling shutdown twice is harmless: the second call finds no delegate, only logs, and leaves
     * the field null.
     */
    override fun shutdown(applyToMultiSessionPlayer: Boolean) {
        delegate?.shutdown(applyToMultiSessionPlayer = applyToMultiSessionPlayer)
        // Cleared after the delegate's own shutdown so that the shutdown itself still reaches it;
        // every later call then takes the null path.
        delegate = null
    }

    override fun setPlayOverride(override: SessionAction.AfterFetchAction) {
        delegate?.setPlayOverride(override)
    }

    /**
     * After shutdown a cue is reported as not handled.
     */
    override fun handleCvCue(cvCue: CvCue): Boolean =
        delegate?.handleCvCue(cvCue) ?: false

    override fun setVolume(volume: Float) {
        delegate?.setVolume(volume)
    }

    override fun start(startAction: SessionAction) {
        delegate?.start(startAction)
    }

    override fun setPlayerInstructions(playerInstructions: PlayerInstructions) {
        delegate?.setPlayerInstructions(playerInstructions)
    }

    override fun loadPlayer(
        player: PlayerEngineItemInternal,
        playlistSessionState: PlaylistSessionState,
        clearMedia: Boolean,
    ) {
        delegate?.loadPlayer(player = player, playlistSessionState = playlistSessionState, clearMedia = clearMedia)
    }

    override fun setMuted(on: Boolean) {
        delegate?.setMuted(on)
    }

    override fun selectAudioTrack(audioId: Int) {
        delegate?.selectAudioTrack(audioId = audioId)
    }

    override fun setSubtitleOffset(verticalPositionOffsetInPixels: Int) {
        delegate?.setSubtitleOffset(verticalPositionOffsetInPixels = verticalPositionOffsetInPixels)
    }

    /**
     * After shutdown the position reads as 0 rather than failing.
     */
    override fun getPosition(): Long = delegate?.getPosition() ?: 0L

    override fun onItemError(sessionItem: SessionItemBase, error: Exception) {
        delegate?.onItemError(sessionItem, error)
    }

    override fun onItemStarted(sessionItem: SessionItemBase) {
        delegate?.onItemStarted(sessionItem)
    }

    override fun pause() {
        delegate?.pause()
    }

    override fun selectSubtitleTrack(subtitleId: Int) {
        delegate?.selectSubtitleTrack(subtitleId = subtitleId)
    }

    /**
     * After shutdown an empty id is returned, so callers must not treat this value as a live
     * session.
     */
    override fun getSessionId(): String = delegate?.getSessionId() ?: ""

    override fun reset() {
        delegate?.reset()
    }
    override fun seekTo(
        positionInMilliseconds: Long,
        exact: Boolean,
        onEnforcedAds: ((List<AdBreak>) -> Unit)?
    ) {
        delegate?.seekTo(positionInMilliseconds = positionInMilliseconds, exact = exact, onEnforcedAds = onEnforcedAds)
    }

    override fun resume() {
        delegate?.resume()
    }

    override fun prepare() {
        delegate?.prepare()
    }

    override fun stop() {
        delegate?.stop()
    }

    /**
     * After shutdown the player always reports as not playing.
     */
    override fun isPlaying(): Boolean = delegate?.isPlaying() ?: false


    /**
     * Suspends through the delegate; after shutdown it returns null without suspending.
     */
    override suspend fun getThumbnail(position: Long): Bitmap? = delegate?.getThumbnail(position)

    override fun updateExperience(updatedExperience: FocusState) {
        delegate?.updateExperience(updatedExperience)
    }

    override fun updateAssetMetadata(assetMetadata: VideoMetadata?) {
        delegate?.updateAssetMetadata(assetMetadata)
    }

    override fun onItemEnded(sessionItem: SessionItemBase) {
        delegate?.onItemEnded(sessionItem)
    }
}
