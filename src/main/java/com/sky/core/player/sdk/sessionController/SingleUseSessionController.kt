/*
 * Wraps another SessionControllerInternal and forwards each call to it until shutdown. After
 * shutdown the wrapped controller is released and calls do nothing. Every member reads the inner
 * controller through one getter that logs a warning once it is gone. Members that return a value
 * then fall back to a fixed default such as 0, false, an empty list or a 0 to 0 size.
 */
package com.sky.core.player.sdk.sessionController

import android.graphics.Bitmap
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.log.VideoStartupTimeDataItem
import com.sky.core.player.sdk.trackselection.VideoQualityCap
import com.sky.core.player.sdk.ui.UiMode
import java.util.Date

internal class SingleUseSessionController(
    sessionController: SessionControllerInternal
) : SessionControllerInternal {

    /**
     * Holds the wrapped controller. Shutdown sets it to null, and from then on the getter below
     * yields null on every read.
     */
    internal var ref: SessionControllerInternal? = sessionController

    // After shutdown every call becomes a no-op; a warning is logged instead of throwing.
    private val delegator: SessionControllerInternal?
        get() = ref.also {
            if (it == null) {
                CvLog.w(tag = "SessionController", IllegalStateException("SessionController has been shutdown and method is now noop"))
            }
        }

    override val vSTLogs: String? get() = delegator?.vSTLogs
    /**
     * Empty list after shutdown, so callers can still iterate without a null check.
     */
    override val vSTTotals: List<VideoStartupTimeDataItem> get() = delegator?.vSTTotals ?: listOf()
    /**
     * Reports a 0 by 0 video size once the inner controller is gone.
     */
    override val videoDimensions: Pair<Int, Int> get() = delegator?.videoDimensions ?: 0 to 0
    override var volume: Float
        get() = delegator?.volume ?: 0f
        set(volume) {
            // After shutdown the new volume is dropped, and reads return 0f.
            delegator?.volume = volume
        }

    override fun disableSubtitles() {
        delegator?.disableSubtitles()
    }

    override fun endWaitingForUserInput() {
        delegator?.endWaitingForUserInput()
    }

    override fun getCurrentPosition(): Long {
        // Yields position 0 after shutdown.
        return delegator?.getCurrentPosition() ?: 0
    }

    override fun getThumbnailFor(
        position: Long,
        completionBlock: (Bitmap?) -> Unit
    ) {
        // Guarantees the callback still runs after shutdown, with a null bitmap, so a caller
        // waiting on it is not left hanging.
        delegator?.getThumbnailFor(position, completionBlock) ?: completionBlock(null)
    }

    override fun hideDebugVideoView() {
        delegator?.hideDebugVideoView()
    }

    override fun isNearLiveEdge(): Boolean {
        // Never reports near live edge after shutdown.
        return delegator?.isNearLiveEdge() ?: false
    }

    override fun moveSubtitleVertically(verticalPositionOffsetInPixels: Int) {
        delegator?.moveSubtitleVertically(verticalPositionOffsetInPixels)
    }

    override fun mute(on: Boolean) {
        delegator?.mute(on)
    }

    override fun onUiModeChanged(uiMode: UiMode) {
        delegator?.onUiModeChanged(uiMode)
    }

    override fun pause() {
        delegator?.pause()
    }

    override fun play() {
        delegator?.play()
    }

    override fun resume() {
        delegator?.resume()
    }

    override fun seek(
        positionInMilliseconds: Long,
        exact: Boolean,
        onEnforcedAds: ((List<AdBreakData>) -> Unit)?
    ) {
        // After shutdown onEnforcedAds is not invoked.
        delegator?.seek(positionInMilliseconds, exact, onEnforcedAds)
    }

    override fun seekBack(
        amountInMilliseconds: Long,
        exact: Boolean,
        onEnforcedAds: ((List<AdBreakData>) -> Unit)?
    ) {
        delegator?.seekBack(amountInMilliseconds, exact, onEnforcedAds)
    }

    override fun seekForward(
        amountInMilliseconds: Long,
        exact: Boolean,
        onEnforcedAds: ((List<AdBreakData>) -> Unit)?
    ) {
        delegator?.seekForward(amountInMilliseconds, exact, onEnforcedAds)
    }

    override fun seekTo(date: Date) {
        delegator?.seekTo(date)
    }

    override fun seekToLive() {
        delegator?.seekToLive()
    }

    override fun seekToPlaybackStart() {
        delegator?.seekToPlaybackStart()
    }

    override fun selectAudio(
        audioId: Int
    ) {
        delegator?.selectAudio(audioId)
    }

    override fun selectSubtitle(
        subtitleId: Int
    ) {
        delegator?.selectSubtitle(subtitleId)
    }

    override fun setMaximumVideoQuality(cap: VideoQualityCap) {
        delegator?.setMaximumVideoQuality(cap)
    }

    override fun showDebugVideoView() {
        delegator?.showDebugVideoView()
    }

    override fun shutdown() {
        // The call must be forwarded before the reference is cleared. Otherwise delegator would
        // already be null and the inner controller would never be shut down. A second shutdown
        // only logs a warning.
        delegator?.shutdown()
        ref = null
    }

    override fun startWaitingForUserInput() {
        delegator?.startWaitingForUserInput()
    }

    override fun stop() {
        delegator?.stop()
    }

    override fun updateAssetMetadata(assetMetadata: AssetMetadata?) {
        delegator?.updateAssetMetadata(assetMetadata)
    }

    override fun addAdvertEventListener(listener: AdListener) {
        // After shutdown the listener is not registered anywhere and receives no events.
        delegator?.addAdvertEventListener(listener)
    }

    override fun removeAdvertEventListener(listener: AdListener) {
        delegator?.removeAdvertEventListener(listener)
    }

    override fun removeSessionEventListener() {
        // Like every call here, this does nothing after shutdown apart from the warning.
        delegator?.removeSessionEventListener()
    }
}
