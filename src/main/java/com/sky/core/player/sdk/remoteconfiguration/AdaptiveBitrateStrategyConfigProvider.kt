/*
 * Decides the adaptive bitrate strategy from a remote configuration snapshot. The first call to
 * obtainAdaptiveBitrateStrategyConfig locks the fetcher and memoizes its configuration and error
 * pair, so each later call on the same instance sees that same snapshot. Without the client's
 * opt-in the result is null; otherwise the HEURISTICS setting chooses between a heuristics
 * strategy with the enabled flags and a default strategy with no flags.
 */
package com.sky.core.player.sdk.remoteconfiguration

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.AdaptiveBitrateFlag
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyConfig
import com.sky.core.player.sdk.common.PlayerSettingsType
import com.sky.core.player.sdk.common.RemoteConfigCapabilityChecker
import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException
import com.sky.core.player.sdk.util.BuildPropProvider
import logging.Logger
import logging.logTag

@Instrumented
class AdaptiveBitrateStrategyConfigProvider(
    private val configCache: RemoteConfigurationFetcher,
    private val buildPropProvider: BuildPropProvider,
    private val determineAdaptiveBitrateStrategyConfigViaRemoteConfig: Boolean,
    throwAsSafeguard: Boolean
) {
    private val logTag = logTag()

    init {
        if (determineAdaptiveBitrateStrategyConfigViaRemoteConfig) {
            // require throws IllegalArgumentException at construction when remote-config-driven
            // ABR is requested and throwAsSafeguard is also true.
            require(!throwAsSafeguard) {
                "Should not drive ABR strategy with remote config!!!"
            }
        }
    }

    /**
     * Kotlin's default lazy is synchronized, so the fetcher is locked and read at most once per
     * instance, even under concurrent calls.
     */
    private val configLazy = lazy { lockAndGetConfig() }

    private fun getCachedConfig(): Pair<RemoteConfiguration, RemoteConfigurationException?> {
        val config by configLazy
        return config
    }

    private fun lockAndGetConfig(): Pair<RemoteConfiguration, RemoteConfigurationException?> {
        // With InMemoryConfigurationCache, locking makes later fetch results wait as pending until
        // unlock, so the pair read here stays the cache's current value.
        configCache.lock()
        return configCache.getConfigurationResult()
    }

    fun obtainAdaptiveBitrateStrategyConfig(): AdaptiveBitrateStrategyConfig? {
        // The snapshot is read, and the fetcher locked, even when the client has not opted in and
        // null is returned below.
        val (configuration, configException) = getCachedConfig()

        val capabilityChecker = RemoteConfigCapabilityChecker(configuration)

        // An error is only logged; the configuration in the pair is still used.
        if (configException != null) {
            Logger.e(logTag, "remote config exception: $configException")
        }

        if (!determineAdaptiveBitrateStrategyConfigViaRemoteConfig) {
            // the client has not opted into obtaining the ABR config via RC
            return null
        } else {
            val abrViaRemoteConfigStrategy =
                if (capabilityChecker.isPlayerSettingEnabled(PlayerSettingsType.HEURISTICS, buildPropProvider)) {
                    Logger.i(
                        logTag,
                        "vpt-397 obtainAdaptiveBitrateStrategyConfig will apply " +
                            "remote config ${configuration.source} " +
                            "PlayerSettingsType.HEURISTICS to session options"
                    )

                    val abrViaRemoteConfigFlags = AdaptiveBitrateFlag.noFlags()
                    // A flag is added when some PlayerSettingsType has the same id and is enabled;
                    // if no setting id matches any flag, the result is HEURISTICS with an empty
                    // flag set.
                    for (flag in AdaptiveBitrateFlag.allFlags()) {
                        if (PlayerSettingsType.entries.any {
                                it.id == flag.id &&
                                    capabilityChecker.isPlayerSettingEnabled(it, buildPropProvider) }) {
                            abrViaRemoteConfigFlags.add(flag)
                        }
                    }

                    AdaptiveBitrateStrategyConfig(
                        strategy = AdaptiveBitrateStrategy.HEURISTICS,
                        flags = abrViaRemoteConfigFlags
                    )
                } else {
                    AdaptiveBitrateStrategyConfig(
                        strategy = AdaptiveBitrateStrategy.DEFAULT,
                        flags = AdaptiveBitrateFlag.noFlags()
                    )
                }
            return abrViaRemoteConfigStrategy
        }
    }
}
