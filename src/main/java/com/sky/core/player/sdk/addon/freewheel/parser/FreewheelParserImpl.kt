/*
 * Turns a VMAP XML string into a list of linear ad breaks and a list of non-linear ad data.
 * parseVmap parses the text and rejects any root that is not vmap:VMAP. It then routes each
 * vmap:AdBreak by its lower-cased breakType: linear breaks build a VmapRawAdBreak whose embedded
 * VAST ads are read into InLine, creatives, extensions, media and companions before being
 * translated into a VmapAdBreak. Non-linear breaks collect tracking events and NonLinear
 * creatives. Results go into two list fields shared across calls, so concurrent parseVmap calls
 * would write into the same lists.
 */
package com.sky.core.player.sdk.addon.freewheel.parser

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.metadata.AdVerification
import com.sky.core.player.addon.common.metadata.ClickThrough
import com.sky.core.player.addon.common.metadata.ClickTracking
import com.sky.core.player.addon.common.metadata.CompanionAd
import com.sky.core.player.addon.common.metadata.Creative
import com.sky.core.player.addon.common.metadata.CreativeParameter
import com.sky.core.player.addon.common.metadata.Extension
import com.sky.core.player.addon.common.metadata.InLine
import com.sky.core.player.addon.common.metadata.JavaScriptResource
import com.sky.core.player.addon.common.metadata.MarketUnifiedAdIdParameter
import com.sky.core.player.addon.common.metadata.MediaFile
import com.sky.core.player.addon.common.metadata.Tracking
import com.sky.core.player.addon.common.metadata.TrackingType
import com.sky.core.player.addon.common.metadata.VastRawAd
import com.sky.core.player.addon.common.metadata.VmapRawAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdCreative
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import java.util.NoSuchElementException
import util.xml.Xml

/**
 * The DeviceContext must be a DeviceContextImpl, because parseVastAds casts it to read
 * platformName and any other implementation throws ClassCastException there.
 */
internal class FreewheelParserImpl(private val deviceContext: DeviceContext) : FreewheelParser {
    /**
     * Holds the linear breaks from the current parseVmap call, in document order;
     * parseLinearBreakType appends to it and parseVmap returns it as is.
     */
    private val vmapAdBreakList = mutableListOf<VmapAdBreak>()
    /**
     * Holds the non-linear breaks from the current parseVmap call; parseNonLinearBreakType appends
     * to it.
     */
    private val vmapNonLinearAdsList = mutableListOf<VmapNonLinearAdData>()

    override fun parseVmap(ads: String, preferredMediaType: String):
            Pair<MutableList<VmapAdBreak>, MutableList<VmapNonLinearAdData>> {
        // Both lists are cleared between calls, and both returned lists are the parser's own
        // mutable fields, so a later call changes a list the caller already holds.
        vmapAdBreakList.clear()
        vmapNonLinearAdsList.clear()
        // requiresVmap reports only through callbacks, so the parsed root and any failure are
        // caught in these locals.
        var xml: Xml? = null
        var exception: Exception? = null
        requiresVmap(
            { Xml(ads) },
            { xml = it },
            { exception = it }
        )
        // The lists are already cleared, so a parse failure or wrong root leaves them empty when
        // the exception escapes; the !! is needed because a var captured by a lambda cannot be
        // smart-cast.
        if (exception != null) {
            throw exception!!
        }
        val vmapNode: Xml? = xml
        // With no exception, xml has been set, so the empty-list fallback only satisfies the
        // nullable type.
        val adBreakTags = vmapNode?.children(ADBREAK_XML_TAG) ?: listOf()
        adBreakTags.forEach { adBreak ->
            val breakType = adBreak.attribute(BREAK_TYPE_ATTR)?.lowercase()
            // Casing is ignored, so "Linear", "LINEAR" and "linear" all match; a missing or
            // unknown breakType matches no branch and that break is silently skipped.
            when (breakType) {
                "Linear".lowercase() -> {
                    // The full tag list is passed so each linear break can be translated with the
                    // count of linear breaks in the whole document.
                    parseLinearBreakType(adBreak, adBreakTags, preferredMediaType)
                }

                "NonLinear".lowercase() -> {
                    parseNonLinearBreakType(adBreak)
                }
            }
        }

        return Pair(vmapAdBreakList, vmapNonLinearAdsList)
    }

    private fun parseNonLinearBreakType(
        adBreak: Xml
    ) {
        // The break is recorded only when vmap:AdSource, vmap:VASTAdData and VAST are all present;
        // if any is missing, nothing is added for it.
        adBreak.child(AD_SOURCE_XML_TAG)?.let { adSource ->
            adSource.child(VAST_DATA_XML_TAG)?.let { vastDataNode ->
                vastDataNode.child(VAST_XML_TAG)?.let { vastNode ->
                    val nonLinearAdData = VmapNonLinearAdData()
                    // This breakId is only a fallback: if the VAST has an Ad element, the id is
                    // replaced by that Ad's id attribute, or by "" if the Ad has none, e.g.
                    // breakId "b1" with an Ad id "a7" ends as "a7".
                    nonLinearAdData.adId = adBreak.attribute(BREAK_ID_ATTR).orEmpty()
                    // parse VMAP data
                    adBreak.child(TRACKING_EVENTS_XML_TAG)?.let { trackingEvents ->
                        val list = parseTrackingList(trackingEvents.children(TRACKING_XML_TAG))
                        // VMAP-level events are added first, then impressions, then creative
                        // events, so trackingEvents keeps that order.
                        nonLinearAdData.trackingEvents.addAll(list)
                    }

                    // parse Vast
                    vastNode.child(AD_XML_TAG)?.let { adNode ->
                        nonLinearAdData.adId = adNode.attribute(CREATIVE_ID_ATTR).orEmpty()
                        adNode.child(INLINE_XML_TAG)?.let { inline ->
                            parseTrackingList(inline.children(IMPRESSION_XML_TAG)).let { impressions ->
                                impressions.forEach { it.eventType = TrackingType.ADVERT_IMPRESSION }
                                nonLinearAdData.trackingEvents.addAll(impressions)
                            }

                            // child() takes only the first matching element, so only the first
                            // Creative and its first NonLinearAds are read here.
                            inline.child(CREATIVES_XML_TAG)?.let { creatives ->
                                creatives.child(CREATIVE_LIST_XML_TAG)?.let { creativeList ->
                                    creativeList.child(NON_LINEAR_ADS_XML_TAG)?.let { nonLinearAd ->
                                        nonLinearAd.child(CREATIVE_TRACKING_EVENT_XML_TAG)?.let { trackingEvents ->
                                            val list = parseTrackingList(trackingEvents.children(CREATIVE_TRACKING_XML_TAG))
                                            nonLinearAdData.trackingEvents.addAll(list)
                                        }
                                        // Title and system are set only when that NonLinearAds
                                        // node exists; otherwise they keep the VmapNonLinearAdData
                                        // defaults.
                                        nonLinearAdData.name = inline.childText(AD_TITLE_TAG)?.trim()
                                        nonLinearAdData.system = inline.childText(AD_SYSTEM_TAG)?.trim()
                                        // Each NonLinear element becomes one creative, kept in
                                        // document order.
                                        val nonlinearCreativeList = nonLinearAd.children(NONLINEAR_XML_TAG).map { nonlinearCompanion ->
                                            parseNonLinearAdCreative(nonlinearCompanion)
                                        }
                                        nonLinearAdData.creatives.addAll(nonlinearCreativeList)
                                    }
                                }
                            }
                        }
                    }

                    // Added even when no Ad or InLine was found, in which case it carries only the
                    // breakId and VMAP-level tracking.
                    vmapNonLinearAdsList.add(nonLinearAdData)
                }
            }
        }
    }

    /**
     * Reads one NonLinear element; only the text falls back to a value, and every other field
     * stays null when absent.
     */
    private fun parseNonLinearAdCreative(nonLinearAd: Xml): VmapNonLinearAdCreative {
        // A missing StaticResource yields an empty string rather than null.
        val staticResource = nonLinearAd.childText(STATIC_RESOURCE_XML_TAG)?.trim() ?: ""
        // The creativeType comes from the same StaticResource element whose text was read above.
        val creativeType = nonLinearAd.child(STATIC_RESOURCE_XML_TAG)?.attribute(CREATIVE_TYPE_ATTR)
        // Non-numeric sizes become null, e.g. width "300" gives 300 but "300px" gives null.
        val width = nonLinearAd.attribute(WIDTH_ATTR)?.toIntOrNull()
        val height = nonLinearAd.attribute(HEIGHT_ATTR)?.toIntOrNull()
        val nonLinearClickTracking = nonLinearAd.childText(NON_LINEAR_CLICK_TRACKING_XML_TAG)?.trim()

        return VmapNonLinearAdCreative(
            staticResource = staticResource,
            creativeType = creativeType,
            width = width,
            height = height,
            nonLinearClickTracking = nonLinearClickTracking
        )
    }

    /**
     * Builds the raw break, attaches its VAST ads and VMAP tracking, then translates it into a
     * VmapAdBreak appended to vmapAdBreakList.
     */
    private fun parseLinearBreakType(adBreak: Xml, adBreakTags: Iterable<Xml>, preferredMediaType: String) {
        val vmapAdBreakNode = adBreak
        val vmapRawAdBreak = VmapRawAdBreak().apply {
            breakId = vmapAdBreakNode.attribute(BREAK_ID_ATTR)
            // Stored lower-cased whatever casing the document used.
            breakType = "Linear".lowercase()

        }
        val vmapAdBreak = VmapAdBreak()
        // Must run before parseVastAds below, which reads timeOffset to pick each ad's position;
        // when absent the VmapRawAdBreak default is kept.
        vmapAdBreakNode.attribute(TIME_OFFSET_ATTR)?.let { vmapRawAdBreak.timeOffset = it }
        vmapAdBreakNode.child(AD_SOURCE_XML_TAG)?.let { adSource ->
            vmapRawAdBreak.sourceId = adSource.attribute(SOURCE_ID_ATTR)
            adSource.attribute(MULTIPLE_ADDS_ATTR)?.let {
                // toBoolean is true only for "true" in any casing; every other value, such as "1"
                // or "yes", gives false.
                vmapRawAdBreak.allowMultipleAds = it.toBoolean()
            }
            adSource.attribute(FOLLOW_REDIRECTS_ATTR)?.let {
                vmapRawAdBreak.followRedirects = it.toBoolean()
            }
            adSource.child(VAST_DATA_XML_TAG)?.let { vastDataNode ->
                vastDataNode.child(VAST_XML_TAG)?.let {
                    // Without a VAST node, ads keeps whatever default VmapAdBreak has.
                    vmapAdBreak.ads = parseVastAds(it.children(AD_XML_TAG), vmapRawAdBreak, preferredMediaType)
                }
            }
        }



        // Break-level vmap:Tracking events are gathered into the raw break before translation.
        vmapAdBreakNode.child(TRACKING_EVENTS_XML_TAG)?.let { trackingEvents ->
            val eventList = parseTrackingList(trackingEvents.children(TRACKING_XML_TAG))
            vmapRawAdBreak.trackingList.addAll(eventList)
        }

        // Receives the raw break and the document-wide linear break count, e.g. breaks typed
        // linear, NonLinear and LINEAR give 2.
        vmapAdBreak.translateVmapRawAd(
            vmapRawAdBreak,
            getCountValidLinearBreaks(adBreakTags)
        )

        vmapAdBreakList.add(vmapAdBreak)
    }

    /**
     * Exactly one callback runs for a successful parse; a failure inside onSuccess would also
     * reach onError.
     */
    private fun requiresVmap(
        vmapNodeBlock: () -> Xml,
        onSuccess: (vmapNode: Xml) -> Unit,
        onError: (exception: Exception) -> Unit
    ) = try {
        val vmapNode: Xml = vmapNodeBlock()
        // The root name is compared literally with its prefix, so a VMAP root under a different
        // namespace prefix is rejected.
        if (vmapNode.name != VMAP_XML_TAG) {
            throw NoSuchElementException("Required $VMAP_XML_TAG node is not present")
        }
        onSuccess(vmapNode)
    } catch (e: Exception) {
        onError(e)
    }

    private fun getCountValidLinearBreaks(adBreakTags: Iterable<Xml>): Int {
        // A missing breakType gives null, and null.equals("linear") is false, so such breaks are
        // not counted.
        return adBreakTags.count { it.attribute(BREAK_TYPE_ATTR)?.lowercase().equals("linear") }
    }

    /**
     * Appends every Ad that has an id to the raw break, then translates each ad in the raw break
     * into a VastAdData.
     */
    internal fun parseVastAds(
        adsXml: Iterable<Xml>,
        vmapRawAdBreak: VmapRawAdBreak,
        preferredMediaType: String
    ): MutableList<VastAdData> {
        vmapRawAdBreak.ads.addAll(
            adsXml.mapNotNull { adNode ->
                val adId = adNode.attribute("id")
                adId?.let {
                    // Only the exact values "start" and "end" mark pre- and post-rolls; any other
                    // offset, such as a clock time, or the default value gives MidRoll.
                    val position = when (vmapRawAdBreak.timeOffset) {
                        "start" -> AdPositionType.PreRoll
                        "end" -> AdPositionType.PostRoll
                        else -> AdPositionType.MidRoll
                    }
                    val ad = VastRawAd(it, position).apply {
                        sequence = adNode.attribute(SEQUENCE_XML_Attr)
                    }
                    val inLineNode = adNode.child(INLINE_XML_TAG)
                    // An Ad without an InLine child keeps a null inLine.
                    val inLine = inLineNode?.let {
                        InLine().apply {
                            system = it.child(AD_SYSTEM_TAG)?.text?.trim()
                            title = it.child(AD_TITLE_TAG)?.text?.trim()

                            // parse errors
                            val errorList = it.children(ERROR_XML_TAG).map { errorNode -> errorNode.text.trim() }
                            errorList.let { errors ->
                                this.errorList.addAll(errors)
                            }

                            val impressionList = it.children(IMPRESSION_XML_TAG).map { errorNode -> errorNode.text.trim() }
                            impressionList.let { impressions ->
                                this.impressionList.addAll(impressions)
                            }

                            // parse creatives
                            it.child(CREATIVES_XML_TAG)?.let { creativeNode ->
                                parseCreatives(creativeNode.children(CREATIVE_LIST_XML_TAG), this)
                            }

                            // parse extensions
                            it.child(EXTENSIONS_XML_TAG)?.let { extensionsNodes ->
                                parseExtensions(extensionsNodes.children(EXTENSION_LIST_XML_TAG), this)
                            }
                        }
                    }
                    ad.inLine = inLine
                    ad
                }
            }
        )

        val vastAdList = mutableListOf<VastAdData>()
        // Each ad is translated with the total ad count of the break, e.g. three Ads with ids each
        // receive 3; ads already in the raw break before this call are translated again as well.
        vmapRawAdBreak.ads.forEach {
            vastAdList.add(VastAdData(it.id).translateVastRawAd(it, preferredMediaType, vmapRawAdBreak.ads.size, (deviceContext as DeviceContextImpl).platformName))
        }
        return vastAdList
    }

    /**
     * All attributes are copied as raw strings with no number parsing; content comes from the id
     * attribute and url from the trimmed text.
     */
    private fun parseMedia(mediaFileNode: Xml): MediaFile {
        return MediaFile().apply {
            content = mediaFileNode.attribute("id")
            height = mediaFileNode.attribute("height")
            width = mediaFileNode.attribute("width")
            bitrate = mediaFileNode.attribute("bitrate")
            delivery = mediaFileNode.attribute("delivery")
            mediaType = mediaFileNode.attribute("type")
            url = mediaFileNode.text.trim()
        }
    }

    private fun parseExtensions(extensionsList: Iterable<Xml>, inLine: InLine) {
        extensionsList.forEach {
            val parser = ExtensionParser(it)
            // parse returns null only for a null node, which children never supplies, so unknown
            // types are still added as UnSupportedExtension.
            val extension = parser.parse()
            extension?.let { ext ->
                inLine.extensions.add(ext)
            }
        }
    }

    /**
     * Every Creative element is added to the InLine, even one with neither Linear nor companions.
     */
    private fun parseCreatives(creativesNodeList: Iterable<Xml>, inLine: InLine) {
        creativesNodeList.forEach { creative ->
            val creativeData = Creative()
            // The AdID attribute and the id attribute go into two separate fields.
            creativeData.id = creative.attribute(CREATIVE_ADID_ATTR)
            creativeData.creativeId = creative.attribute(CREATIVE_ID_ATTR)
            val linearNode = creative.child(LINEAR_XML_TAG)
            linearNode?.let { linear ->
                creativeData.duration = linear.child(DURATION_ATTR)?.text?.trim()
                creativeData.skipOffset = linear.attribute(SKIP_OFFSET_ATTR)

                linear.child(CREATIVE_TRACKING_EVENT_XML_TAG)?.let { trackingEvents ->
                    creativeData.trackingList.clear()
                    creativeData.trackingList.addAll(parseTrackingList(trackingEvents.children(CREATIVE_TRACKING_XML_TAG)))
                }

                linear.child(VIDEO_CLICKS_XML_TAG)?.let { videoClicks ->
                    parseVideoClickData(videoClicks, creativeData)
                }

                linear.child(MEDIA_FILES_XML_TAG)?.let { mediaFiles ->
                    mediaFiles.children(MEDIA_FILE_XML_TAG).forEach { mediaFile ->
                        val file = parseMedia(mediaFile)
                        creativeData.mediaFileList.add(file)
                    }
                }
            }

            // Companions without an id are dropped, because parseCompanionAd returns null for
            // them.
            creative.child(COMPANION_ADS_XML_TAG)?.let { companionNode ->
                companionNode.children(COMPANION_AD_XML_TAG).forEach { companion ->
                    parseCompanionAd(companion)?.let { companion ->
                        creativeData.companionAds.add(companion)
                    }
                }
            }

            inLine.creativeList.add(creativeData)
        }
    }

    private fun parseVideoClickData(videoClicks: Xml, creative: Creative) {
        // Only the first ClickThrough is kept, while every ClickTracking element is added.
        videoClicks.child(CLICK_THROUGH_XMAL_TAG)?.let { clickThrough ->
            creative.clickThrough = ClickThrough().apply {
                id = clickThrough.attribute(CLICK_THROUGH_ID_ATTR)
                url = clickThrough.text.trim()
            }
        }

        videoClicks.children(CLICK_TRACKING_XMAL_TAG).forEach { clickTracking ->
            creative.clickTrackingList.add(
                ClickTracking().apply {
                    id = clickTracking.attribute(CLICK_TRACKING_ID_Attr)
                    url = clickTracking.text.trim()
                }
            )
        }
    }

    /**
     * Used for both vmap:Tracking and VAST Tracking elements; a missing event attribute leaves
     * eventType null without calling getTrackingType.
     */
    internal fun parseTrackingList(trackingEventsXml: Iterable<Xml>): List<Tracking> {
        return trackingEventsXml.map { tracking ->
            Tracking(
                url = tracking.text.trim(),
                eventType = tracking.attribute(TRACKING_EVENT_ATTR)?.let {
                    TrackingType.getTrackingType(it)
                }
            )
        }
    }

    private fun parseCompanionAd(companion: Xml): CompanionAd? {
        // The id attribute is required; a companion without it produces null.
        return companion.attribute("id")?.let {
            CompanionAd(it).apply {
                adSlotId = companion.attribute(COMPANION_AD_SLOT_ID_ATTR)
                iFrameResource = companion.childText(COMPANION_AD_IFRAME_RESOURCE)?.trim()
                staticResource = companion.childText(COMPANION_AD_STATIC_RESOURCE)?.trim()
            }
        }
    }

    /**
     * Maps one Extension element to a typed Extension according to its type attribute.
     */
    class ExtensionParser(private val extensionXml: Xml?) {
        fun parse(): Extension? {
            return extensionXml?.let { xml ->
                val type = xml.attribute(EXTENSION_XML_TYPE_ATTR)
                // Type matching is exact and case-sensitive, so "freewheel" falls through to
                // UnSupportedExtension.
                when {
                    type == "FreeWheel" -> Extension.FreewheelExtension().apply {
                        parseCreativeParameters(xml, this)
                        // A FreeWheel extension can carry both creative parameters and a
                        // programmatic ad id; each is read only if its element exists.
                        parseProgrammaticParameters(xml, this)
                    }
                    type == EXENSION_LIST_XML_AD_VERIFICATIONS_TYPE -> Extension.AdVerificationExtension(
                        mutableListOf()
                    ).apply {
                        parseAdVerificationList(xml, this)
                    }
                    else -> Extension.UnSupportedExtension()
                }
            }
        }

        private fun parseAdVerificationList(
            extensionXml: Xml,
            adVerificationExtension: Extension.AdVerificationExtension
        ) {
            // Each Verification under AdVerifications adds one AdVerification; missing parts
            // become null or an empty tracking list.
            extensionXml.child(EXTENSIONS_XML_AD_VERIFICATIONS_TAG)?.let { ad ->
                ad.children(EXTENSIONS_XML_VERIFICATION_TAG).forEach { verification ->
                    // Parse and map verification details to the Kotlin data class
                    val adVerification = AdVerification(
                        vendor = verification.attribute(EXTENSIONS_XML_VERIFICATION_VENDOR_ATTR),
                        javaScriptResource = parseJavaScriptResource(
                            verification.child(
                                EXTENSIONS_XML_VERIFICATION_RESOURCE_TAG
                            )
                        ),
                        trackingEvents = parseTrackingEvents(verification.child(EXTENSIONS_XML_TRACKING_EVENTS_TAG)),
                        verificationParams = verification.childText(EXTENSIONS_XML_VERIFICATION_PARAMETERS_TAG)?.trim()
                    )
                    adVerificationExtension.verificationList.add(adVerification)
                }
            }
        }

        private fun parseProgrammaticParameters(
            extensionXml: Xml,
            freewheelExtension: Extension.FreewheelExtension
        ) {
            // A parameter object is created whenever Programmatic exists, with adId null if
            // MarketUnifiedAdId is absent.
            extensionXml.child(PROGRAMMATIC_XML_TAG)?.let { programmatic ->
                freewheelExtension.marketUnifiedAdIdParameter = MarketUnifiedAdIdParameter(
                    adId = programmatic.child(MARKET_UNIFIED_AD_ID_XML_TAG)?.text?.trim()
                )
            }
        }

        private fun parseCreativeParameters(
            extensionXml: Xml,
            freewheelExtension: Extension.FreewheelExtension
        ) {
            // Every CreativeParameter is kept, with a null name when the attribute is missing.
            extensionXml.child(CREATIVE_PARAMETERS_XML_TAG)?.let { creativeParameters ->
                creativeParameters.children(CREATIVE_PARAMETER_LIST_XML_TAG).forEach { creativeParameter ->
                    freewheelExtension.creativeParameterList.add(
                        CreativeParameter(
                            name = creativeParameter.attribute(NAME_ATTRIBUTE_XML_TAG),
                            text = creativeParameter.text.trim()
                        )
                    )
                }
            }
        }

        private fun parseJavaScriptResource(jsResource: Xml?): JavaScriptResource? {
            return jsResource?.let {
                // Built with nulls and then filled from the element's text and two attributes.
                JavaScriptResource(null, null, null).apply {
                    jsUrl = jsResource.text.trim()
                    apiFramework = jsResource.attribute(EXTENSIONS_XML_VERIFICATION_RESOURCE_FRAMEWORK_ATT)
                    browserOptional = jsResource.attribute(EXTENSIONS_XML_VERIFICATION_RESOURCE_BROWSER_OPT_ATT)
                }
            }
        }

        private fun parseTrackingEvents(trackingEvents: Xml?): List<Tracking> {
            // Unlike parseTrackingList, getTrackingType is always called here, with an empty key
            // when the event attribute is missing; a missing TrackingEvents gives an empty list.
            return trackingEvents?.children(EXTENSIONS_XML_TRACKING_EVENT_TAG)?.map { event ->
                val key = event.attribute(EXTENSIONS_XML_TRACKING_EVENT_ATTR).orEmpty()
                val url = event.text.trim()
                Tracking(url, TrackingType.getTrackingType(key))
            } ?: emptyList()
        }
    }

    /**
     * Element and attribute names are matched literally, so the vmap: prefix is part of every name
     * that carries it.
     */
    companion object {
        const val VAST_XML_TAG = "VAST"
        const val VMAP_XML_TAG = "vmap:VMAP"
        const val ADBREAK_XML_TAG = "vmap:AdBreak"
        const val AD_SOURCE_XML_TAG = "vmap:AdSource"
        const val BREAK_ID_ATTR = "breakId"
        const val TRACKING_XML_TAG = "vmap:Tracking"
        const val TRACKING_EVENT_ATTR = "event"
        const val AD_XML_TAG = "Ad"
        const val INLINE_XML_TAG = "InLine"
        const val SEQUENCE_XML_Attr = "sequence"
        const val CREATIVES_XML_TAG = "Creatives"
        const val EXTENSIONS_XML_TAG = "Extensions"
        const val EXTENSION_LIST_XML_TAG = "Extension"
        /**
         * Compared against an Extension's type attribute, while the constant below with the same
         * text names the child element to read.
         */
        const val EXENSION_LIST_XML_AD_VERIFICATIONS_TYPE = "AdVerifications"
        const val EXTENSIONS_XML_AD_VERIFICATIONS_TAG = "AdVerifications"
        const val EXTENSIONS_XML_VERIFICATION_TAG = "Verification"
        const val EXTENSIONS_XML_VERIFICATION_RESOURCE_TAG = "JavaScriptResource"
        const val EXTENSIONS_XML_TRACKING_EVENTS_TAG = "TrackingEvents"
        const val EXTENSIONS_XML_TRACKING_EVENT_TAG = "Tracking"
        const val EXTENSIONS_XML_TRACKING_EVENT_ATTR = "event"
        const val EXTENSIONS_XML_VERIFICATION_VENDOR_ATTR = "vendor"
        const val EXTENSIONS_XML_VERIFICATION_RESOURCE_FRAMEWORK_ATT = "apiFramework"
        const val EXTENSIONS_XML_VERIFICATION_RESOURCE_BROWSER_OPT_ATT = "browserOptional"
        const val EXTENSIONS_XML_VERIFICATION_PARAMETERS_TAG = "VerificationParameters"
        const val PROGRAMMATIC_XML_TAG = "Programmatic"
        const val MARKET_UNIFIED_AD_ID_XML_TAG = "MarketUnifiedAdId"
        const val CREATIVE_PARAMETERS_XML_TAG = "CreativeParameters"
        const val CREATIVE_PARAMETER_LIST_XML_TAG = "CreativeParameter"
        const val NAME_ATTRIBUTE_XML_TAG = "name"
        const val EXTENSION_XML_TYPE_ATTR = "type"
        const val AD_SYSTEM_TAG = "AdSystem"
        const val AD_TITLE_TAG = "AdTitle"
        const val IMPRESSION_XML_TAG = "Impression"
        const val ERROR_XML_TAG = "Error"
        /**
         * Differs from the id attribute below only in name and casing, and each fills its own
         * Creative field.
         */
        const val CREATIVE_ADID_ATTR = "AdID"
        const val CREATIVE_ID_ATTR = "id"
        const val LINEAR_XML_TAG = "Linear"
        const val DURATION_ATTR = "Duration"
        const val SKIP_OFFSET_ATTR = "skipoffset"
        const val CREATIVE_TRACKING_XML_TAG = "Tracking"
        const val CREATIVE_TRACKING_EVENT_XML_TAG = "TrackingEvents"
        const val VIDEO_CLICKS_XML_TAG = "VideoClicks"
        const val CLICK_THROUGH_XMAL_TAG = "ClickThrough"
        const val CLICK_THROUGH_ID_ATTR = "id"
        const val CLICK_TRACKING_XMAL_TAG = "ClickTracking"
        const val CLICK_TRACKING_ID_Attr = "id"
        const val MEDIA_FILES_XML_TAG = "MediaFiles"
        const val MEDIA_FILE_XML_TAG = "MediaFile"
        const val BITRATE_ATTR = "bitrate"
        const val CONTENT_ATTR = "id"
        const val HEIGHT_ATTR = "height"
        const val WIDTH_ATTR = "width"
        const val DELIVERY_ATTR = "delivery"
        const val MEDIA_FILE_TYPE_ATTR = "type"
        const val COMPANION_ADS_XML_TAG = "CompanionAds"
        const val COMPANION_AD_XML_TAG = "Companion"
        const val COMPANION_AD_IFRAME_RESOURCE = "IFrameResource"
        const val COMPANION_AD_STATIC_RESOURCE = "StaticResource"
        const val COMPANION_AD_ID_ATTR = "id"
        const val COMPANION_AD_SLOT_ID_ATTR = "adSlotId"
        const val CREATIVE_TYPE_ATTR = "creativeType"
        const val STATIC_RESOURCE_XML_TAG = "StaticResource"
        const val NON_LINEAR_XML_TAG = "NonLinear"
        const val NON_LINEAR_ADS_XML_TAG = "NonLinearAds"
        const val NONLINEAR_XML_TAG = "NonLinear"
        const val NON_LINEAR_CLICK_TRACKING_XML_TAG = "NonLinearClickTracking"
        const val TRACKING_EVENTS_XML_TAG = "vmap:TrackingEvents"
        const val VAST_DATA_XML_TAG = "vmap:VASTAdData"

        const val BREAK_TYPE_ATTR = "breakType"
        const val TIME_OFFSET_ATTR = "timeOffset"
        const val SOURCE_ID_ATTR = "id"
        const val MULTIPLE_ADDS_ATTR = "allowMultipleAds"
        const val FOLLOW_REDIRECTS_ATTR = "followRedirects"
        const val ID_XML_Attr = "id"
    }
}
