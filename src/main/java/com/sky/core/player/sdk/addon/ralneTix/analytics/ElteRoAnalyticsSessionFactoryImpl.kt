/*
 * Builds an ElteRo analytics session from the given ad breaks. Each session gets a new tracking
 * dispatcher from the factory, and all sessions share the logger.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak

internal class ElteRoAnalyticsSessionFactoryImpl(
    private val nativeLogger: NativeLogger,
    private val ralneTixAdTrackingDispatcherFactory: RalneTixAdTrackingDispatcherFactory
) : ElteRoAnalyticsSessionFactory {

    override fun createSession(
        elteRoVmapAdBreaksFromSession: List<VmapAdBreak>,
        isManifestAdsDisabled: Boolean
    ): RalneTixElteRoAnalyticsSession {
        // No argument is passed, so the factory interface's default for enableCaching applies.
        val trackingDispatcher = ralneTixAdTrackingDispatcherFactory.createDispatcher()
        return RalneTixElteRoAnalyticsSessionImpl(elteRoVmapAdBreaksFromSession, trackingDispatcher, nativeLogger)
    }

}
