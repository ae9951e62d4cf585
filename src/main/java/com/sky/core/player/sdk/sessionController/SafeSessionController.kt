/*
 * Forwards every SessionControllerInternal call to a wrapped controller until shutdown, after
 * which each call does nothing and each property returns a fallback value. The only shared state
 * is the delegate reference, and its getter is the single gate: once the reference is cleared, any
 * read logs a warning and yields null, so the safe call in each method skips the work. Calls need
 * no particular order, except that shutdown ends all forwarding for good.
 */
package com.sky.core.player.sdk.sessionController

import android.graphics.Bitmap
import androidx.media3.exoplayer.source.preload.PreloadException
import app.metadata.model.VideoMetadata
import app.playback.quality.PlaybackConstraint
import app.player3.SessionItemBase
import ads.model3.AdBreak
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.cvcue.CvCueListener
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerInstructions
import com.sky.core.player.sdk.playlist.SessionStatus
import logging.LogTag
import logging.warnLog

/**
 * this can be used internally and used to wrap the auto released session controller instance so that we only make calls to the delegate is it hasn't
 * been released already
 */
@Instrumented
internal class SafeSessionController(sessionController: SessionControllerInternal) : SessionControllerInternal {
    /**
     * The backing field starts as the wrapped controller, and the custom getter runs on every
     * read, including the one inside each forwarding method.
     */
    private var delegate: SessionControllerInternal? = sessionController
        get() = field?:run {
            // The exception is built only to be handed to warnLog together with a log tag; this
            // code does not throw it.
            IllegalStateException("SessionController has been shutdown and method is now noop")
                .warnLog<IllegalStateException>(LogTag.of(this, "SessionController"))
            // Returning null makes the caller's safe call skip the delegate, so each call after
            // shutdown logs one warning and then does nothing.
            null
                                                    }


    override fun onItemRemoved(sessionItem: SessionItemBase) {
        delegate?.onItemRemoved(sessionItem)
    }

    override fun onItemReady(sessionItem: SessionItemBase) {
        delegate?.onItemReady(sessionItem)
    }

    override fun setPlaybackConstraint(playbackConstraint: PlaybackConstraint) {
        delegate?.setPlaybackConstraint(playbackConstraint)
    }

    override fun shutdown(applyToMultiSessionPlayer: Boolean) {
        // Shutdown is forwarded before the reference is cleared, so the wrapped controller still
        // receives it; a second shutdown finds null, logs a warning, and never reaches the wrapped
        // controller again.
        delegate?.shutdown(applyToMultiSessionPlayer = applyToMultiSessionPlayer)
        // Clearing the field is the only place in this class that switches the wrapper into its
        // no-op mode.
        delegate = null
    }

    override fun setSessionOverride(override: SessionAction.AfterFetchAction?) {
        delegate?.setSessionOverride(override)
    }

    /**
     * After shutdown this reports false, so a caller sees the cue as not registered rather than
     * getting an error.
     */
    override fun registerCue(cvCue: CvCue): Boolean =
        delegate?.registerCue(cvCue) ?: false

    override fun setCvCueListener(cvCueListener: CvCueListener) {
        delegate?.setCvCueListener(cvCueListener)
    }

    override fun setVolume(volume: Float) {
        delegate?.setVolume(volume)
    }

    override fun startSession(startAction: SessionAction) {
        delegate?.startSession(startAction)
    }

    override fun executeInstructions(playerInstructions: PlayerInstructions) {
        delegate?.executeInstructions(playerInstructions)
    }

    override fun attachPlayer(
        player: PlayerEngineItemInternal,
        playlistSessionState: SessionStatus,
        clearMedia: Boolean,
    ) {
        delegate?.attachPlayer(player = player, playlistSessionState = playlistSessionState, clearMedia = clearMedia)
    }

    override fun setMuted(on: Boolean) {
        delegate?.setMuted(on)
    }

    override fun selectAudioTrack(audioId: Int) {
        delegate?.selectAudioTrack(audioId = audioId)
    }

    override fun setSubtitlePosition(verticalPositionOffsetInPixels: Int) {
        delegate?.setSubtitlePosition(verticalPositionOffsetInPixels = verticalPositionOffsetInPixels)
    }

    /**
     * Falls back to 0 once the delegate is gone, so a caller reading position after shutdown
     * cannot tell it apart from a real zero position.
     */
    override val position: Long get() = delegate?.position ?: 0L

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
     * Falls back to an empty id after shutdown instead of failing.
     */
    override val sessionId: String get() = delegate?.sessionId ?: ""

    override fun reset() {
        delegate?.reset()
    }
    override fun seek(
        positionInMilliseconds: Long,
        exact: Boolean,
        onEnforcedAds: ((List<AdBreak>) -> Unit)?
    ) {
        delegate?.seek(positionInMilliseconds = positionInMilliseconds, exact = exact, onEnforcedAds = onEnforcedAds)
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
     * Reports not playing once the delegate is gone.
     */
    override val isPlaying: Boolean get() = delegate?.isPlaying ?: false


    /**
     * Returns null both after shutdown and whenever the delegate itself returns null, so callers
     * cannot tell the two cases apart.
     */
    override suspend fun getThumbnail(position: Long): Bitmap? = delegate?.getThumbnail(position)

    override fun updateExperience(updatedExperience: PlaybackMode) {
        delegate?.updateExperience(updatedExperience)
    }

    override fun updateAssetMetadata(assetMetadata: VideoMetadata) {
        delegate?.updateAssetMetadata(assetMetadata)
    }

    override fun onItemEnded(sessionItem: SessionItemBase) {
        delegate?.onItemEnded(sessionItem)
    }

    override fun onItemPaused(sessionItem: SessionItemBase) {
        delegate?.onItemPaused(sessionItem)
    }

    override fun onItemActivated(sessionItem: SessionItemBase) {
        delegate?.onItemActivated(sessionItem)
    }

    override fun release() {
        // Unlike shutdown, release leaves the reference in place, so calls made after release
        // still reach the wrapped controller.
        delegate?.release()
    }

    override fun onUsedByPlayer(sessionItem: SessionItemBase) {
        delegate?.onUsedByPlayer(sessionItem)
    }

    override fun onPreloadStarted(sessionItem: SessionItemBase) {
        delegate?.onPreloadStarted(sessionItem)
    }

    override fun onPreloadError(sessionItem: SessionItemBase, preloadError: PreloadException) {
        delegate?.onPreloadError(sessionItem, preloadError)
    }

    override fun onPreloadCompleted(sessionItem: SessionItemBase) {
        delegate?.onPreloadCompleted(sessionItem)
    }

    override fun onPreloadCancelled(sessionItem: SessionItemBase) {
        delegate?.onPreloadCancelled(sessionItem)
    }
}
