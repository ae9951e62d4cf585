package com.sky.core.player.sdk.addon.ralneTix.analytics

import app.ads.model.VmapAdBreak

/**
 * Builds one tracker per live preroll session, each with its own tracking dispatcher.
 */
internal class ElteRoAnalyticsSessionFactoryImpl(
    private val ralneTixAdTrackingDispatcherFactory: RalneTixAdTrackingDispatcherFactory
) : ElteRoAnalyticsSessionFactory {

    override fun createSession(
        elteRoVmapBreaks: List<VmapAdBreak>,
        disablePreInit: Boolean
    ): RalneTixElteRoSession {
        // Uses the dispatcher factory's default caching setting, unlike the main asset factory,
        // which passes disablePreInit.
        val trackingDispatcher = ralneTixAdTrackingDispatcherFactory.createDispatcher()
        return RalneTixAdTracker(elteRoVmapBreaks, trackingDispatcher)
    }

}
