/*
 * Builds the adaptive bitrate configuration from session options and answers which player features
 * its flags switch on. Under DEFAULT the config has no flags, so every query below returns false.
 * Under HEURISTICS it holds the flags whose id matches one of the session's feature flags. Each
 * query is a plain membership test on the config's flags, so the config must be obtained first.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyConfig
import com.sky.core.player.sdk.common.AdaptiveBitrateFlag
import com.sky.core.player.sdk.data.SessionOptions
import com.comcast.helio.api.player.VodPlaybackSpeedConfiguration

object PlayerSettingOptions {
    /**
     * Transform [AdaptiveBitrateStrategy] into a config holding [AdaptiveBitrateStrategy].
     * Feature flag adaptations based on [AdaptiveBitrateStrategy]
     */
    internal fun SessionOptions.obtainAdaptiveBitrateStrategyConfig(): AdaptiveBitrateStrategyConfig {

        // Example under HEURISTICS: session flags whose ids match DYNAMIC_BOOKMARK plus one id no
        // config flag has leave only DYNAMIC_BOOKMARK. The unmatched id is ignored, and duplicate
        // ids add nothing.
        val flags = when (adaptiveBitrateStrategy) {
            AdaptiveBitrateStrategy.DEFAULT -> AdaptiveBitrateFlag.noFlags()
            // The session's feature flags, as the config's flags of the same id.
            AdaptiveBitrateStrategy.HEURISTICS -> AdaptiveBitrateFlag.allFlags()
                .apply { retainAll { flag -> adaptiveBitrateStrategyFeatureFlags.any { it.id == flag.id } } }
        }
        return AdaptiveBitrateStrategyConfig(adaptiveBitrateStrategy, flags)
    }

    /**
     * Return the playback speed configuration to be used (or null if disabled)
     */
    internal fun AdaptiveBitrateStrategyConfig.getVodPlaybackSpeedConfiguration(): VodPlaybackSpeedConfiguration? = if (AdaptiveBitrateFlag.VOD_PLAYBACK_RATE in this.flags) {
        // A new configuration with its default constructor values is built on every call.
        VodPlaybackSpeedConfiguration()
    } else {
        null
    }

    internal fun AdaptiveBitrateStrategyConfig.useCachedAllocator(): Boolean {
        return AdaptiveBitrateFlag.DYNAMIC_BUFFER_SIZE in flags
    }

    internal fun AdaptiveBitrateStrategyConfig.useParallelChunkDownload(): Boolean {
        return AdaptiveBitrateFlag.PARALLEL_CHUNK_DOWNLOAD in flags
    }

    internal fun AdaptiveBitrateStrategyConfig.useDynamicLivePlaybackRate(): Boolean {
        return AdaptiveBitrateFlag.DYNAMIC_LIVE_PLAYBACK_RATE in flags
    }

    internal fun AdaptiveBitrateStrategyConfig.useDynamicBookmark(): Boolean {
        return AdaptiveBitrateFlag.DYNAMIC_BOOKMARK in flags
    }

}
