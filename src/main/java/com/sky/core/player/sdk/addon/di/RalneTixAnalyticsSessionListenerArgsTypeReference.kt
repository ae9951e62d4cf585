@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListenerArgs
import org.kodein.type.TypeReference

/**
 * Reified RalneTixAnalyticsSessionListenerArgs key, the argument type passed to the listener
 * factory.
 */
class RalneTixAnalyticsSessionListenerArgsTypeReference :
    TypeReference<RalneTixAnalyticsSessionListenerArgs>()
