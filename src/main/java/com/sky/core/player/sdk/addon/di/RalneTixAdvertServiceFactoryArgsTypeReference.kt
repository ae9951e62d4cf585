@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceFactoryArgs
import org.kodein.type.TypeReference

/**
 * Reified RalneTixAdvertServiceFactoryArgs key, the argument type passed to the factory
 * binding.
 */
class RalneTixAdvertServiceFactoryArgsTypeReference :
    TypeReference<RalneTixAdvertServiceFactoryArgs>()
