package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import android.view.View
import app.player3.SessionOptions
import app.playout.PlayoutResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.prefetch.PrefetchIdentifier
import subtitles.SelectionSource

/**
 * PlayerEngineItemCore - contains the player specific logic that will be re-used
 *  across lifecycle
 */
@Instrumented
internal interface PlayerEngineItemCore {
    /**
     * Passing null is allowed here.
     */
    fun setAppearance(appearance: SelectionSource?)

    /**
     * Load the supplied playout response into the playerItem.
     *
     * @param params the [PlayoutResponse] to load into the playerItem.
     * @param adBreakData the list of [AdBreak]s.
     * @param expectedId3Tags the list of ID3 tags which should be consumed by the Player.
     * @param isSsaiEnabled whether SSAI is enabled.
     * @param prefetchedItem the [PrefetchIdentifier] of a prefetched item, if any.
     */
    fun loadItem(
        params: PlayoutResponse,
        adBreakData: List<AdBreak>,
        expectedId3Tags: List<String>?,
        isSsaiEnabled: Boolean,
        prefetchedItem: PrefetchIdentifier?,
        urlTransformer: (String, String) -> String,
    )

    /**
     * The current duration in milliseconds.
     */
    fun getDuration(): Long

    /**
     * Returns the view containing the Player view.
     */
    fun getPlayerView(): View? = null

    /**
     * Configures the playback options.
     */
    fun configure(options: SessionOptions)

    /**
     * Gets the current position in milliseconds.
     */
    fun getCurrentPosition(): Long = 0L

    /**
     * Prepares the player for playback.
     */
    fun prepare()

    /**
     * Sets a list of positions to seek to, in order.
     */
    fun setSeekQueue(seekQueue: MutableList<Pair<Long, Boolean>>)

    /**
     * @param listener the [PlayerEventListener] to add to the player.
     */
    fun addPlayerListener(listener: PlayerEventListener)

    /**
     * Set the player volume.
     */
    fun setVolume(volume: Float)

    /**
     * Clear the player of any current item.
     */
    fun clear()

    /**
     * Set the maximum video quality we are permitted to switch to.
     */
    fun setMaximumVideoQuality(
        maximumBitrate: Int?,
        maxResolution: Pair<Int, Int>?,
        shouldClearBuffer: Boolean
    )

    /**
     * Turns the player on or off.
     */
    fun setEnabled(on: Boolean)

    /**
     * Set the audio track with the given id.
     */
    fun setAudioTrack(audioId: Int)

    /**
     * Moves the player content vertically by the given number of pixels.
     */
    fun setVerticalOffset(verticalPositionOffsetInPixels: Int)

    /**
     * Pause playback.
     */
    fun pause()

    /**
     * Set the subtitle track with the given id.
     */
    fun setSubtitleTrack(subtitleId: Int)

    /**
     * Resume playback.
     */
    fun resume()

    /**
     * Stop playback.
     */
    fun stopPlayback()

    /**
     * Removes the [listener] from the player.
     */
    fun removePlayerListener(listener: PlayerEventListener)

    /**
     * Seeks to the supplied relative main content position in milliseconds.
     *
     * @param mainContentPositionInMillis the position to seek to within the main content, in milliseconds.
     */
    fun seek(mainContentPositionInMillis: Long, exact: Boolean = false)

    /**
     * Ad break hooks default to doing nothing, so implementations override only the ones they
     * need.
     */
    fun setAdBreaks(adBreaks: List<AdBreak>) {
        
    }

    fun onAdBreakEnded(adBreak: AdBreak) {
        
    }

    fun onAdBreakStarted(adBreak: AdBreak) {
        
    }

    /**
     * Forwards to seek with the same arguments, so any override of seek changes this call too.
     */
    fun seekToPosition(positionInMilliseconds: Long, exact: Boolean) =
        seek(positionInMilliseconds, exact)

    /**
     * Does nothing by default; called when the session ends.
     */
    fun onSessionEnd() {
        
    }

    /**
     * Release the player.
     */
    fun release()

    /**
     * Empty companion, kept so extensions can be declared on the interface type.
     */
    @Instrumented
    companion object
}
