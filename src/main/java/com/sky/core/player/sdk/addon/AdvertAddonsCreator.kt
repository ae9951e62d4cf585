/*
 * Builds the SSAI advert addons for a playback from an advertising configuration and a playback
 * type. getAutomaticSSAIAdvertAddons gives an empty list unless a VAC URL is set and the SSAI
 * configuration provider resolves a config for the playback type. For an AutomaticRalneTix config
 * it adds a RalneTixAddon, whose service provider is chosen by automaticRalneTixServiceProvider.
 * For any resolved config it then appends a SeekAdBreakPolicy, whose seek rules come from
 * getAdsRulesByConfiguration. The injector given at construction is passed to every provider and
 * addon created here.
 */
package com.sky.core.player.sdk.addon

import adbreak.policy.AdBreakSeekRules
import adbreak.policy.SeekAdBreakPolicy
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAddon
import com.sky.core.player.sdk.addon.ralneTix.provider.AutomaticMTServiceProvider
import com.sky.core.player.sdk.addon.ralneTix.provider.RalneTixServiceProvider
import com.sky.core.player.sdk.addon.ralneTix.provider.ProxyMTServiceProvider
import com.sky.core.player.sdk.common.ovp.PlaybackType
import ads.model.RalneTixConfig
import com.sky.core.player.addon.common.ads.SSAIConfiguration
import di.aware.DiContextAware

@Instrumented
open class AdvertAddonsCreator(private val injector: DiContextAware) {

    /**
     * With the VAM proxy enabled the proxy provider is used, else the automatic one; both use the
     * "ralneTix" name.
     */
    private fun automaticRalneTixServiceProvider(config: RalneTixConfig.ProxyMode.AutomaticRalneTix): RalneTixServiceProvider {
        return if (config.enableVAMProxy) {
            ProxyMTServiceProvider(injector, config, "ralneTix")
        } else {
            AutomaticMTServiceProvider(injector, config, "ralneTix")
        }
    }

    /**
     * Copies ignoreWatchedFlag and the playback threshold from adBreakPolicyConfiguration into
     * AdBreakSeekRules. When no policy configuration is set, AdBreakSeekRules is built with its
     * own defaults.
     */
    private fun getAdsRulesByConfiguration(advertisingConfig: AdvertisingConfiguration): AdBreakSeekRules {
        return advertisingConfig.adBreakPolicyConfiguration?.let {
            // The threshold is passed through unchanged, so the rules receive a value in seconds.
            val contentPlaybackThresholdInSeconds = it.contentPlaybackThresholdInSeconds
            val ignoreWatchedFlag = it.ignoreWatchedFlag
            AdBreakSeekRules(
                ignoreWatchedFlag = ignoreWatchedFlag,
                contentPlaybackThreshold = contentPlaybackThresholdInSeconds,
            )
        } ?: AdBreakSeekRules()
    }

    open fun getAutomaticSSAIAdvertAddons(
        advertisingConfig: AdvertisingConfiguration,
        playbackType: PlaybackType
    ): List<Addon> {

        // A null vacUrl leaves the function early with an empty list, before the provider is
        // consulted. A null provider, or a null config for this playback type, also ends in an
        // empty list.
        return (advertisingConfig.takeIf { it.vacUrl != null } ?: return emptyList())
            .ssaiConfigurationProvider?.configurationForType(playbackType)?.let { config ->
                mutableListOf<Addon>().apply {
                    // Only AutomaticRalneTix configs add a RalneTixAddon; other config types
                    // still get the seek policy below.
                    when (config) {
                        is RalneTixConfig.ProxyMode.AutomaticRalneTix -> automaticRalneTixServiceProvider(config).also {
                            add(
                                RalneTixAddon(
                                    // The add-on takes the add-on generation's form of the same configuration.
                                    configuration = SSAIConfiguration.RalneTix.AutomaticRalneTix(
                                        config.proxyHost, config.enableVAMProxy, config.enableDebug
                                    ),
                                    preferredMediaType = advertisingConfig.preferredMediaType,
                                    injector = injector,
                                    serviceProvider = it
                                )
                            )
                        }

                        else -> Unit
                    }
                    // Added for every resolved configuration, after any RalneTixAddon, so the
                    // list holds one or two addons.
                    add(SeekAdBreakPolicy(rules = getAdsRulesByConfiguration(advertisingConfig)))
                }
            } ?: emptyList()
    }
}
