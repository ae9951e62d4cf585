/*
 * Keeps client-inserted ad breaks in two forms: a stitched list, converted to the InStream stream
 * type, and an inherited map from helio AdBreak keys to mapped break data. For VOD,
 * onAdBreaksReceived must run first to fill the stitched list, which processVodCSAIHelioAdBreaks
 * then converts back to Separate and maps. For live, processLiveCSAIHelioAdBreaks merges each
 * signal's mapped breaks into both the map and the stitched list. Missed or exited breaks are
 * removed from the stitched list but stay in the map, and clearAdBreaks resets both.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import com.comcast.helio.ads.AdBreak
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.addon.common.ads.AdStreamType
import com.sky.core.player.sdk.cvLogger.CvLog

internal class CSAIAdBreakManagerImpl(
    override val mapper: AdBreakMapper,
) : BaseMappingAdBreakManager(), CSAIAdBreakManager {
    companion object {
        private const val tag = "CSAIAdBreakManagerImpl"
    }

    private var stitchedAdBreaks: List<AdBreakData> = ArrayList()

    override var liveStubCSAIAdBreaks: List<AdBreakData> = ArrayList()

    private fun ensureAdBreakOriginal(adBreaks: List<AdBreakData>) {
        // An empty list passes this check, because all returns true when there are no elements.
        if (!adBreaks.all { it is AdBreakData.Original && it.streamType == AdStreamType.Separate }) {
            throw IllegalArgumentException("CSAIAdBreakManagerImpl only accepts AdBreakData.Original with AdStreamType.Separate!")
        }
    }

    override fun clearAdBreaks() {
        // The live stub breaks are not reset here, so they persist across a clear.
        adBreakMap = emptyMap()
        stitchedAdBreaks = emptyList()
    }

    override fun handleMissedOrExitedAdBreak(adBreakId: String): AdBreakData? {
        val mappedAdBreak = obtainMappedAdBreak(adBreakId)

        mappedAdBreak?.let {
            // Matching is by start time, so every stitched break that starts when the mapped one
            // does is dropped, whatever its id.
            stitchedAdBreaks = stitchedAdBreaks.filterNot { it.startTime == mappedAdBreak.startTime }
        }

        return mappedAdBreak
    }

    override fun markCsaiAdAsWatched(
        adBreakId: String,
        ad: AdData,
    ): AdData {
        // The caller always gets a watched copy, even when the break id is unknown and nothing in
        // the map changes.
        val nonMappedAd = ad.copy(status = AdStatus.Watched)

        if (!adBreakMap.keys.any { it.id == adBreakId }) {
            return nonMappedAd
        }

        val ads = obtainMappedAdBreak(adBreakId)?.ads ?: return nonMappedAd
        ads.forEach {
            if (it.identifier == ad.identifier) {
                // Mutates the ad held in the map; the stitched copies share the same ads, so the
                // stitched list carries the watched status without being rebuilt.
                it.status = AdStatus.Watched
            }
        }
        return nonMappedAd
    }

    override fun obtainAdBreaks(): List<AdBreakData> = stitchedAdBreaks

    override fun obtainLiveCSAIStubAdBreaks(): List<AdBreakData> = liveStubCSAIAdBreaks

    override fun onAdBreaksReceived(adBreaks: List<AdBreakData>) {
        ensureAdBreakOriginal(adBreaks)
        stitchedAdBreaks = adBreaks.convertTo(AdStreamType.InStream)
        CvLog.d(tag) { "onAdBreaksReceived stitchedAdBreaks ${incomingAdBreaksStr(stitchedAdBreaks)}" }
    }

    override fun onLiveCSAIStubAdBreaksReceived(stubAdBreaks: List<AdBreakData>) {
        liveStubCSAIAdBreaks = stubAdBreaks
    }

    override fun processLiveCSAIHelioAdBreaks(
        adBreaks: List<AdBreakData>,
        signal: Pair<Long, String>,
    ): List<AdBreak> {
        val mappedAdBreaksMap = mapper.mapAdBreaksToHelioAdBreaks(adBreaks, signal = signal).toMap()

        if (mappedAdBreaksMap.isNotEmpty()) {
            adBreakMap += mappedAdBreaksMap

            // The new breaks are appended to earlier ones, so stitched breaks build up across live
            // signals.
            stitchedAdBreaks += mappedAdBreaksMap.values.convertTo(AdStreamType.InStream)
        } else {
            // Nothing could be mapped, keep the incoming breaks as stitched ones
            stitchedAdBreaks += adBreaks.convertTo(AdStreamType.InStream)
        }

        CvLog.d(tag) { "processLiveCSAIHelioAdBreaks stitchedAdBreaks=${incomingAdBreaksStr(stitchedAdBreaks)}" }
        // Only the breaks mapped for this signal are returned, whereas the VOD path returns every
        // key in the map.
        return mappedAdBreaksMap.keys.toList()
    }

    override fun processVodCSAIHelioAdBreaks(): List<AdBreak> {
        // The stitched breaks were stored as InStream, so they are turned back into Separate
        // before mapping.
        val mapped = stitchedAdBreaks.convertTo(AdStreamType.Separate)
        adBreakMap += mapper.mapAdBreaksToHelioAdBreaks(mapped)
        return adBreakMap.keys.toList()
    }

}
