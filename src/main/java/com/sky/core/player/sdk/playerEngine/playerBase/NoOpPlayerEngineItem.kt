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
import com.sky.core.player.sdk.data.SessionOptions

/**
 * Null object pattern implementation of PlayerEngineItemInternal.
 * Does nothing except forward the addPreloadListener(), removePreloadListener(), preloadItem(),
 * removePreloadedItem() and removeAllPreloadedItems() calls to the realPlayerEngineItem
 */
internal class NoOpPlayerEngineItem(
    private val realPlayerEngineItem: PreloadPlayerEngineItem,
    sessionOptions: SessionOptions,
) : PlayerEngineItemInternal {
    /**
     * Built with a null argument to logTag.
     */
    private val log: String = logTag(null)

    /**
     * Kept mutable because the interface declares it var; nothing here reads it.
     */
    override var sessionOptions: SessionOptions = sessionOptions
    override var buildPlayerForPreload: Boolean = false

    /**
     * Listeners are ignored, so callers never get callbacks from this item.
     */
    override fun addListener(listener: PlayerEngineItemListener) {}
    override fun removeListener(listener: PlayerEngineItemListener) {}
    override fun loadParams(
        params: PlayoutResponse,
        adBreakData: List<AdBreakData>,
        expectedId3Tags: List<String>,
        enableCSAI: Boolean,
        prefetchedItem: PrefetchedItem?,
        urlTransformer: (String, String) -> String,
    ) {}
    override fun prepareForMultiSessionVpfRetry() {}
    override fun start(options: SessionOptions) {}
    override fun stop() {}
    override fun play() {}
    override fun pause() {}
    override fun resume() {}
    override fun seek(mainContentPositionInMillis: Long, exact: Boolean) {}
    override fun seekToPlaybackStart() {}
    override fun selectAudio(audioId: Int) {}
    override fun selectSubtitle(subtitleId: Int) {}
    override fun enableSubtitles(appearance: SubtitleAppearance?) {}
    override fun disableSubtitles() {}
    override fun setSubtitleAppearance(appearance: SubtitleAppearance) {}
    override fun moveSubtitleVertically(verticalPositionOffsetInPixels: Int) {}
    /**
     * An empty list rather than an error, so callers iterating subtitles simply see none.
     */
    override fun availableSubtitles(): List<TextTrackMetaData> = listOf()
    /**
     * Always reports position zero, as no playback ever happens here.
     */
    override fun getCurrentPositionInMilliseconds(): Long = 0
    /**
     * Reads always return 0 and writes are discarded.
     */
    override var volume: Float
        get() = 0f
        set(value) {}
    override fun mute(on: Boolean) {}
    override fun showDebugVideoView() {}
    override fun hideDebugVideoView() {}
    override fun disposeView() {}
    override fun clear() {}

    override fun setUpAdBreaksAndTriggers(
        adBreakData: List<AdBreakData>,
        assetType: PlaybackType,
        reset: Boolean,
    ) {}

    override fun setResumePositionAfterManifestAdsSanitised(options: SessionOptions) {}
    override fun updateSeekQueueAndSeek(seekQueue: List<Pair<Long, Boolean>>) {}
    /**
     * Null signals an empty seek queue, so seek-queue processing stops at once.
     */
    override fun nextSeekQueueItem(): Pair<Long, Boolean>? = null
    override fun setMaximumVideoQuality(maximumBitrate: Int?, maxResolution: Pair<Int, Int>?, shouldClearBuffer: Boolean) {}
    override fun attemptElteRoRecovery() {}

    /**
     * Preload calls are the only work this item does; they go to the real item so preloading still
     * happens while this item stands in for playback.
     */
    override fun preloadItem(
        sessionItem: SessionItem,
        playoutResponse: PlayoutResponse,
        preloadDuration: Long,
    ) {
        realPlayerEngineItem.preloadItem(sessionItem, playoutResponse, preloadDuration)
    }

    override fun removeAllPreloadedItems() {
        realPlayerEngineItem.removeAllPreloadedItems()
    }

    override fun addPreloadListener(listener: PreloadListener) {
        realPlayerEngineItem.addPreloadListener(listener)
    }

    override fun removePreloadListener(listener: PreloadListener) {
        realPlayerEngineItem.removePreloadListener(listener)
    }

    override fun removePreloadedItem(
        sessionItem: SessionItem,
        playoutResponse: PlayoutResponse,
    ): Boolean {
        // The result comes straight from the real item, which decides whether anything was
        // removed.
        return realPlayerEngineItem.removePreloadedItem(sessionItem, playoutResponse)
    }
}
