package com.sky.core.player.sdk.addon.ralneTix.analytics

import ads.model.AdTrackingSource
import app.ads.model.VmapAdBreak
import app.ads.model.VmapCompanionAdBreakData
import app.ads.model.VmapNonLinearAdData

/**
 * Represents a listener for ad manager business logic that contains info about the vmap ads.
 */
internal interface VmapAdsListener {

    /**
     * Execute on received vmap ads.
     *
     * @param vmapAdBreaks Ad break tracking data.
     * @param adBreakSource Ad break source.
     * @param vmapNonLinearAdData non linear data
     */
    fun onVmapAdsReceived(
        vmapAdBreaks: Collection<VmapAdBreak>,
        vmapNonLinearAdData: Collection<VmapNonLinearAdData>,
        vmapCompanionAdBreakData: Collection<VmapCompanionAdBreakData>,
        adBreakSource: AdTrackingSource
    )
}
