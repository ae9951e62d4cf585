@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionFactoryImpl
import org.kodein.type.TypeReference

/**
 * Key for the concrete RalneTixAnalyticsSessionFactoryImpl.
 */
class RalneTixAnalyticsSessionFactoryImplTypeReference :
    TypeReference<RalneTixAnalyticsSessionFactoryImpl>()
