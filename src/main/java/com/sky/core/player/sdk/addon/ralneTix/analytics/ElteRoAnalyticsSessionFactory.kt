package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak

/**
 * Builds the tracking session for the live preroll breaks a session returned.
 */
internal interface ElteRoAnalyticsSessionFactory {
    fun createSession(
        elteRoVmapAdBreaksFromSession: List<VmapAdBreak>,
        isManifestAdsDisabled: Boolean
    ): RalneTixElteRoAnalyticsSession
}
