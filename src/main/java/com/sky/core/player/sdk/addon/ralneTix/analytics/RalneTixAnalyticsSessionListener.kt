package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import errors.PlayerError
import kotlin.time.Duration

/**
 * Receives the events of a [RalneTixAnalyticsSession]: the ad break list, entry and exit of ad
 * breaks and adverts as the playhead moves, the tracking beacons once they are reported, and the
 * session's tracking failures, cooldowns and retries.
 */
internal interface RalneTixAnalyticsSessionListener : RalneTixAdRepositoryListener {
    fun notifySSAISessionReleased()

    fun onAdvertBreakStart(adBreak: VmapAdBreak)

    fun onAdvertBreakEnd(adBreak: VmapAdBreak)

    fun onAdvertStart(advert: VastAdData, adBreak: VmapAdBreak)

    fun onAdvertEnd(advert: VastAdData, adBreak: VmapAdBreak)

    fun onAdvertTrackingFailed(error: Throwable)

    fun onElteRoVmapAdBreaksReceived(elteRoAdBreaks: List<VmapAdBreak>)

    fun onReportAdBreakStart(adBreak: VmapAdBreak)

    fun onReportAdvertStart(advert: VastAdData, adBreak: VmapAdBreak)

    fun onReportCompanionQuartileReached(quartile: Quartile, adData: CompanionAdData, adBreak: CompanionAdBreakData)

    fun onReportQuartileReached(quartile: Quartile, adData: AdData, adBreak: AdBreakData)

    fun onTrackingUpdateCooldownReceived(cooldown: Duration)

    fun sessionWillRetry(error: PlayerError)
}
