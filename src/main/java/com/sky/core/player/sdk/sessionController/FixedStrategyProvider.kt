package com.sky.core.player.sdk.sessionController

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider
import com.sky.core.player.sdk.common.ovp.PlaybackType
import ads.model.SsaiMode as AdvertisingStrategy

/**
 * Returns a fixed [AdvertisingStrategy] for all playback types.
 *
 * Used to apply a session's advertising strategy override.
 */
@Instrumented
internal class FixedStrategyProvider(
    private val strategy: AdvertisingStrategy,
) : AdvertisingStrategyProvider {

    /**
     * The playback type is ignored, so live, VOD and every other type get the same strategy.
     */
    override fun strategyForType(playbackType: PlaybackType): AdvertisingStrategy {
        return strategy
    }
}
