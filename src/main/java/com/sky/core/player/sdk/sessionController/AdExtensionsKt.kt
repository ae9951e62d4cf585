package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.SessionOptions
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Returns whether VAM is disabled, i.e. no VAC URL is configured.
 */
val AdvertisingConfiguration.isVamDisabled get() = vacUrl.isNullOrEmpty()

/**
 * Returns the advertising strategy to be used for this session.
 */
fun getAdvertisingStrategy(
    kodein: DIAware,
    configuration: Configuration,
    playbackType: CommonPlaybackType,
    sessionOptions: SessionOptions? = null
): AdvertisingStrategy {
    // The advertising configuration is chosen by the build's preferred media type, resolved from
    // DI on every call.
    val advertisingConfiguration = configuration.getAdvertisingConfiguration(
        kodein.direct.instance<String>("BUILD_CONFIG_PREFERRED_MEDIA_TYPE")
    )
    // A session-level override wins over the configured per-playback-type strategy, even when the
    // configuration maps that type to something else.
    return sessionOptions?.advertisingStrategyOverride
        ?: advertisingConfiguration.strategyProvider.strategyForType(playbackType)
}

/**
 * Returns whether client-side ad insertion is enabled for this player session.
 */
fun isCSAIEnabled(
    kodein: DIAware,
    configuration: Configuration,
    playbackType: CommonPlaybackType,
    sessionOptions: SessionOptions? = null
): Boolean {
    val strategy = getAdvertisingStrategy(kodein, configuration, playbackType, sessionOptions)
    return when (strategy) {
        // SSAI strategies count as client-side only when no SSAI configuration provider exists;
        // every other strategy is always client-side.
        AdvertisingStrategy.ManualSSAI,
        AdvertisingStrategy.AutomaticSSAI -> configuration.ssaiConfigurationProvider == null
        else -> true
    }
}
