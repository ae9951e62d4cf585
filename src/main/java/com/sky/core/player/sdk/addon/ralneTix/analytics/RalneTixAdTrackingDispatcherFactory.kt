package com.sky.core.player.sdk.addon.ralneTix.analytics

/**
 * Builds a [RalneTixAdTrackingDispatcher]; with caching enabled, events for ads that have no
 * tracking beacons yet are held back until the beacons arrive.
 */
internal interface RalneTixAdTrackingDispatcherFactory {
    fun createDispatcher(enableCaching: Boolean = false): RalneTixAdTrackingDispatcher
}
