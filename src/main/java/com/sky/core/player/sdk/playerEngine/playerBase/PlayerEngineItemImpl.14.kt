package com.sky.core.player.sdk.playerEngine.playerBase

import R1.AltContentItem
import R1.AltContentType
import R1.AsyncAltContentProvider
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import kotlin.reflect.KClass
import y2.EngineEvent

/**
 * Base for engine items: extends AbstractPlayerEngineItem and also serves as a DataCollector of
 * PlaybackData and a PlaybackErrorInducer, so subclasses must implement those contracts too.
 */
internal abstract class PlayerEngineItemImpl : AbstractPlayerEngineItem(), DataCollector<PlaybackData>, PlaybackErrorInducer {

    abstract fun setUpAdBreakMappers(adBreakData: List<AdBreakData>, assetType: PlaybackType)

    /**
     * Runs the player's ticker routine.
     */
    abstract suspend fun runTicker()

    /**
     * Pairs an event class with the action to run for events of that class.
     */
    data class AdHocHandler<T : EngineEvent>(
        val eventClass: KClass<T>,
        val action: (T) -> Unit
    )

    companion object

    // Provider that offers no alternative content.
    internal inner class NoOpAsyncAdProvider : AsyncAltContentProvider {
        /**
         * Reports NONE so callers see that no alternative content type is supported.
         */
        override fun getSupportedType(): AltContentType = AltContentType.NONE
        /**
         * Never suspends; always returns an empty list.
         */
        override suspend fun getAltContent(): List<AltContentItem> = emptyList()
    }
}
