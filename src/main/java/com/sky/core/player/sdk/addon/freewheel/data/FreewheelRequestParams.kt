/*
 * Builds a Freewheel ad request URL, either from a Video Ads Configuration response or from the
 * add-on configuration plus playout data. Each secondary constructor fills the base URL and the
 * three parameter maps. requestUrl joins them on every read, so later changes to the maps show up
 * in the next URL.
 */
package com.sky.core.player.sdk.addon.freewheel.data

import com.sky.core.player.addon.common.internal.util.URLEncoder
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.playout.flatten
import com.sky.core.player.sdk.addon.freewheel.FreewheelConfiguration

internal class FreewheelRequestParams(
    private val urlEncoder: URLEncoder,
    val timeout: Long
) {

    var baseUrl = ""

    /**
     * Each map becomes one ';'-separated section of requestUrl, in the order: global parameters,
     * key values, slot parameters.
     */
    val globalParameters = mutableMapOf<String, String>()
    val keyValues = mutableMapOf<String, String>()
    val slotParameters = mutableMapOf<String, VideoAdsConfigurationResponse.SlotParametersValue>()

    /**
     * Recomputed on each access from the current baseUrl and maps. Slot parameters are flattened
     * with false before encoding, and preEncodedParameters goes to every encoding call.
     */
    val requestUrl: String
        get() = StringBuilder(baseUrl)
            .append(urlEncoder.mapToEncodeString(globalParameters, preEncodedParameters)).append(QUERYSTRING_SEPARATOR)
            .append(urlEncoder.mapToEncodeString(keyValues, preEncodedParameters)).append(QUERYSTRING_SEPARATOR)
            .append(urlEncoder.mapToEncodeString(slotParameters.flatten(false), preEncodedParameters))
            .toString()

    companion object {
        private val preEncodedParameters = arrayOf("amznslots")

        private const val DEFAULT_MEDIATOR = "ad/g/1"
        private const val DEFAULT_FLAGS = "+sltp+slcb+vicb+qtcb"
        private const val RESPONSE_TYPE = "vmap1"
        private const val METR_VALUE = "7"
        private const val QUERYSTRING_SEPARATOR = ";"
    }

    /**
     * Initialise by Video Ads Configuration response (/vac response)
     */
    @Suppress("unused")
    constructor(
        vacResponse: VideoAdsConfigurationResponse,
        timeout: Long,
        urlEncoder: URLEncoder
    ) : this(urlEncoder, timeout) {
        // Takes the IPv4 base URL from the response as is, with nothing appended.
        baseUrl = vacResponse.baseUrlIpv4
        globalParameters.putAll(vacResponse.globalParameters)
        keyValues.putAll(vacResponse.keyValues)
        // Slot parameters are optional in the response; when null, the map stays empty.
        vacResponse.slotParameters?.let(slotParameters::putAll)
    }

    /**
     * Initialise by configuration data and Playout data
     */
    constructor(
        configData: FreewheelConfiguration,
        timeout: Long,
        playoutResponseData: CommonPlayoutResponseData,
        urlEncoder: URLEncoder
    ) : this(urlEncoder, timeout) {
        val thirdPartyData = playoutResponseData.thirdPartyData
        val vcid = thirdPartyData?.freewheel?.userId

        // Comma-separated configured flags become "+flag" tokens; no flags means the defaults
        val otherFlags = when (configData.flags.isNullOrEmpty()) {
            true -> DEFAULT_FLAGS
            false -> {
                val flags = configData.flags!!
                // Only trailing empty tokens are dropped, so "a,b," gives "+a+b", while "a,,b"
                // keeps the middle empty token and gives "+a++b".
                val tokensWithTrailingEmptyTokensRemoved =
                    flags.split(",".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                tokensWithTrailingEmptyTokensRemoved.fold(StringBuilder()) { builder, token ->
                    builder.apply { append("+").append(token) }
                }.toString()
            }
        }

        // Server and mediator are joined with no separator added between them, and the trailing
        // '?' makes the query start right after the base.
        baseUrl = "${configData.server}${configData.mediator ?: DEFAULT_MEDIATOR}?"
        globalParameters.put("resp", RESPONSE_TYPE)
        globalParameters.put("prof", configData.profile)
        // A missing content id or user id is sent as an empty value rather than left out.
        globalParameters.put("caid", thirdPartyData?.freewheel?.contentId ?: "")
        globalParameters.put("nw", configData.networkId)
        globalParameters.put("vcid", vcid ?: "")
        globalParameters.put("flag", otherFlags)
        globalParameters.put("csid", configData.deviceType)
        globalParameters.put("metr", METR_VALUE)
        keyValues.put("_fw_vcid2", "${configData.networkId}:$vcid")
    }
}
