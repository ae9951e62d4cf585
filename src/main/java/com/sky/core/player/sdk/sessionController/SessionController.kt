/*
 * Declares the playback control surface of a session controller: transport and volume, seeking,
 * track and quality selection, ad listeners, thumbnails and startup-time diagnostics. seekToLive
 * is the only member with a body, and the position, volume and video dimension getters are marked
 * for the UI thread.
 */
package com.sky.core.player.sdk.sessionController

import android.graphics.Bitmap
import androidx.annotation.FloatRange
import androidx.annotation.UiThread
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.sdk.log.VideoStartupTimeDataItem
import com.sky.core.player.sdk.trackselection.VideoQualityCap
import com.sky.core.player.sdk.ui.UiMode
import java.util.Date

/**
 * Defines all the functional methods that can be executed by any session controller.
 */
interface SessionController {

    fun play()
    fun pause()
    fun resume()
    fun mute(on: Boolean = true)
    /**
     * Annotated for 0.0 to 1.0 inclusive, but the annotation is a lint hint and enforces nothing
     * at runtime.
     */
    fun setVolume(@FloatRange(from = 0.0, to = 1.0) volume: Float)
    fun seekTo(date: Date)

    fun isNearLiveEdge(): Boolean
    /**
     * A bare position is enough; when given, onEnforcedAds receives a list of AdBreakData.
     */
    fun seek(
        positionInMilliseconds: Long,
        exact: Boolean = false,
        onEnforcedAds: ((adBreakData : List<AdBreakData>) -> Unit)? = null
    )
    fun seekForward(
        amountInMilliseconds: Long = DEFAULT_FAST_FORWARD_REWIND_AMOUNT,
        exact: Boolean = false,
        onEnforcedAds: ((adBreakData : List<AdBreakData>) -> Unit)? = null
    )
    fun seekBack(
        amountInMilliseconds: Long = DEFAULT_FAST_FORWARD_REWIND_AMOUNT,
        exact: Boolean = false,
        onEnforcedAds: ((adBreakData : List<AdBreakData>) -> Unit)? = null
    )

    fun startWaitingForUserInput()
    fun endWaitingForUserInput()

    /**
     * Passes -1L to seek with exact false and no ad callback, so the result depends on how an
     * implementation's seek handles a negative position.
     */
    fun seekToLive() {  seek(positionInMilliseconds = -1L) }
    fun seekToPlaybackStart()
    fun showDebugVideoView()
    fun hideDebugVideoView()

    fun selectSubtitle(subtitleId: Int)
    fun moveSubtitleVertically(verticalPositionOffsetInPixels: Int)
    fun selectAudio(audioId: Int)
    fun disableSubtitles()
    fun setMaximumVideoQuality(cap: VideoQualityCap)

    fun updateAssetMetadata(assetMetadata: AssetMetadata?)
    fun removeSessionEventListener()

    fun addAdvertEventListener(listener: AdListener)
    fun removeAdvertEventListener(listener: AdListener)

    fun getThumbnailFor(position: Long, completionBlock: (Bitmap?) -> Unit)

    @UiThread
    fun getCurrentPosition(): Long

    @UiThread
    fun getVolume(): Float

    @UiThread
    fun getVideoDimensions(): Pair<Int, Int>
    fun getVSTLogs(): String?
    fun getVSTTotals(): List<VideoStartupTimeDataItem>

    fun onUiModeChanged(uiMode: UiMode)

    /**
     * Step of 15000 ms (15 seconds), used by seekForward and seekBack when no amount is passed.
     */
    companion object {
        /**
         * Default value for skipping in milliseconds
         */
        const val DEFAULT_FAST_FORWARD_REWIND_AMOUNT = 15000L
    }
}
