package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak

/**
 * RalneTix specific implementation for [RalneTixElteRoAdRepository]
 */
internal class RalneTixElteRoAdRepositoryImpl(
    private val logger: NativeLogger
) : RalneTixElteRoAdRepository {
    /**
     * The current VMAP break data; only onElteRoBreaks and clearAdBreaks replace the list.
     */
    private var adBreaks: List<VmapAdBreak> = emptyList()

    override fun obtainElteRoAdBreaks(): List<VmapAdBreak> = adBreaks

    override fun getAdTimingEventFor(ad: AdData, adBreak: AdBreakData): RalneTixAdTimingEvent? {
        return obtainElteRoAdPair(ad, adBreak)?.let {
            RalneTixAdTimingEvent(it.first, it.second)
        }
    }

    override fun clearAdBreaks() {
        adBreaks = emptyList()
    }

    override fun getVastAd(adData: AdData, adBreak: AdBreakData): VastAdData? {
        return obtainElteRoAdPair(adData, adBreak)?.second
    }

    override fun getVmapAdBreak(adBreak: AdBreakData): VmapAdBreak? =
        adBreaks.firstOrNull {
            it.identifier == adBreak.identifier
        }

    override fun isLastAdBreak(adBreak: AdBreakData): Boolean =
        adBreaks.lastOrNull()?.identifier == adBreak.identifier

    /**
     * Null when either the break or an advert whose adId equals the ad identifier is not found.
     */
    override fun obtainElteRoAdPair(ad: AdData, adBreak: AdBreakData): Pair<VmapAdBreak, VastAdData>? =
        getVmapAdBreak(adBreak)?.let { adBreakData ->
            adBreakData.ads.firstOrNull { advert ->
                advert.adId == ad.identifier
            }?.let { advertData ->
                adBreakData to advertData
            }
        }

    /**
     * Pass this list of Live Preroll Ad Breaks from Media Tailor
     */
    override fun onElteRoBreaks(elteRo: List<VmapAdBreak>) {
        // An empty list is logged and ignored, keeping the previous breaks instead of wiping them;
        // use clearAdBreaks to empty the list.
        if (elteRo.isNotEmpty()) {
            adBreaks = elteRo
        } else {
            logger.error("RalneTixElteRoAdRepositoryImpl::onElteRoBreaks passed empty list of VmapAdBreaks!")
        }
    }
}
