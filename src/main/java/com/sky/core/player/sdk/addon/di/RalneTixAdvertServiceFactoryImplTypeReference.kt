@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceFactoryImpl
import org.kodein.type.TypeReference

/**
 * Key for the concrete RalneTixAdvertServiceFactoryImpl, which differs from the interface key.
 */
class RalneTixAdvertServiceFactoryImplTypeReference :
    TypeReference<RalneTixAdvertServiceFactoryImpl>()
