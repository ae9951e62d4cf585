/*
 * Stands in for a player engine item when nothing should play. Playback, track, subtitle, volume,
 * ad and seek calls do nothing, and queries return 0, null or an empty list. Preload and
 * session-listener calls are passed to the wrapped RealPlayerEngineItem. preloadSession, canPlay
 * and the SessionItemListener methods forward directly. preloadItem, removeAllPreloadedItems,
 * removePreloadedItem and the preload listener methods first cast the real item and do nothing
 * when the cast fails.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import logging.logTag
import com.sky.core.player.sdk.playlist.PreloadListener
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import subtitles.SubtitleAppearance

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionItem
import app.player3.SessionItemBase
import app.player3.SessionOptions
import app.player3.ThumbnailData
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.playlist.SessionItemListener
import com.sky.core.player.sdk.prefetch.PrefetchIdentifier

/**
 * Null object pattern implementation of PlayerEngineItemInternal.
 * Does nothing except forward the addPreloadListener(), removePreloadListener(), preloadItem(),
 * removePreloadedItem() and removeAllPreloadedItems() calls to the realPlayerEngineItem
 */
internal class NoOpPlayerEngineItem(
    private val realPlayerEngineItem: RealPlayerEngineItem,
    sessionOptions: SessionOptions,
) : PlayerEngineItemInternal {
    private val log: String = logTag(null)

    /**
     * Mutable so callers can replace the options, though no method here reads it.
     */
    var sessionOptions: SessionOptions = sessionOptions
    /**
     * No method in this class reads this flag.
     */
    var buildPlayerForPreload: Boolean = false

    /**
     * These PlayerEngineItemListener overloads ignore the listener, unlike the SessionItemListener
     * overloads further down, which forward it.
     */
    fun addListener(listener: PlayerEngineItemListener) {}
    fun removeListener(listener: PlayerEngineItemListener) {}
    override fun loadItem(
        params: app.playout.PlayoutResponse,
        adBreakData: List<AdBreakData>,
        expectedId3Tags: List<String>?,
        isSsaiEnabled: Boolean,
        prefetchedItem: PrefetchIdentifier?,
        urlTransformer: (String, String) -> String,
    ) {}
    fun prepareForMultiSessionVpfRetry() {}
    override fun load(options: SessionOptions) {}
    override fun stopPlayback() {}
    fun play() {}
    override fun pause() {}
    override fun resume() {}
    override fun seek(mainContentPositionInMillis: Long, exact: Boolean) {}
    fun seekToPlaybackStart() {}
    override fun setAudioTrack(audioId: Int) {}
    override fun setSubtitleTrack(subtitleId: Int) {}
    override fun setAppearance(appearance: SubtitleAppearance?) {}
    fun disableSubtitles() {}
    fun setSubtitleAppearance(appearance: SubtitleAppearance) {}
    override fun setVerticalOffset(verticalPositionOffsetInPixels: Int) {}
    fun availableSubtitles(): List<TextTrackMetaData> = listOf()
    /**
     * Always 0, since seek and seekTo record nothing.
     */
    override fun getCurrentPosition(): Long = 0
    /**
     * Reads 0f whatever was assigned, because the setter discards its value.
     */
    var volume: Float
        get() = 0f
        /**
         * The JVM name keeps this property setter from clashing with the setVolume(Float) override
         * below, which would otherwise get the same signature.
         */
        @JvmName("discardVolume")
        set(value) {}
    fun mute(on: Boolean) {}
    fun showDebugVideoView() {}
    fun hideDebugVideoView() {}
    fun disposeView() {}
    override fun clear() {}

    override fun setUpAdBreaksAndTriggers(
        adBreakData: List<AdBreakData>,
        assetType: PlaybackType,
        reset: Boolean,
    ) {}

    override fun setPlaybackOptions(options: SessionOptions) {}
    override fun setSeekQueue(seekQueue: MutableList<Pair<Long, Boolean>>) {}
    /**
     * Always null, because setSeekQueue keeps nothing.
     */
    override fun getPositionAndFlag(): Pair<Long, Boolean>? = null
    override fun setMaximumVideoQuality(maximumBitrate: Int?, maxResolution: Pair<Int, Int>?, shouldClearBuffer: Boolean) {}
    fun attemptElteRoRecovery() {}
    override fun getDuration(): Long = 0
    override fun configure(options: SessionOptions) {}
    override fun prepare() {}
    override fun addPlayerListener(listener: PlayerEventListener) {}
    override fun removePlayerListener(listener: PlayerEventListener) {}
    override fun setVolume(volume: Float) {}
    override fun setEnabled(on: Boolean) {}
    override fun release() {}
    override fun release3() {}
    override fun reset() {}
    override fun getPlayerInstructions(): PlayerInstructions? = null
    override fun setPlayerInstructions(playerInstructions: PlayerInstructions) {}
    override fun getAdTriggers(): List<TextTrack> = listOf()
    /**
     * Returns null at once without suspending.
     */
    override suspend fun seekTo(position: Long): ThumbnailData? = null

    override fun preloadSession(
        sessionItem: SessionItemBase,
        playoutResponse: app.playout.PlayoutResponse,
        preloadDuration: Long,
    ) {
        // Forwards, so preloading still happens while this item stands in for a playing one.
        realPlayerEngineItem.preloadSession(sessionItem, playoutResponse, preloadDuration)
    }

    /**
     * The answer comes entirely from the real item.
     */
    override fun canPlay(sessionItem: SessionItemBase, playoutResponse: app.playout.PlayoutResponse): Boolean =
        realPlayerEngineItem.canPlay(sessionItem, playoutResponse)

    /**
     * Session listeners go to the real item, so preload events still reach them.
     */
    override fun addListener(listener: SessionItemListener) {
        realPlayerEngineItem.addListener(listener)
    }

    override fun removeListener(listener: SessionItemListener) {
        realPlayerEngineItem.removeListener(listener)
    }

    /**
     * Takes effect only if the real item also implements PreloadPlayerEngineItem; otherwise the
     * call is dropped without error.
     */
    fun preloadItem(
        sessionItem: SessionItem,
        playoutResponse: PlayoutResponse,
        preloadDuration: Long,
    ) {
        (realPlayerEngineItem as? PreloadPlayerEngineItem)?.preloadItem(sessionItem, playoutResponse, preloadDuration)
    }

    fun removeAllPreloadedItems() {
        (realPlayerEngineItem as? PreloadPlayerEngineItem)?.removeAllPreloadedItems()
    }

    /**
     * If the real item is not a PlayerEngineItemInternal, the listener is simply not registered.
     */
    override fun addPreloadListener(listener: PreloadListener) {
        (realPlayerEngineItem as? PlayerEngineItemInternal)?.addPreloadListener(listener)
    }

    override fun removePreloadListener(listener: PreloadListener) {
        (realPlayerEngineItem as? PlayerEngineItemInternal)?.removePreloadListener(listener)
    }

    fun removePreloadedItem(
        sessionItem: SessionItem,
        playoutResponse: PlayoutResponse,
    ): Boolean {
        // Comparing with true turns the null from a failed cast into false, so a real item without
        // preload support reports that nothing was removed.
        return (realPlayerEngineItem as? PreloadPlayerEngineItem)?.removePreloadedItem(sessionItem, playoutResponse) == true
    }
}
