@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListener
import org.kodein.type.TypeReference

/**
 * Same target type as RalneTixAnalyticsSessionListenerTypeRef; either yields an equal token.
 */
class RalneTixSessionListenerTypeRef : TypeReference<RalneTixAnalyticsSessionListener>()
