/*
 * Implements PlayerEngineItemInternal by forwarding playability checks, session listener
 * registration and preloading to the wrapped RealPlayerEngineItem. It turns every player-control
 * call into a no-op. Query methods return fixed defaults instead of reading the real item. Preload
 * listeners reach the real item only when that object also implements PlayerEngineItemInternal.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import app.player3.SessionItemBase
import app.player3.SessionOptions
import app.player3.ThumbnailData
import app.playout.PlayoutResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.playlist.PreloadListener
import com.sky.core.player.sdk.playlist.SessionItemListener
import com.sky.core.player.sdk.prefetch.PrefetchIdentifier
import subtitles.SelectionSource

/**
 * The [DelegatingPlayerEngineItem] is the implementation of the [PlayerEngineItemInternal]
 * which contains real backend implementation ([RealPlayerEngineItem]-derived).
 */
@Instrumented
internal class DelegatingPlayerEngineItem(

    private val realPlayerEngineItem: RealPlayerEngineItem,

    private var sessionOptions: SessionOptions
) : PlayerEngineItemInternal {

    /**
     * The answer comes entirely from the real item; no state held here affects it.
     */
    override fun canPlay(sessionItem: SessionItemBase, playoutResponse: PlayoutResponse): Boolean {
        return realPlayerEngineItem.canPlay(sessionItem, playoutResponse)
    }

    override fun addListener(listener: SessionItemListener) {
        realPlayerEngineItem.addListener(listener)
    }

    override fun removeListener(listener: SessionItemListener) {
        realPlayerEngineItem.removeListener(listener)
    }

    /**
     * preloadDuration is passed through unchanged; its unit is fixed by the real item, not here.
     */
    override fun preloadSession(
        sessionItem: SessionItemBase,
        playoutResponse: PlayoutResponse,
        preloadDuration: Long
    ) {
        realPlayerEngineItem.preloadSession(sessionItem, playoutResponse, preloadDuration)
    }

    /**
     * The result is constant: setPlayerInstructions below ignores its argument, so this never
     * changes.
     */
    override fun getPlayerInstructions(): PlayerInstructions = PlayerInstructions.PLAY_OR_PRELOAD_MEDIA

    override fun configure(options: SessionOptions) {
        // Intentionally left blank
    }

    /**
     * Among the setters in this class, only this one keeps its argument: it replaces the options
     * held since construction. configure and load leave them unchanged.
     */
    override fun setPlaybackOptions(options: SessionOptions) {
        sessionOptions = options
    }

    /**
     * Every argument is dropped; urlTransformer is never invoked and nothing is loaded through
     * this method.
     */
    override fun loadItem(
        params: PlayoutResponse,
        adBreakData: List<AdBreak>,
        expectedId3Tags: List<String>?,
        enableCSAI: Boolean,
        prefetchedItem: PrefetchIdentifier?,
        urlTransformer: (String, String) -> String
    ) {
        // Intentionally left blank
    }

    override fun setUpAdBreaksAndTriggers(
        adBreakData: List<AdBreak>,
        assetType: PlaybackType,
        reset: Boolean
    ) {
        // Intentionally left blank
    }

    override fun addPlayerListener(listener: PlayerEventListener) {
        // Intentionally left blank
    }

    override fun removePlayerListener(listener: PlayerEventListener) {
        // Intentionally left blank
    }

    override fun setSeekQueue(seekQueue: MutableList<Pair<Long, Boolean>>) {
        // Intentionally left blank
    }

    override fun setAppearance(appearance: SelectionSource?) {
        // Intentionally left blank
    }

    /**
     * Callers must handle null here, because no position or flag is ever reported.
     */
    override fun getPositionAndFlag(): Pair<Long, Boolean>? = null

    /**
     * Reports zero whatever the real item has preloaded.
     */
    override fun getDuration(): Long = 0L

    /**
     * Returns null at once without suspending.
     */
    override suspend fun seekTo(position: Long): ThumbnailData? = null

    override fun seek(mainContentPositionInMillis: Long, exact: Boolean) {
        // Intentionally left blank
    }

    override fun clear() {
        // Intentionally left blank
    }

    override fun prepare() {
        // Intentionally left blank
    }

    override fun reset() {
        // Intentionally left blank
    }

    override fun release() {
        // Intentionally left blank
    }

    override fun release3() {
        // Intentionally left blank
    }

    override fun stopPlayback() {
        // Intentionally left blank
    }

    override fun setEnabled(on: Boolean) {
        // Intentionally left blank
    }

    override fun setAudioTrack(audioId: Int) {
        // Intentionally left blank
    }

    override fun setSubtitleTrack(subtitleId: Int) {
        // Intentionally left blank
    }

    override fun resume() {
        // Intentionally left blank
    }

    override fun pause() {
        // Intentionally left blank
    }

    override fun setMaximumVideoQuality(
        maximumBitrate: Int?,
        maxResolution: Pair<Int, Int>?,
        shouldClearBuffer: Boolean
    ) {
        // Intentionally left blank
    }

    override fun setVerticalOffset(verticalPositionOffsetInPixels: Int) {
        // Intentionally left blank
    }

    override fun setVolume(volume: Float) {
        // Intentionally left blank
    }

    /**
     * Returns a new empty list on every call, so no ad triggers are ever exposed.
     */
    override fun getAdTriggers(): List<TextTrack> = listOf()

    override fun load(options: SessionOptions) {
        // Intentionally left blank
    }

    override fun setPlayerInstructions(playerInstructions: PlayerInstructions) {
        // Intentionally left blank
    }

    /**
     * With the safe cast, a real item that lacks PlayerEngineItemInternal silently drops the
     * listener; removal behaves the same way, so adding and removing stay symmetrical.
     */
    override fun addPreloadListener(listener: PreloadListener) {
        (realPlayerEngineItem as? PlayerEngineItemInternal)?.addPreloadListener(listener)
    }

    override fun removePreloadListener(listener: PreloadListener) {
        (realPlayerEngineItem as? PlayerEngineItemInternal)?.removePreloadListener(listener)
    }
}
