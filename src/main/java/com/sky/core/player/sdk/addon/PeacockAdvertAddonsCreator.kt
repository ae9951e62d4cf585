package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.internal.di.AddonInjector
import com.sky.core.player.addon.common.playout.CommonPlaybackType

/**
 * [AdvertAddonsCreator] implementation for [Proposition.Peacock]
 *
 * @param addonFactoryConfiguration Configuration that can be used by this class when creating Advert Addons
 * @param injector AddonInjector that can be used by this class when creating Advert Addons
 */
class PeacockAdvertAddonsCreator(
    @JvmField val addonFactoryConfiguration: AddonFactoryConfiguration,
    @JvmField val injector: AddonInjector
) : AdvertAddonsCreator(addonFactoryConfiguration, injector) {
    /**
     * Returns the advert-related addons for the specified advertising configuration and playback type.
     *
     * When a VAC url is present, the SSAI configuration for [playbackType] is resolved.
     * The returned list is always empty.
     */
    override fun getManualSSAIAdvertAddons(
        advertisingConfig: AdvertisingConfiguration,
        playbackType: CommonPlaybackType
    ): List<Addon> {
        // A null VAC url skips SSAI resolution entirely; either branch ends in an empty list.
        return when {
            advertisingConfig.vacUrl != null -> {
                // The when has no branch besides else, so the resolved configuration, or null,
                // always yields an empty list.
                when (val ssaiConfig = advertisingConfig.ssaiConfigurationProvider?.configurationForType(playbackType)) {

                    else -> emptyList()
                }
            }

            else -> emptyList()
        }
    }
}
