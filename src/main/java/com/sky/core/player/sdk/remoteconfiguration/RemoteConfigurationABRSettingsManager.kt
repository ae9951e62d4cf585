package com.sky.core.player.sdk.remoteconfiguration

import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyConfig
import com.sky.core.player.sdk.common.AdaptiveBitrateFlag
import com.sky.core.player.sdk.common.PlayerSettingsType
import com.sky.core.player.sdk.common.RemoteConfigPlayerSettingsChecker
import com.sky.core.player.sdk.util.BuildPropProvider

import logging.Log

/***
 * This is the class that is responsible for resolving the remote configuration and
 * translating the settings into a polished concrete [AdaptiveBitrateStrategyConfig] for
 * other components to use.
 * It is only for resolving the remote configuration(s) into a common class for
 * configuring the player.
 * @param[configCache] [ConfigurationCache] The remote configuration cache
 * @param[buildPropProvider] [BuildPropProvider] Android device properties
 * @param[determineAdaptiveBitrateStrategyConfigViaRemoteConfig] [Boolean] Should we apply the remote configuration? If false the class will basically do nothing and return null
 * @param[throwAsSafeguard] [Boolean] The caller should say if it is their intent to apply remote configuration to the driving ABR settings.
 * If the param determineAdaptiveBitrateStrategyConfigViaRemoteConfig is set to use remote configuration and this param is set to true we throw an
 * [IllegalArgumentException].
 */
internal class RemoteConfigurationABRSettingsManager(
    private val configCache: ConfigurationCache,
    private val buildPropProvider: BuildPropProvider,
    private val determineAdaptiveBitrateStrategyConfigViaRemoteConfig: Boolean,
    throwAsSafeguard: Boolean
) {
    companion object {
        private const val TAG = "RemoteConfigurationABRSettingsManager"
    }

    init {
        // Both flags true is rejected at construction, so the manager never drives ABR when the
        // caller asked for the safeguard.
        if (determineAdaptiveBitrateStrategyConfigViaRemoteConfig && throwAsSafeguard) {
            throw IllegalArgumentException("Should not drive ABR strategy with remote config!!!")
        }
    }

    // lock the cache on first access so later fetches are held as pending
    private val remoteConfigAndFailover by lazy {
        // Locks before reading, so every call on this instance sees the same configuration even if
        // a fetch finishes later.
        configCache.lock()
        configCache.getConfigAndFailure()
    }

    // The method that is called to get the resolved abr strategy from the remote config.
    internal fun obtainAdaptiveBitrateStrategyConfig(): AdaptiveBitrateStrategyConfig? {
        // get the remote config, this should never be null
        val remoteConfig = remoteConfigAndFailover.first
        val failureReason = remoteConfigAndFailover.second

        val remoteConfigPlayerSettingsChecker = RemoteConfigPlayerSettingsChecker(remoteConfig)
        // The failure is only logged; the retained configuration is still used.
        failureReason?.let { Log.w(TAG) { "remote config exception: $it" } }
        // Returns null when remote config is disabled, even though the cache was locked on first
        // access.
        if (!determineAdaptiveBitrateStrategyConfigViaRemoteConfig) {
            return null
        } else {
            // If heuristics are not allowed, the DEFAULT strategy with no feature flags is
            // returned rather than null.
            if (remoteConfigPlayerSettingsChecker.shouldAllowPlayerSetting(PlayerSettingsType.HEURISTICS, buildPropProvider)) {
                Log.i(TAG) { "vpt-397 obtainAdaptiveBitrateStrategyConfig will apply remote config ${remoteConfig.source} " +
                        "PlayerSettingsType.HEURISTICS to session options" }

                // permitted, get how the ABR strategy should be configured
                val abrStrategy = AdaptiveBitrateStrategy.HEURISTICS
                val featureFlags = AdaptiveBitrateFlag.noFlags()
                // A flag is added only when a settings type with the same non-null id exists and
                // is allowed; flags without a matching id are left out.
                AdaptiveBitrateFlag.allFlags().forEach { flag ->
                    PlayerSettingsType.entries
                        .firstOrNull {
                                it.id != null &&
                                        it.id == flag.id &&
                                        remoteConfigPlayerSettingsChecker.shouldAllowPlayerSetting(it, buildPropProvider)
                        }
                        ?.let { _ ->
                            featureFlags.add(flag)
                        }
                }

                return AdaptiveBitrateStrategyConfig(abrStrategy, featureFlags)
            } else {
                // not permitted
                return AdaptiveBitrateStrategyConfig(AdaptiveBitrateStrategy.DEFAULT, AdaptiveBitrateFlag.noFlags())
            }

        }
    }
}
