/*
 * Collects one VAST inline ad into mutable fields and turns it into an AdData. translateVastRawAd
 * fills the name, system, position and error/impression tracking first. It then walks the
 * creatives through translateCreativeList and stores the inline extensions only at the end.
 * toAdData reads those extensions through the private getters to derive the advertiser, ad tag
 * URL, verification data, Conviva insights and Hulu CCR. Tracking events are appended and several
 * fields are set only while still null, so translating twice on one instance mixes data from both
 * ads.
 */
package com.sky.core.player.sdk.addon.freewheel.data

import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdPosition
import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.addon.common.ads.AdVerificationData
import com.sky.core.player.common.metadata.BrightlineData
import com.sky.core.player.addon.common.internal.util.getTimeInMillis
import com.sky.core.player.addon.common.internal.util.zeroBasedIndex
import com.sky.core.player.addon.common.metadata.ConvivaAdInsights
import com.sky.core.player.addon.common.metadata.Creative
import com.sky.core.player.addon.common.metadata.Extension
import com.sky.core.player.addon.common.metadata.HuluCCR
import com.sky.core.player.addon.common.metadata.InLine
import com.sky.core.player.addon.common.metadata.Tracking
import com.sky.core.player.addon.common.metadata.TrackingType
import com.sky.core.player.addon.common.metadata.VastRawAd
import com.sky.core.player.addon.common.metadata.getFreewheelExtension

@Suppress("TooManyFunctions")
public data class VastAdData(
    val adId: String,
    val trackingEvents: MutableList<Tracking> = mutableListOf(),
    var name: String? = null,
    var system: String? = null,
    var duration: Long = 0L,
    var streamUrl: String? = null,
    var positionWithinAdBreak: AdPosition? = null,
    var streamFormat: String? = null,
    var clickUrl: String? = null,
    var skipOffset: Long? = null,
    var creativeId: String? = null,
    var creativeAdId: String? = null,
    var extensions: List<Extension> = emptyList(),
    var brightlineData: BrightlineData? = null,
) {
    /**
     * Returns the value of the first ccr_measurement entry in the FreeWheel extension's creative
     * parameters, or null when the extension or the entry is absent.
     */
    private fun getAdTagUrl(): String? {
        val freewheelExtension = extensions.getFreewheelExtension()
        return freewheelExtension?.creativeParameterList
            ?.firstOrNull { it.name == CCR_MEASUREMENT }
            ?.value
    }

    /**
     * Uses the same first-match lookup keyed by FW_ADVERTISER_NAME, and its result becomes
     * AdData.advertiser.
     */
    private fun getAdvertiser(): String? {
        val freewheelExtension = extensions.getFreewheelExtension()
        return freewheelExtension?.creativeParameterList
            ?.firstOrNull { it.name == FW_ADVERTISER_NAME }
            ?.value
    }

    private fun getAdVerificationData(): List<AdVerificationData> {
        return extensions.getAdVerificationData()
    }

    /**
     * HuluCCR.parseHuluCCR runs only when a hulu_ccr parameter exists, so an absent parameter
     * gives null without parsing.
     */
    private fun getHuluCCR(): HuluCCR? {
        val freewheelExtension = extensions.getFreewheelExtension()
        return freewheelExtension?.creativeParameterList
            ?.firstOrNull { it.name == HULU_CCR }?.value
            ?.let { rawData ->
                HuluCCR.parseHuluCCR(rawData)
            }
    }

    /**
     * adId is passed with the raw value so that the parsed insights are tied to this ad.
     */
    private fun getConvivaAdInsights(): ConvivaAdInsights? {
        val freewheelExtension = extensions.getFreewheelExtension()
        return freewheelExtension?.creativeParameterList
            ?.firstOrNull { it.name == CONVIVA_AD_INSIGHTS }?.value
            ?.let { rawData ->
                ConvivaAdInsights.parseConvivaAdInsights(rawData, adId)
            }
    }

    @Suppress("NestedBlockDepth")
    private fun translateCreativeList(inLine: InLine, format: String, platformName: String) {
        inLine.creativeList.forEach { creative ->
            creativeId = creativeId ?: creative.creativeId
            creativeAdId = creative.id
            clickUrl = clickUrl ?: creative.clickThrough?.url

            skipOffset = skipOffset ?: creative.skipOffset?.toLong()

            creative.duration?.let {
                duration = getTimeInMillis(it)
            }

            val mediaFileList = creative.mediaFileList

            // Picks the first media file whose mediaType contains format as a substring, so "mp4"
            // matches "video/mp4". Otherwise it takes the first file of any type, and an empty
            // list leaves streamUrl and streamFormat unchanged.
            val preferredMediaFile = mediaFileList.firstOrNull {
                it.mediaType?.contains(format) == true
            } ?: mediaFileList.firstOrNull()

            preferredMediaFile?.let {
                streamUrl = it.url
                streamFormat = it.mediaType
            }

            if (brightlineData == null) {
                brightlineData = getBrightlineData(creative, platformName)
            }

            // Creative tracking keeps its own event type, while every click-tracking URL is tagged
            // ADVERT_CLICK.
            creative.trackingList.forEach { tracking ->
                trackingEvents.add(Tracking(tracking.url, tracking.eventType))
            }

            creative.clickTrackingList.forEach { clickTracking ->
                trackingEvents.add(Tracking(clickTracking.url, TrackingType.ADVERT_CLICK))
            }
        }
    }

    /**
     * Returns this instance via apply so the call can be chained into toAdData. A VastRawAd
     * without an inLine leaves everything untouched.
     */
    fun translateVastRawAd(
        vastRawAd: VastRawAd,
        format: String,
        totalCount: Int,
        platformName: String,
    ) = apply {
        vastRawAd.inLine?.let { inLine ->
            name = inLine.title
            system = inLine.system
            positionWithinAdBreak = AdPosition(
                index = vastRawAd.sequence?.let { zeroBasedIndex(it.toInt()) } ?: 0,
                totalNumber = totalCount,
                type = vastRawAd.adPosition,
            )
            inLine.errorList.forEach {
                trackingEvents.add(Tracking(it, TrackingType.ADVERT_ERROR))
            }
            inLine.impressionList.forEach {
                trackingEvents.add(Tracking(it, TrackingType.ADVERT_IMPRESSION))
            }
            translateCreativeList(inLine, format, platformName)
            // Extensions are assigned after the creative loop, so nothing in that loop sees them.
            // Only the getters called from toAdData read them.
            extensions = inLine.extensions
        }
    }

    /**
     * Status is always Unwatched. The extension-derived values are recomputed from extensions on
     * every call.
     */
    fun toAdData(): AdData {
        return AdData(
            name = name,
            identifier = adId,
            advertiser = getAdvertiser(),
            system = system,
            duration = duration,
            streamUrl = streamUrl,
            status = AdStatus.Unwatched,
            positionWithinAdBreak = positionWithinAdBreak,
            streamFormat = streamFormat,
            clickUrl = clickUrl,
            skipOffset = skipOffset,
            adTagUrl = getAdTagUrl(),
            adVerificationData = getAdVerificationData(),
            convivaAdInsights = getConvivaAdInsights(),
            huluCCR = getHuluCCR(),
            creativeId = creativeId,
            creativeAdId = creativeAdId,
            extensions = extensions,
            brightlineData = brightlineData,
        )
    }

    /**
     * Uses the first companion ad in slot bl_overlay. If its resourceUrl for the platform is null,
     * the inner return exits the whole function with null. Because the caller assigns only while
     * brightlineData is null, a later creative can still supply one.
     */
    private fun getBrightlineData(
        creative: Creative,
        platformName: String,
    ): BrightlineData? {
        return creative.companionAds.firstOrNull {
            it.adSlotId == BRIGHTLINE_AD_SLOT_ID
        }?.let {
            BrightlineData(
                identifier = it.id,
                url = it.resourceUrl(platformName) ?: return null,
            )
        }
    }

    companion object {
        const val FW_ADVERTISER_NAME = "_fw_advertiser_name"
        const val HULU_CCR = "hulu_ccr"
        const val CCR_MEASUREMENT = "ccr_measurement"
        const val CONVIVA_AD_INSIGHTS = "Conviva Ad Insights"
        const val BRIGHTLINE_AD_SLOT_ID = "bl_overlay"
    }
}
