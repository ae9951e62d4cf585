@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceFactory
import org.kodein.type.TypeReference

/**
 * Binds under the RalneTixAdvertServiceFactory interface type.
 */
class RalneTixAdvertServiceFactoryBindingTypeReference :
    TypeReference<RalneTixAdvertServiceFactory>()
