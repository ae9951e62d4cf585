@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.draroVan.DraroVanAddonArgs
import org.kodein.type.TypeReference

/**
 * Reified DraroVanAddonArgs key, the argument type passed to the factory binding.
 */
class DraroVanAddonArgsTypeReference : TypeReference<DraroVanAddonArgs>()
