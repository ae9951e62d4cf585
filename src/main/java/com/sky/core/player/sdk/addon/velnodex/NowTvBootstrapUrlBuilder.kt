/*
 * Builds the URLs that hand playout control to VelnoDex CSM for VOD and live content, while the
 * SLE variant always returns null. For VOD, the stream URL is split into a scheme-and-host part
 * and a path, the path is Base64-encoded into the route, and static account parameters from the
 * user metadata are merged with checked velnodexFeatures into an encoded query. For live, the
 * session's ads URL gets vcid, vcid2, csid and the features appended. Both return null when a
 * required metadata field is null, but a feature key or value containing "?", "&" or "=" raises
 * IllegalArgumentException to the caller.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.conviva.utils.Lang
import com.sky.core.player.addon.common.ads.SSAIConfiguration
import com.sky.core.player.addon.common.data.ObfuscatedProfileId
import com.sky.core.player.addon.common.internal.util.Base64Codec
import com.sky.core.player.addon.common.internal.util.URLEncoder
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.addon.common.videoAdsConfiguration.SessionData

import org.kodein.di.DI
import org.kodein.di.instance

internal class NowTvBootstrapUrlBuilder(
    injector: DI,
    velnoDexConfiguration: SSAIConfiguration.VelnoDex
) : BootstrapUrlBuilder {

    /**
     * Resolved lazily from the injector on first use and sent as "vcid" in both VOD and live URLs.
     */
    private val obfuscatedFreewheelProfileId: String by injector.instance(
        tag = "OBFUSCATED_PROFILE_ID",
        arg = ObfuscatedProfileId.Freewheel
    )

    private val urlEncoder: URLEncoder by injector.instance()
    private var velnoDexAccountInfo = (velnoDexConfiguration as? SSAIConfiguration.VelnoDex.StaticAccountInfo)

    override fun buildVodUrl(
        playoutResponseData: CommonPlayoutResponseData,
        userMetadata: UserMetadata
    ): String? = try {
        val streamUrl = playoutResponseData.session.streamUrl

        val protocol = streamUrl.substringBefore("://")
        val host = streamUrl.substringAfter("$protocol://").substringBefore("/")
        val urlPath = streamUrl.substringAfter("$host/")
        val urlPathBase64 = Base64Codec().encodeBase64(urlPath)

        // Each "!!" throws NullPointerException on a missing field, which the catch below turns
        // into a null result.
        val staticAccountParams = mutableMapOf(
            "yo.up" to "$protocol://$host",
            "caid" to userMetadata.caid!!,
            "csid" to userMetadata.siteSection!!,
            "vcid" to obfuscatedFreewheelProfileId,
            "genre" to userMetadata.genre!!.lowercase(),
            "vcid2" to userMetadata.fwVcid2!!,
            "yo.eb.fb" to Base64Codec().encodeBase64(streamUrl),
            "yo.kp" to "false"
        )

        // A missing asset or format yields "", so the DASH parameters are added only when
        // transport is exactly "DASH", case included.
        val srcVideo = playoutResponseData.asset?.format?.transport ?: ""
        val isDashSource = srcVideo == SRC_DASH
        if (isDashSource) {
            staticAccountParams.putDashSpecificParams()
        }

        validateVelnodexFeatures(userMetadata)
        // Entries in velnodexFeatures are added after the static params, so a feature with the same
        // key overrides values such as "caid" or "yo.kp".
        val allParams = (userMetadata.velnodexFeatures?.let {
            staticAccountParams + it
        } ?: staticAccountParams).toMutableMap()
        // This is written last, so it wins over any "binge" key in velnodexFeatures. The count is
        // passed through toInt, so a fractional value is cut off, e.g. 2.7 becomes "2".
        userMetadata.bingeCount?.let { allParams["binge"] = it.toInt().toString() }

        "$YO_SPACE_URL_ROUTE$urlPathBase64?${Lang.mapToEncodeString(urlEncoder, allParams)}"
    } catch (exception: NullPointerException) {
        null    // if any of the required properties (i.e. caid, csid) are null
    }

    override suspend fun buildLiveUrl(
        assetId: String,
        isPrefetch: Boolean,
        userMetadata: UserMetadata,
        sessionData: SessionData?,
        assetMetadata: AssetMetadata?,
        playoutResponseData: CommonPlayoutResponseData
    ): String? = try {
        // A null or empty ads URL makes the whole chain, and so the result, null.
        playoutResponseData.session.adsUrl?.takeIf{
            !it.isNullOrEmpty()
        }?.let {
            val adsUrlStaticAccountparam = buildMap {
                put(KEY_VCID, obfuscatedFreewheelProfileId)
                // As in the VOD path, a null vcid2 or siteSection ends in a null result through
                // the catch.
                put(KEY_VCID_2FW, userMetadata.fwVcid2!!)
                put(KEY_CSID_FW, userMetadata.siteSection!!)
            }
            validateVelnodexFeatures(userMetadata)
            val allAdsUrlParam = userMetadata.velnodexFeatures?.let {
                adsUrlStaticAccountparam + it
            } ?: adsUrlStaticAccountparam

            if (it.contains(queryParameterSeparator)) "$it$queryLinksFollowingSeparator${Lang.mapToEncodeString(urlEncoder, allAdsUrlParam)}"
            else "$it$queryParameterSeparator${Lang.mapToEncodeString(urlEncoder, allAdsUrlParam)}"
        }
    } catch (exception: NullPointerException) {
        null // if any of the required properties (i.e. vcid2, csid) are null
    }

    /**
     * Returns null whatever the inputs, so no SLE bootstrap URL is ever produced here.
     */
    override suspend fun buildSLEUrl(
        userMetadata: UserMetadata,
        isPrefetch: Boolean,
        sessionData: SessionData?,
        assetMetadata: AssetMetadata?,
        playoutResponseData: CommonPlayoutResponseData
    ): String? = null

    /**
     * Mutates the receiver in place and runs before features are merged, so a feature with the
     * same key overrides these flags.
     */
    private fun MutableMap<String, String>.putDashSpecificParams() {
        put("yo.d.ac", "true")
        put("yo.d.ps", "true")
        put("yo.p.um", "true")
    }

    /**
     * True if the value contains "?", "&" or "=" anywhere, e.g. "a=b" is invalid while an empty
     * string passes.
     */
    private fun isInvalidQueryParameter(value: String): Boolean {
        return INVALID_QUERY_REGEX.containsMatchIn(value)
    }

    /**
     * The thrown IllegalArgumentException is not caught by the builders' NullPointerException
     * handlers, so it reaches the caller instead of yielding null.
     */
    private fun validateVelnodexFeatures(userMetadata: UserMetadata) {
        // Checking that velnodexFeatures contains valid query parameters
        userMetadata.velnodexFeatures
            ?.forEach { entry ->
                if (isInvalidQueryParameter(entry.key) || isInvalidQueryParameter(entry.value)) {
                    throw IllegalArgumentException(
                        "Invalid velnodex paraketer [${entry.key}: ${entry.value}]"
                    )
                }
            }
    }

    companion object {
        private const val KEY_VCID = "vcid"
        private const val KEY_VCID_2FW = "vcid2"
        private const val KEY_CSID_FW = "csid"

        private const val YO_SPACE_URL_ROUTE = "https://csm.velnodex.example/csm/access/"
        private const val queryParameterSeparator = "?"
        private const val queryLinksFollowingSeparator = "&"

        private const val SRC_DASH = "DASH"

        private val INVALID_QUERY_REGEX = "[?&=]+".toRegex()
    }
}
