package com.sky.core.player.sdk.addon.draroVan

import addon.ads.AddonFactory2
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * Creates a late binding addon.
 *
 * @param di The Kodein dependency injection container.
 * @param addonConfiguration The configuration of the addon to bind late.
 *
 */
fun create(di: DI, addonConfiguration: AddonFactory2): DraroVanAddon {
    val params = DraroVanAddonParams(
        di = di,
        adobeMediaConfiguration = addonConfiguration
    )
    // Resolved from a DI binding that takes these params as its argument; the delegate resolves on
    // first read, at the return.
    val draroVanAddon: DraroVanAddon by di.instance(arg = params)
    return draroVanAddon
}
