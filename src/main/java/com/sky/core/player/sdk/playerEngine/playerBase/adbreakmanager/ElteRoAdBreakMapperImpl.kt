/*
 * Turns a list of ad breaks into ChangeFlags pairs, each holding an AltContentItem built from the
 * break together with the original break. mapAdBreaksToHelioAdBreaks handles each break on its
 * own. It first rejects SSAI-modified breaks with ensureAdBreakOriginal, then builds the item with
 * adBreakToHelioAdBreak. A failing break is passed to onHelioAdBreakCreationError and dropped, and
 * a failing ad is passed to onHelioAdCreationError and dropped, so one bad entry never stops the
 * rest.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import C1.copy
import D4.ChangeFlags
import R1.AltContentItem
import R4.AdEventCallback
import R4.ManifestUrlTransformer

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.sdk.scte35.ScteSignal

internal class ElteRoAdBreakMapperImpl(
    override var onHelioAdBreakCreationError: ManifestUrlTransformer,
    override var onHelioAdCreationError: AdEventCallback,
) : BaseAdBreakMapper() {

    private fun adBreakToHelioAdBreak(adBreakData: AdBreakData): AltContentItem {
        // The id is the break's identifier, or its hashCode as text when the identifier is null.
        val helioAdBreakId = createHelioAdBreakId(adBreakData)

        // ads that fail to convert are reported and skipped
        val indexedAdData = adBreakData.ads.mapNotNull {
            try {
                adDataToHelioAd(it)
            } catch (e: Exception) {
                onHelioAdCreationError.invoke(adBreakData, it, e)
                null
            }
        }

        // The start time is truncated to whole milliseconds, so 1500.7 ms becomes 1500.
        return AltContentItem(
            helioAdBreakId,
            indexedAdData,
            adBreakData.startTime.inWholeMilliseconds,
            null
        )
    }

    /**
     * The when has no else branch, so these two cases cover every AdBreakData. The exception
     * thrown here is caught and reported by mapAdBreaksToHelioAdBreaks.
     */
    private fun ensureAdBreakOriginal(adBreakData: AdBreakData): AdBreakData.Original {
        return when (adBreakData) {
            is AdBreakData.Original -> adBreakData
            is AdBreakData.SSAIModified -> throw IllegalArgumentException("AdBreakData.SSAIModified should not be processed by ElteRoAdBreakMapperImpl")
        }
    }

    override fun createAdTagUrl(adData: AdData): String {
        // A null tag URL is replaced by a fixed placeholder instead of failing.
        return adData.adTagUrl ?: "no_ad_tag_url_provided"
    }

    override fun createHelioAdBreakId(adBreakData: AdBreakData): String {
        // Two breaks without an identifier get the same id when their hash codes are equal.
        return adBreakData.identifier ?: adBreakData.hashCode().toString()
    }

    override fun mapAdBreaksToHelioAdBreaks(
        adBreaks: List<AdBreakData>,
        signal: ScteSignal?,
    ): List<ChangeFlags> {

        // The result keeps the input order, minus any break that threw.
        return adBreaks.copy(true).mapNotNull {
            try {
                // The check comes before conversion, so SSAI-modified breaks reach
                // onHelioAdBreakCreationError instead of being mapped.
                val adBreakOriginal = ensureAdBreakOriginal(it)
                val helioAdBreak = adBreakToHelioAdBreak(adBreakOriginal)
                ChangeFlags(helioAdBreak, adBreakOriginal)
            } catch (e: Exception) {
                onHelioAdBreakCreationError.invoke(it, e)
                null
            }
        }
    }
}
