package com.sky.core.player.sdk.addon

import com.sky.core.player.sdk.addon.adobe.AdobeMediaAddon

/**
 * Entry point for initializing the addons [AdobeMediaAddon]
 */
object AddonInitializer {

    /**
     * Register the addons for which the configuration is present in the [AddonFactoryConfiguration]
     *
     * @param addonFactoryConfiguration The configuration which is responsible for addon registration
     */
    fun init(addonFactoryConfiguration: AddonFactoryConfiguration) {
        registerAddonsIfConfigured(addonFactoryConfiguration)
    }

    /**
     * The when is an expression, so each branch must yield a value, and the else branch gives
     * Unit.
     */
    private fun registerAddonsIfConfigured(
        addonFactoryConfiguration: AddonFactoryConfiguration
    ) = when { // use this with each addon
        // Only the Adobe Media addon is decided here, and it is registered only when its
        // configuration is non-null; with no configuration the call does nothing.
        addonFactoryConfiguration.adobeMediaConfiguration != null -> {
            AdobeMediaAddon.register()
        }

        else -> Unit
    }
}
