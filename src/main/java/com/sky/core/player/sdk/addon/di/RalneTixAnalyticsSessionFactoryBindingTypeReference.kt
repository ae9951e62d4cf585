@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionFactory
import org.kodein.type.TypeReference

/**
 * Binds under the RalneTixAnalyticsSessionFactory interface type.
 */
class RalneTixAnalyticsSessionFactoryBindingTypeReference :
    TypeReference<RalneTixAnalyticsSessionFactory>()
