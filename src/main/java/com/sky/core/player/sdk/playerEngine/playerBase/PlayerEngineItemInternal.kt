package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import app.player3.SessionOptions
import app.player3.ThumbnailData
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.playlist.PreloadListener

/**
 * Interface for managing and controlling playback of media items to public PlayerEngine.
 * Abstracts platform-specific details from the core SDK logic.
 *
 * This interface provides methods for loading media, controlling playback,
 * managing player status, handling errors, and releasing resources
 */
internal interface PlayerEngineItemInternal: PlayerEngineItemCore, RealPlayerEngineItem {

    /**
     * Load playback data with options.
     *
     * @param options The [SessionOptions] object containing playback options.
     */
    fun load(options: SessionOptions)

    /**
     * Returns a position paired with a flag.
     * @return The position and flag pair, if available.
     */
    fun getPositionAndFlag(): Pair<Long, Boolean>?

    /**
     * Sets the playback options for the current media stream.
     * This includes settings for buffer durations and other playback parameters.
     *
     * @param options [SessionOptions] object containing the desired playback configuration.
     */
    fun setPlaybackOptions(options: SessionOptions)

    /**
     * Releases the resources held by this item; unlike reset, which returns the player to its
     * initial state.
     */
    fun release3()

    /**
     * Retrieves the player instructions currently configured for the player.
     *
     * @return [PlayerInstructions] object containing player instructions.
     */
    fun getPlayerInstructions(): PlayerInstructions?

    /**
     * Sets the player instructions.
     *
     * @param playerInstructions [PlayerInstructions] object to set.
     */
    fun setPlayerInstructions(playerInstructions: PlayerInstructions)

    /**
     * Resets the player to its initial state.
     */
    fun reset()

    /**
     * Sets up ad breaks and triggers based on provided ad break data.
     *
     * @param adBreakData List of [AdBreak] objects to map.
     * @param assetType The [PlaybackType] of the asset.
     * @param reset Whether the existing ad breaks and triggers are reset.
     */
    fun setUpAdBreaksAndTriggers(adBreakData: List<AdBreak>, assetType: PlaybackType, reset: Boolean = false)

    /**
     * Retrieves the list of ad triggers as text tracks.
     *
     * @return List of [TextTrack] objects representing ad triggers.
     */
    fun getAdTriggers(): List<TextTrack>

    /**
     * Seeks to the specified position in the player's timeline.
     *
     * @return Thumbnail data for the seek position, if available as a suspending operation.
     */
    suspend fun seekTo(position: Long): ThumbnailData?

    /**
     * Adds a listener told when preloading of an item starts, fails, completes or is cancelled.
     */
    fun addPreloadListener(listener: PreloadListener)

    fun removePreloadListener(listener: PreloadListener)

    /**
     * Updates the list of ad breaks and triggers.
     * Default implementation for platforms not supporting this.
     *
     * @param adBreaks List of [AdBreak] objects to update.
     */
    fun onAdBreaksChanged(adBreaks: List<AdBreak>) {
        // Default: no-op
    }
}
