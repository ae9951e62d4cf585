/*
 * Extension helpers that read experimental features from SessionOptions and adaptive bitrate flags
 * from an AdaptiveBitrateStrategyConfig. The audio stall mode combines up to three inputs into a
 * single number. createPlaybackConfig builds the config that the flag queries below inspect, so
 * those queries see the default flags unless the strategy is HEURISTICS.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import app.player3.ExperimentalFeature
import app.player3.SessionOptions
import com.comcast.helio.api.player.VodPlaybackSpeedConfiguration
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.AdaptiveBitrateFlag
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyConfig

@Instrumented
object SessionOptionsHelper {
    internal fun SessionOptions.prefersSoftwareVideoDecoders() =
            this.experimentalFeatures.contains(ExperimentalFeature.PreferSoftwareVideoDecoders)

    private fun SessionOptions.hasAudioStallWorkaroundBackoff() =
            this.experimentalFeatures.contains(ExperimentalFeature.AudioStallWorkaroundBackoff)

    /**
     * The asset is only denylisted if combined:
     *  - the asset is found in the denylist (invoke())
     *  - the sessionOption has AudioStallWorkaroundDenylist
     */
    private fun SessionOptions.isAudioStallDenylisted(isOnDenylist: () -> Boolean) =
        this.experimentalFeatures.contains(ExperimentalFeature.AudioStallWorkaroundDenylist) &&
                isOnDenylist()

    /**
     * Returns the audio stall workaround mode: 0 when denylisted, 2 with backoff, 1 otherwise.
     */
    internal fun SessionOptions.getAudioStallWorkaroundMode(isOnDenylist: () -> Boolean) =
        when {
            // The denylist is checked first. If both the Denylist and Backoff features are on and
            // the asset is listed, the mode is 0; if the asset is not listed, the mode is 2.
            // Because of && short-circuiting, isOnDenylist runs only when the Denylist feature is
            // present.
            isAudioStallDenylisted(isOnDenylist) -> 0
            hasAudioStallWorkaroundBackoff() -> 2
            else -> 1
        }

    internal fun SessionOptions.createPlaybackConfig(): AdaptiveBitrateStrategyConfig {
        val strategy = adaptiveBitrateStrategy

        return AdaptiveBitrateStrategyConfig(
            strategy,
            when (adaptiveBitrateStrategy) {
                // DEFAULT ignores the session's adaptiveBitrateStrategyFeatureFlags and uses
                // AdaptiveBitrateFlag.defaultFlags(); only HEURISTICS takes the session's own
                // flags.
                AdaptiveBitrateStrategy.DEFAULT -> AdaptiveBitrateFlag.defaultFlags()
                AdaptiveBitrateStrategy.HEURISTICS -> adaptiveBitrateStrategyFeatureFlags
            }
        )
    }

    internal fun AdaptiveBitrateStrategyConfig.hasParallelChunkDownload(): Boolean =
        flags.contains(AdaptiveBitrateFlag.PARALLEL_CHUNK_DOWNLOAD)

    /**
     * A default-constructed speed configuration is returned only when VOD_PLAYBACK_RATE is set;
     * otherwise the result is null.
     */
    internal fun AdaptiveBitrateStrategyConfig.getVodPlaybackRateConfig(): VodPlaybackSpeedConfiguration? =
        if (flags.contains(AdaptiveBitrateFlag.VOD_PLAYBACK_RATE)) VodPlaybackSpeedConfiguration() else null

    internal fun AdaptiveBitrateStrategyConfig.hasDynamicBookmark(): Boolean =
        AdaptiveBitrateFlag.DYNAMIC_BOOKMARK in this.flags

    internal fun AdaptiveBitrateStrategyConfig.hasDynamicLivePlaybackRate(): Boolean =
        flags.contains(AdaptiveBitrateFlag.DYNAMIC_LIVE_PLAYBACK_RATE)
}
