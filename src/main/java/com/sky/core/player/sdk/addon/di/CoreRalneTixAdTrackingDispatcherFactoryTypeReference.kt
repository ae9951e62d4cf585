@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAdTrackingDispatcherFactory
import org.kodein.type.TypeReference

/**
 * Subclassing captures RalneTixAdTrackingDispatcherFactory as a reified type, which Kodein uses
 * as the key for this binding.
 */
class CoreRalneTixAdTrackingDispatcherFactoryTypeReference :
    TypeReference<RalneTixAdTrackingDispatcherFactory>()
