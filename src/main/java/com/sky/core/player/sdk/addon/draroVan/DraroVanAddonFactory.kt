/*
 * Wraps the inputs into one argument object, then resolves the addon from DI.
 */
package com.sky.core.player.sdk.addon.draroVan

import com.sky.core.player.addon.common.AddonConfiguration
import org.kodein.di.DI
import org.kodein.di.instance

fun createDraroVanAddon(di: DI, addonConfiguration: AddonConfiguration): DraroVanAddon {
    val args = DraroVanAddonArgs(di, addonConfiguration)
    // The delegate resolves lazily, when the return reads it.
    val draroVanAddon: DraroVanAddon by di.instance(arg = args)
    return draroVanAddon
}
