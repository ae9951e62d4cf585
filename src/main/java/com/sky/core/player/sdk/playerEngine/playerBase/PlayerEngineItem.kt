package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.prefetch.PrefetchedItem
import subtitles.SubtitleAppearance

import android.graphics.Bitmap
import android.view.View

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionOptions

import java.util.Date

/**
 * Defines how an Active Video will communicate with the player Engine implementation
 */
internal interface PlayerEngineItem {

    /**
     * Add a listener passing in a Listener
     */
    fun addListener(listener: PlayerEngineItemListener)

    /**
     * Attempts to recover a Live pre-roll
     */
    fun attemptElteRoRecovery()

    /**
     * Clean up / disconnect from the player engine
     */
    public fun clear()

    /**
     * Disable Subtitles
     */
    public fun disableSubtitles()

    /**
     * Implemented as a no-op by NoOpPlayerEngineItem.
     */
    public fun disposeView()

    /**
     * Enable Subtitles
     * @param appearance subtitle appearance
     */
    public fun enableSubtitles(appearance: SubtitleAppearance? = null)

    /**
     * Current Seek Position in milliseconds
     */
    public fun getCurrentPositionInMilliseconds(): Long
    var volume: Float

    /**
     * Defaults to null for items that cannot map position to wall-clock time.
     */
    fun getCurrentPositionDate(): Date? = null

    /**
     * Defaults to zero; see LIVE_SEEKABLE_START_ADJUSTMENT for the non-default amount.
     */
    fun getLiveSeekableStartAdjustment(): Long = 0

    fun getPlayerView(): View? = null

    suspend fun getThumbnailFor(position: Long): Bitmap? = null

    /**
     * Pair(0, 0) is the default when no video size is available.
     */
    fun getVideoSize(): Pair<Int, Int> = Pair(0, 0)

    public fun hideDebugVideoView()

    /**
     * @return true if this item is inactive, otherwise false
     */
    fun isInactive(): Boolean = false

    /**
     * @return true if this item is valid, otherwise false
     */
    fun isValid(): Boolean = true

    /**
     * Load the playout response into the player engine
     */
    fun loadParams(
        params: PlayoutResponse,
        adBreakData: List<AdBreakData>,
        expectedId3Tags: List<String>,
        isSsaiEnabled: Boolean = false,
        prefetchedItem: PrefetchedItem? = null,
        urlTransformer: (String, String) -> String = { url, _ -> url },
    )

    /**
     * Move Subtitles Vertically
     */
    fun moveSubtitleVertically(verticalPositionOffsetInPixels: Int)

    /**
     * Mute / Unmute the player
     */
    fun mute(on: Boolean = true)

    /**
     * Ad break hooks default to doing nothing, so implementations override only what they handle.
     */
    fun onAdBreakEnded(adBreak: AdBreakData) = Unit

    fun onAdBreakStarted(adBreak: AdBreakData) = Unit

    fun onLiveSsaiAdBreakDataReceived(adBreaks: List<AdBreakData>) = Unit

    fun onSsaiSessionReleased() = Unit

    fun pause()

    fun play()

    /**
     * Defaults to a non-exact-agnostic forward to seek, passing exact through unchanged.
     */
    fun playerSeek(positionInMilliseconds: Long, exact: Boolean) = seek(positionInMilliseconds, exact)

    fun removeListener(listener: PlayerEngineItemListener)

    /**
     * If in a paused state the player will be resumed (aka play)
     */
    fun resume()

    /**
     * Seek a specific position in milliseconds.
     */
    fun seek(mainContentPositionInMillis: Long, exact: Boolean = false)

    fun seekToPlaybackStart()

    /**
     * Select Audio
     * @param audioId The track id of the audio
     */
    public fun selectAudio(audioId: Int)

    /**
     * Select Subtitles
     * @param subtitleId The track id of the subtitle
     */
    public fun selectSubtitle(subtitleId: Int)

    /**
     * Null for either limit removes that limit; shouldClearBuffer defaults to false so the change
     * applies without dropping buffered media.
     */
    fun setMaximumVideoQuality(
        maximumBitrate: Int?,
        maxResolution: Pair<Int, Int>?,
        shouldClearBuffer: Boolean = false,
    )

    /**
     * Set Subtitles Appearance
     */
    public fun setSubtitleAppearance(appearance: SubtitleAppearance)

    public fun showDebugVideoView()

    /**
     * Start the player
     */
    fun start(options: SessionOptions)

    /**
     * Stop the Player
     */
    fun stop()

    /**
     * Each pair is a position in milliseconds with an exact flag, matching the arguments of seek.
     */
    fun updateSeekQueueAndSeek(seekQueue: List<Pair<Long, Boolean>>)

    companion object {
        // Sixty seconds in milliseconds: 60 * 1000 = 60000.
        const val LIVE_SEEKABLE_START_ADJUSTMENT: Long = 60 * 1000L
    }
}
