@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.draroVan.DraroVanAddon
import org.kodein.type.TypeReference

/**
 * Binds under the DraroVanAddon interface type.
 */
class DraroVanAddonBindingTypeReference : TypeReference<DraroVanAddon>()
