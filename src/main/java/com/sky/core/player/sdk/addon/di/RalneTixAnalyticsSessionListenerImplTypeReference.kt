@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListenerImpl
import org.kodein.type.TypeReference

/**
 * Key for the concrete RalneTixAnalyticsSessionListenerImpl, which differs from the listener
 * interface key.
 */
class RalneTixAnalyticsSessionListenerImplTypeReference :
    TypeReference<RalneTixAnalyticsSessionListenerImpl>()
