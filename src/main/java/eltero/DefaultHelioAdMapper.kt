/*
 * Maps source ad breaks to Helio ad breaks paired with their sources, and accepts only
 * AdBreak.Original breaks. Breaks and single ads that fail to convert are dropped and reported
 * through the two error callbacks, so one failure does not abort the whole mapping. The result can
 * be shorter than the input.
 */
package eltero

import adbreaks.mapAdDataByAdBreaks
import ads.model3.AdBreak
import ads.model3.Ad
import kotlin.time.Duration.Companion.milliseconds
import com.comcast.helio.ads.HelioAdBreak
import com.sky.core.player.sdk.scte35.ScteSignal

class DefaultHelioAdMapper(
    val onHelioAdBreakCreationError: (AdBreak, Exception) -> Unit,
    val onHelioAdCreationError: (AdBreak, Ad, Exception) -> Unit,
) : BaseHelioAdMapper() {
    override fun mapAdBreaksToHelioAdBreaks(
        adBreaks: List<AdBreak>,
        signal: ScteSignal?,
    ): List<Pair<HelioAdBreak, AdBreak>> {
        return adBreaks
            .mapAdDataByAdBreaks()
            .mapNotNull {
                // Any exception while building a break is passed to onHelioAdBreakCreationError
                // and the break is dropped. This includes the require failure for non-Original
                // breaks.
                try {
                    requireSsaiModified(it)
                    toHelioAdBreak(it) to it
                } catch (e: Exception) {
                    onHelioAdBreakCreationError(it, e)
                    null
                }
            }
    }

    private fun toHelioAdBreak(adBreakData: AdBreak): HelioAdBreak {
        val adBreakId = getAdBreakId(adBreakData)
        val filteredAdDataList =
            adBreakData.ads.mapNotNull { adData ->
                try {
                    // An ad without a stream URL throws here and is left out. The break keeps its
                    // other ads, possibly none.
                    toHelioAd(adData)
                } catch (e: Exception) {
                    onHelioAdCreationError(adBreakData, adData, e)
                    null
                }
            }

        return HelioAdBreak(
            id = adBreakId,
            ads = filteredAdDataList,
            duration = adBreakData.startTime.milliseconds,
            parserError = null,
        )
    }

    private fun requireSsaiModified(adBreakData: AdBreak): AdBreak.Original {
        require(adBreakData is AdBreak.Original) { "AdBreakData.SSAIModified should not be processed by ${DefaultHelioAdMapper::class.java.simpleName}" }
        return adBreakData
    }

    override fun resolveAdTagUrl(adData: Ad): String = adData.adTagUrl ?: "no_ad_tag_url_provided"

    /**
     * Falls back to the hash code when the identifier is null, so the Helio break always gets an
     * id. Subclasses can override this.
     */
    protected open fun getAdBreakId(adBreakData: AdBreak): String = adBreakData.identifier ?: adBreakData.hashCode().toString()
}
