/*
 * Holds the DI container and configuration, passed together as one resolution argument.
 */
package com.sky.core.player.sdk.addon.draroVan

import com.sky.core.player.addon.common.AddonConfiguration
import org.kodein.di.DI

class DraroVanAddonArgs(
    val di: DI,
    val adobeMediaConfiguration: AddonConfiguration
)
