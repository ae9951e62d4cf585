package com.sky.core.player.sdk.addon.ralneTix.analytics

import ads.model3.Ad
import ads.model3.AdBreak

/**
 * Repository for holding ad timing events.
 */
internal interface AdTimingEventFactory {

    /**
     * Create ad timing event.
     *
     * @param ad Ad data.
     * @param adBreak Ad break data.
     * @return Ad timing event.
     */
    fun createTimingEvent(
        ad: Ad,
        adBreak: AdBreak
    ): RalneTixAdTimingEvent?
}
