/*
 * Converts ad break data into Helio AdBreak objects, each paired with its source data.
 * mapAdBreaksToHelioAdBreaks calls adBreakToHelioAdBreak for each break. A thrown Exception goes
 * to the matching callback and drops only that break or ad, so the rest of the batch still
 * converts.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import com.comcast.helio.ads.AdBreak
import com.google.android.exoplayer2.util.Util
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.sdk.ads.filterNonEmpty

class CSAIAdBreakMapperImpl(
    override var onHelioAdBreakCreationError: (adBreakData: AdBreakData, throwable: Exception) -> Unit,
    override var onHelioAdCreationError: (adBreakData: AdBreakData, adData: AdData, throwable: Exception) -> Unit,
) : BaseAdBreakMapper() {

    private fun adBreakToHelioAdBreak(
        adBreakData: AdBreakData,
        signal: Pair<Long, String>? = null
    ) = adBreakData.run {
        val helioAdBreakId = createHelioAdBreakId(adBreakData)

        // Ads that fail to convert are reported and left out of the break
        val helioAds = adBreakData.ads.mapNotNull { adData ->
            try {
                adDataToHelioAd(adData)
            } catch (exception: Exception) {
                onHelioAdCreationError(adBreakData, adData, exception)
                null
            }
        }

        // Start time is held in milliseconds but passed in microseconds, so 1500 ms becomes
        // 1,500,000. Only the signal's String part is used, and it is null when there is no
        // signal.
        AdBreak(
            helioAdBreakId,
            helioAds,
            Util.msToUs(startTime),
            signal?.second
        )
    }

    /**
     * The returned pairs keep the input order, so callers can match each Helio break back to its
     * AdBreakData.
     */
    override fun mapAdBreaksToHelioAdBreaks(adBreaks: List<AdBreakData>, signal: Pair<Long, String>?) =
        adBreaks.filterNonEmpty().mapNotNull { adBreak ->
            try {
                adBreakToHelioAdBreak(adBreak, signal) to adBreak
            } catch (exception: Exception) {
                onHelioAdBreakCreationError(adBreak, exception)
                null
            }
        }
}
