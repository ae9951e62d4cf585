package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

/**
 * Repository for holding ad timing events.
 */
internal interface RalneTixAdRepository {

    /**
     * Get the ad timing event of an ad within an ad break.
     *
     * @param ad Ad data.
     * @param adBreak Ad break data.
     * @return Ad timing event, null when the break or the ad is unknown.
     */
    fun getAdTimingEventFor(
        ad: AdData,
        adBreak: AdBreakData
    ): RalneTixAdTimingEvent?
}
