@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAdTrackingDispatcherFactory
import org.kodein.type.TypeReference

/**
 * Same target type as RalneTixAdTrackingDispatcherFactoryTypeRef; tokens are interchangeable.
 */
class AdTrackingDispatcherFactoryTypeRef : TypeReference<RalneTixAdTrackingDispatcherFactory>()
