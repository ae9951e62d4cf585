/*
 * Captures RalneTixAnalyticsSessionListener, the same type RalneTixSessionListenerTypeRef
 * captures, so Kodein can build a type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListener
import org.kodein.type.TypeReference

class RalneTixAnalyticsSessionListenerTypeRef : TypeReference<RalneTixAnalyticsSessionListener>()
