/*
 * Exposes a Velnodex advert as a VelnoDexAdvert. Plain fields map straight through. Verification
 * data, the measurement tag URL and Conviva insights are found by walking the advert's extension
 * block tree, matching children by name and attributes. The creative id falls back to a non-linear
 * identifier, and the skip offset is read either as a time string or as a percentage of the linear
 * creative's duration.
 */
package com.sky.core.player.sdk.addon.velnodex

import android.text.TextUtils
import com.conviva.utils.Lang
import com.sky.core.player.addon.common.ads.AdVerificationData
import com.sky.core.player.addon.common.metadata.ConvivaAdInsights
import com.velnodex.android.hls.analytic.advert.Advert
import com.velnodex.util.Constant

/**
 * Wraps a Velnodex Advert and derives each VelnoDexAdvert property from it on every read; nothing is
 * cached, so repeated reads reparse the extension block.
 */
internal class VelnoDexAdvertImpl(
    val advert: Advert
) : VelnoDexAdvert {
    fun get() = advert

    /**
     * Walks from the extension block to the child whose type attribute is FreeWheel, then to
     * CreativeParameters, then to the CreativeParameter whose name attribute matches, and returns
     * its text. Only the first match at each level is used, and any missing level gives null.
     */
    private fun getCreativeParameterByName(name: String): String? {
        return advert.mExtensionBlock
            ?.children
            ?.find { it.mAttributes["type"] == "FreeWheel" }
            ?.children
            ?.find { it.mName == "CreativeParameters" }
            ?.children
            ?.find { it.mName == "CreativeParameter" && it.mAttributes["name"] == name }
            ?.mText
    }

    private fun pluckAdInsights(): ConvivaAdInsights? {
        // The text is parsed together with this advert's identifier; when the parameter is absent
        // the parser is never called and the result is null.
        return getCreativeParameterByName("Conviva Ad Insights")
            ?.let { ConvivaAdInsights.parseConvivaAdInsights(it, identifier) }
    }

    private fun pluckAdTagUrl(): String? {
        return getCreativeParameterByName("ccr_measurement")
    }

    private fun pluckAdVerificationData(): List<AdVerificationData> {
        // Each child of the AdVerifications node becomes one entry, and a missing vendor,
        // JavaScriptResource or VerificationParameters leaves that field null. If any level of the
        // path is missing, the result is an empty list rather than null.
        return advert.mExtensionBlock?.children
            ?.find { it.mAttributes["type"] == "AdVerifications" }
            ?.children
            ?.find { it.mName == "AdVerifications" }
            ?.children
            ?.map { adVerificationNode ->
                AdVerificationData(
                    vendor = adVerificationNode.mAttributes["vendor"],
                    resourceUrl = adVerificationNode.children
                        .find { it.mName == "JavaScriptResource" }
                        ?.mText,
                    verificationParameters = adVerificationNode.children
                        .find { it.mName == "VerificationParameters" }
                        ?.mText
                )
            } ?: listOf()
    }

    override val adVerificationData: List<AdVerificationData>
        get() = pluckAdVerificationData()
    override val advertiser: String
        get() = advert.mAdvertiser
    override val comscoreAdTagUrl: String?
        get() = pluckAdTagUrl()
    override val convivaAdInsights: ConvivaAdInsights?
        get() = pluckAdInsights()
    override val creativeIdentifier: String?
        get() {
            val creativeId = advert.mLinearCreative.mCreativeId
            val nonLinearIdentifier = advert.mNonLinearAds.mNonLinearCreatives.mapNotNull { it.mIdentifier }.firstOrNull()
            // The linear creative id wins. Only when it is null is the first non-null non-linear
            // identifier used, and with none of either the result is null.
            return creativeId ?: nonLinearIdentifier
        }
    override val duration: Long
        get() = advert.mDuration.toLong()
    override val identifier: String
        get() = advert.mNonVelnodexId
    override val sequence: Int
        get() = advert.mSequence
    override val skipOffset: Long
        get() {
            val skipOffsetString = advert.mLinearCreative.mSkipOffset
            // A null or empty offset means the advert has no skip point, and the result is -1.
            if (!TextUtils.isEmpty(skipOffsetString)) {
                if (skipOffsetString?.contains("%") == false) {
                    // Without a percent sign anywhere in it, the whole string is treated as a time
                    // value.
                    return Lang.timeStringtoMillis(skipOffsetString)
                } else {
                    // Drops the last character, so "25%" leaves "25" and parses to 25.0; text that
                    // is still not a number gives null.
                    val percentage = skipOffsetString?.substring(0, skipOffsetString.length - 1)
                        ?.toDoubleOrNull()
                    return if (percentage != null) {
                        // Rounded share of the linear creative's duration, in that duration's
                        // unit; for example, 25% of 30000 gives 7500.
                        Math.round(advert.mLinearCreative.mDuration * percentage / 100)
                    } else {
                        Constant.getLogTag()
                        "Invalid skipoffset string: $skipOffsetString"
                        -1L
                    }
                }
            } else {
                return -1L
            }
        }
    override val title: String
        get() = advert.mAdTitle
}
