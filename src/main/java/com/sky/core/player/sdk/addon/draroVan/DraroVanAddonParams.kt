package com.sky.core.player.sdk.addon.draroVan

import addon.ads.AddonFactory2
import org.kodein.di.DI

/**
 * Parameters for creating a [DraroVanAddon] instance.
 *
 * @property di The Kodein dependency injection container.
 * @property adobeMediaConfiguration The configuration for the Adobe Media addon.
 *
 */
class DraroVanAddonParams(
    private val di: DI,
    internal val adobeMediaConfiguration: AddonFactory2
)
