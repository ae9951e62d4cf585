@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.draroVan.DraroVanAddonImpl
import org.kodein.type.TypeReference

/**
 * Key for the concrete DraroVanAddonImpl, which differs from the interface key.
 */
class DraroVanAddonImplTypeReference : TypeReference<DraroVanAddonImpl>()
