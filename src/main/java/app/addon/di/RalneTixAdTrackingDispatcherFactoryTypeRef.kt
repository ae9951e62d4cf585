/*
 * Captures RalneTixAdTrackingDispatcherFactory, the same type AdTrackingFactoryTypeRef and
 * AdTrackingDispatcherFactoryTypeRef capture, for a Kodein token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAdTrackingDispatcherFactory
import org.kodein.type.TypeReference

class RalneTixAdTrackingDispatcherFactoryTypeRef : TypeReference<RalneTixAdTrackingDispatcherFactory>()
