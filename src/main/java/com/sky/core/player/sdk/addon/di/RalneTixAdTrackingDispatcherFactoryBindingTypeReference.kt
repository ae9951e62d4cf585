@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAdTrackingDispatcherFactory
import org.kodein.type.TypeReference

/**
 * Same RalneTixAdTrackingDispatcherFactory key as the Core reference, used for the RalneTix
 * binding of the interface.
 */
class RalneTixAdTrackingDispatcherFactoryBindingTypeReference :
    TypeReference<RalneTixAdTrackingDispatcherFactory>()
