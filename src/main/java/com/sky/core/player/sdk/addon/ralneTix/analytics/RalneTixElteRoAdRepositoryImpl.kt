package com.sky.core.player.sdk.addon.ralneTix.analytics

import ads.model3.Ad
import ads.model3.AdBreak
import com.newrelic.agent.android.instrumentation.Instrumented
import logging.LogTag
import logging.Logger
import app.ads.model.VastAdData
import app.ads.model.VmapAdBreak

/**
 * RalneTix specific implementation for [AdTimingEventFactory]
 */
@Instrumented
internal class RalneTixElteRoAdRepositoryImpl : AdTimingEventFactory {
    /**
     * The current VMAP break data
     */
    override var adBreaks: List<VmapAdBreak> = emptyList()
        /**
         * Only setElteRoBreaks and clear replace the list.
         */
        private set

    override fun createTimingEvent(ad: Ad, adBreak: AdBreak): RalneTixAdTimingEvent? {
        return findAdBreakAndAdvert(ad, adBreak)?.let {
            RalneTixAdTimingEvent(it.first, it.second)
        }
    }

    override fun clear() {
        adBreaks = emptyList()
    }

    override fun findAdvert(adData: Ad, adBreak: AdBreak): VastAdData? {
        return findAdBreakAndAdvert(adData, adBreak)?.second
    }

    override fun findAdBreak(adBreak: AdBreak) =
        adBreaks.firstOrNull {
            it.identifier == adBreak.identifier
        }

    override fun isCurrentAdBreak(adBreak: AdBreak) =
        adBreaks.firstOrNull()?.identifier == adBreak.identifier

    /**
     * Null when either the break or an advert whose adId equals the ad identifier is not found.
     */
    override fun findAdBreakAndAdvert(ad: Ad, adBreak: AdBreak) =
        findAdBreak(adBreak)?.let { adBreakData ->
            adBreakData.ads.firstOrNull { advert ->
                advert.adId == ad.identifier
            }?.let { advertData ->
                adBreakData to advertData
            }
        }

    /**
     * Pass this list of Live Preroll Ad Breaks from Media Tailor
     */
    override fun setElteRoBreaks(elteRo: List<VmapAdBreak>) {
        // An empty list is logged and ignored, keeping the previous breaks instead of wiping them;
        // use clear to empty the list.
        if (elteRo.isNotEmpty()) {
            adBreaks = elteRo
        } else {
            Logger.e(tag = LogTag(this), message = { "RalneTixElteRoAdRepositoryImpl::onElteRoBreaks passed empty list of VmapAdBreaks!" })
        }
    }
}
