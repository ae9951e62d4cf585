package com.sky.core.player.sdk.addon.velnodex

import com.conviva.utils.Lang
import com.sky.core.player.addon.common.ads.SSAIConfiguration.VelnoDex
import com.sky.core.player.addon.common.ads.SSAIConfiguration.VelnoDex.StaticAccountInfo
import com.sky.core.player.addon.common.data.ObfuscatedProfileId
import com.sky.core.player.addon.common.internal.util.URLEncoder
import com.sky.core.player.addon.common.internal.util.URLUTF8Encoder
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonDrmType
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.playout.CommonStreamFormatType
import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.addon.common.videoAdsConfiguration.SessionData
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsConfigurationHandlerArgs
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsConfigurationHandlerInterface
import com.sky.core.player.sdk.multiplatform.BuildKonfig
import org.kodein.di.DI
import org.kodein.di.instance

class PeacockBootstrapUrlBuilder(injector: DI, velnoDexConfiguration: VelnoDex) : BootstrapUrlBuilder {

    /**
     * The handler is resolved lazily on first use, with the VelnoDex configuration as its argument.
     */
    private val vacHandler: VideoAdsConfigurationHandlerInterface by injector.instance(
        arg = VideoAdsConfigurationHandlerArgs(velnoDexConfiguration)
    )
    /**
     * Non-null only when the configuration passed in is the StaticAccountInfo subtype; any other
     * VelnoDex configuration leaves it null.
     */
    var velnoDexAccountInfo: StaticAccountInfo? =
        velnoDexConfiguration as? StaticAccountInfo

    companion object {
        const val CONVIVA_TOUCHSTREAM_PARAM_NAME = "c3.ri"
        const val OBFUSCATED_FREEWHEEL_PROFILE_ID_KEY = "obfuscatedfreewheelprofileid"
        /**
         * Fallback for "yo.ap" when the video-ads configuration supplies no value.
         */
        const val DEFAULT_YO_AP = "https://cdn.example/pub/global/"
    }

    /**
     * Resolved by both tag and the Freewheel argument, so it uses a different binding than an
     * untagged String instance.
     */
    private val obfuscatedFreewheelProfileId: String by injector.instance(
        tag = "OBFUSCATED_PROFILE_ID",
        arg = ObfuscatedProfileId.Freewheel
    )

    // Returns the value of the Conviva touchstream query parameter, or an empty string when absent.
    private fun getConvivaTouchstreamParameter(url: String?): String {
        // Only the text after the last "?" is scanned, so a null URL or one without "?" is treated
        // as a query in full; "a?x=1&c3.ri=abc" yields ["x=1", "c3.ri=abc"].
        val splitList = (url ?: "").split("?").last().split("&")

        for (i in splitList) {
            val param = i.split("=")
            if (param[0] == CONVIVA_TOUCHSTREAM_PARAM_NAME) {
                // The first matching key wins, and a bare key with no "=" gives "".
                return param.getOrElse(1) { "" }
            }
        }

        return ""
    }

    private val urlEncoder: URLEncoder by injector.instance()

    /**
     * The slot parameters are flattened with Conviva's Lang.flatten and then encoded; a null map
     * or an empty flattened result gives "". The cast requires the injected URLEncoder to be a
     * URLUTF8Encoder, otherwise it throws ClassCastException.
     */
    private fun toEncodedString(map: Map<String, VideoAdsConfigurationResponse.SlotParametersValue>?): String =
        map?.let { Lang.flatten(it, true) }?.takeIf { it.isNotEmpty() }
            ?.let { (urlEncoder as URLUTF8Encoder).mapToEncodeString(it) } ?: ""

    override suspend fun buildLiveUrl(
        assetId: String,
        isPrefetch: Boolean,
        userMetadata: UserMetadata,
        sessionData: SessionData?,
        assetMetadata: AssetMetadata?,
        playoutResponseData: CommonPlayoutResponseData
    ): String? {
        val asset = playoutResponseData.asset
        val streamUrl = playoutResponseData.session.getStreamUrl()
        val schemeOpt = streamUrl.takeIf { it.contains("://") }?.takeIf { it.substringAfter("://").isNotEmpty() }
        val scheme = schemeOpt?.substringBefore("://")?.takeIf { it.isNotEmpty() }
        val baseUrl = if (scheme != null) streamUrl else null
        val fullDomain = baseUrl?.substringAfter("://")?.substringBefore("?")?.substringBefore("/")
        val path = fullDomain?.let {
            streamUrl.substringAfter(it).substringAfter("/").substringBefore("?")
        }
        // Query params are taken only when a domain was also parsed.
        val hasParams = streamUrl.contains("?") && (fullDomain != null)
        val params = if (hasParams) {
            streamUrl.substringAfter("?")
        } else {
            null
        }
        // The live call passes the asset id to the handler, while the single-live-event overload
        // below does not.
        val vac = vacHandler.getVideoAdsConfiguration(assetId,isPrefetch,userMetadata,sessionData,assetMetadata,playoutResponseData)

        val convivaTouchstreamParamValue = getConvivaTouchstreamParameter(streamUrl)
        val keyValuesFromVAC = vac.keyValues
        // Hard-coded entries overwrite VAC keys of the same name, and the putAll below overwrites
        // them in turn, so the later step always wins.
        val mergedKeyValues = insertHardCodedKeyValues(keyValuesFromVAC.toMutableMap(), streamUrl)
        mergedKeyValues.putAll(
            mapOf(
                "yo.ap" to (vac.yoAp ?: DEFAULT_YO_AP),
                OBFUSCATED_FREEWHEEL_PROFILE_ID_KEY to obfuscatedFreewheelProfileId,
                "yo.brp" to "true"
            )
        )
        getExternalId(assetId,playoutResponseData)
        CommonStreamFormatType.values().firstOrNull { it.name == asset?.format?.transport }?.extension
        val isCovTaggedRunning = !convivaTouchstreamParamValue.isBlank()

        toEncodedString(vac.slotParameters)

        return null
    }

    override suspend fun buildSLEUrl(
        userMetadata: UserMetadata,
        isPrefetch: Boolean,
        sessionData: SessionData?,
        assetMetadata: AssetMetadata?,
        playoutResponseData: CommonPlayoutResponseData
    ): String? {
        val asset = playoutResponseData.asset
        val streamUrl = playoutResponseData.session.getStreamUrl()
        val schemeOpt = streamUrl.takeIf { it.contains("://") }?.takeIf { it.substringAfter("://").isNotEmpty() }
        val scheme = schemeOpt?.substringBefore("://")?.takeIf { it.isNotEmpty() }
        val baseUrl = if (scheme != null) streamUrl else null
        val fullDomain = baseUrl?.substringAfter("://")?.substringBefore("?")?.substringBefore("/")
        val path = fullDomain?.let {
            streamUrl.substringAfter(it).substringAfter("/").substringBefore("?")
        }
        val hasParams = streamUrl.contains("?") && (fullDomain != null)
        val params = if (hasParams) {
            streamUrl.substringAfter("?")
        } else {
            null
        }
        // The overload without an asset id is used for single live events.
        val vac = vacHandler.getVideoAdsConfiguration(userMetadata,isPrefetch,sessionData,assetMetadata,playoutResponseData)

        val convivaTouchstreamParamValue = getConvivaTouchstreamParameter(streamUrl)
        val keyValuesFromVAC = vac.keyValues
        val mergedKeyValues = insertHardCodedKeyValues(keyValuesFromVAC.toMutableMap(), streamUrl)

        mergedKeyValues["yo.ap"] = vac.yoAp ?: DEFAULT_YO_AP
        mergedKeyValues["yo.brp"] = "true"

        CommonStreamFormatType.values().firstOrNull { it.name == asset?.format?.transport }?.extension

        val isCovTaggedRunning = !convivaTouchstreamParamValue.isBlank()

        toEncodedString(vac.slotParameters)

        return null
    }

    override fun buildVodUrl(
        playoutResponseData: CommonPlayoutResponseData, userMetadata: UserMetadata
    ): String? {
        return null
    }

    // Appends the suffix expected for the stream format and, for HLS, the DRM type.
    fun getExternalId(assetId: String,playoutResponseData: CommonPlayoutResponseData): String {
        val streamFormatType = playoutResponseData.asset?.format?.transport
        // DASH gives "-dash". HLS gives "-cbcs" with FairPlay, "-ctr" with Widevine, and no suffix
        // for other or missing protection. Any other or null transport gives "-ctr". For example,
        // "abc" over DASH becomes "abc-dash".
        val extension = when (streamFormatType) {
            CommonStreamFormatType.DASH.name -> "-dash"
            CommonStreamFormatType.HLS.name -> when (playoutResponseData.protection?.type) {
                CommonDrmType.FairPlay -> "-cbcs"
                CommonDrmType.Widevine -> "-ctr"
                else -> null
            }
            else -> "-ctr"
        }
        return if (extension != null) {
            "${assetId}${extension}"
        } else assetId
    }

    internal fun insertHardCodedKeyValues(
        keyValues: MutableMap<String, String>, streamUrl: String
    ): MutableMap<String, String> {
        keyValues.putAll(
            hashMapOf(
                "yo.av" to "2",
                "yo.ad" to BuildKonfig.isDebug.toString(),
                "yo.dr" to "true",
                "yo.up" to (streamUrl.substringBeforeLast("/") + "/"),
                "yo.po" to "-3"
            )
        )
        // The same map instance the caller passed in is returned, now modified.
        return keyValues
    }
}
