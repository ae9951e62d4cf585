@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListener
import org.kodein.type.TypeReference

/**
 * Binds under the RalneTixAnalyticsSessionListener interface type.
 */
class RalneTixAnalyticsSessionListenerBindingTypeReference :
    TypeReference<RalneTixAnalyticsSessionListener>()
