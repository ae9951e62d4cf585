package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.ads.SSAIConfiguration.RalneTix.ManualRalneTix
import com.sky.core.player.addon.common.ads.SSAIConfiguration.VelnoDex
import com.sky.core.player.addon.common.internal.di.AddonInjector
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.sdk.addon.adbreakpolicy.AdBreakPolicyAddon
import com.sky.core.player.sdk.addon.adbreakpolicy.AdBreakPolicyAddonImpl
import com.sky.core.player.sdk.addon.adbreakpolicy.AdBreakSeekRules
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAddon
import com.sky.core.player.sdk.addon.ralneTix.provider.ManualMTServiceProvider
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAdvertAddOn

/**
 * [AdvertAddonsCreator] implementation for [Proposition.NOWTV]
 *
 * @param addonFactoryConfiguration Configuration that can be used by this class when creating Advert Addons
 * @param injector AddonInjector that can be used by this class when creating Advert Addons
 */
class NowTvAdvertAddonsCreator(
    @JvmField val addonFactoryConfiguration: AddonFactoryConfiguration,
    @JvmField val injector: AddonInjector
) : AdvertAddonsCreator(addonFactoryConfiguration, injector) {

    /**
     * Resolves the SSAI configuration for the given [playbackType] and returns the advert-related addons,
     * which is always an empty list.
     */
    override fun getManualSSAIAdvertAddons(
        advertisingConfig: AdvertisingConfiguration,
        playbackType: CommonPlaybackType
    ): List<Addon> {
        // The resolved configuration is discarded, so this call has no effect on the result; the
        // method always returns an empty list.
        advertisingConfig.ssaiConfigurationProvider?.configurationForType(playbackType)
        return emptyList()
    }

    /**
     * Builds two addons in order: the RalneTix addon with a manual service provider that shares
     * the same config and injector, then the ad break policy addon.
     */
    private fun ssaiRalneTixAddons(
        advertisingConfig: AdvertisingConfiguration,
        ssaiConfig: ManualRalneTix
    ) = listOf(
        RalneTixAddon(
            ssaiConfig = ssaiConfig,
            mediaType = advertisingConfig.preferredMediaType,
            addonInjector = injector,
            serviceProvider = ManualMTServiceProvider(
                ssaiConfig,
                injector
            )
        ),
        createAdBreakRulesAddOn(advertisingConfig)
    )

    /**
     * Builds the VelnoDex addon with the app proposition and preferred media type, followed by the
     * ad break policy addon.
     */
    private fun ssaiVelnodexAddons(
        advertisingConfig: AdvertisingConfiguration,
        ssaiConfig: VelnoDex
    ) = listOf(
        VelnoDexAdvertAddOn(
            ssaiConfig,
            addonFactoryConfiguration.appConfiguration.proposition,
            advertisingConfig.preferredMediaType,
            injector
        ),
        createAdBreakRulesAddOn(advertisingConfig)
    )

    /**
     * When no ad break policy configuration is given, AdBreakSeekRules falls back to its own
     * default threshold instead of failing.
     */
    private fun createAdBreakRulesAddOn(
        advertisingConfig: AdvertisingConfiguration
    ): AdBreakPolicyAddon = AdBreakPolicyAddonImpl(
        advertisingConfig.adBreakPolicyConfiguration?.let {
            // Only the content playback threshold is copied from the configuration, in seconds, so
            // other rule fields keep their defaults.
            AdBreakSeekRules(
                contentPlaybackThresholdInSeconds = it.contentPlaybackThresholdInSeconds
            )
        } ?: AdBreakSeekRules())
}
