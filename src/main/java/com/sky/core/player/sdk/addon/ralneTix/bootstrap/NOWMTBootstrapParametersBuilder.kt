/*
 * Builds the GET query parameters and optional x-api-key header for a bootstrap request from user,
 * asset and playout data. Each private helper derives one value from the playout response's asset
 * type: content id, genre and platform are only set for VOD, and the ads URL depends on whether
 * the session is live. build() gathers the values, drops the null ones and wraps them in
 * RalneTixBootstrapParameters.
 */
package com.sky.core.player.sdk.addon.ralneTix.bootstrap

import android.net.Uri
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.sdk.addon.ralneTix.utils.buildUrlWithParameters
import com.sky.core.player.sdk.addon.ralneTix.utils.uriToString
import com.sky.core.player.sdk.addon.networkLayer.HttpMethod
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.UserMetadata

internal class NOWMTBootstrapParametersBuilder(
    private val userMetadata: UserMetadata,
    private val assetMetadata: AssetMetadata?,
    private val playoutResponseData: PlayoutResponse,
    private val vodBaseUrl: String,
    private val authKey: String?,
    private val territory: String?
) : BootstrapParametersBuilder {

    private fun getCaid(): String? {
        return if (!playoutResponseData.assetType.isVod()) {
            null
        } else {
            playoutResponseData.contentId
        }
    }

    private fun getClassification(): String? {
        return if (!playoutResponseData.assetType.isVod()) {
            null
        } else {
            assetMetadata?.genre?.lowercase()
        }
    }

    private fun getMtUrl(): String? {
        return if (PlaybackType.isLive(playoutResponseData.assetType)) {
            // A live session without an ads URL throws IllegalStateException, so build() fails
            // instead of sending a request without mturl.
            playoutResponseData.session.adsUrl ?: error("Ads URL is missed")
        } else {
            getVodMtURL()
        }
    }

    private fun getSkyPlatform(): String? {
        val name = territory?.lowercase()
        // A platform value comes only from a "de" territory, in any case, with a VOD asset. A null
        // territory gives null.
        return if (name == DE_TERRITORY && playoutResponseData.assetType.isVod()) {
            getMTPlatformValue()
        } else {
            null
        }
    }

    /**
     * Keeps the scheme and host of vodBaseUrl but takes the path, query and fragment from the
     * stream URL. For example, base host A and stream path /x/y.m3u8?t=1 give host A with
     * /x/y.m3u8?t=1. A stream URL with no host gives null.
     */
    private fun getVodMtURL(): String? {
        val streamUrl = Uri.parse(playoutResponseData.session.streamUrl)
        return if (streamUrl.host.isNullOrEmpty()) {
            null
        } else {
            Uri.parse(vodBaseUrl)
                .buildUpon()
                .encodedPath(streamUrl.encodedPath)
                .encodedQuery(streamUrl.encodedQuery)
                .fragment(streamUrl.fragment)
                .uriToString()
        }
    }

    override fun build(): RalneTixBootstrapParameters {
        // cdn comes only from the stream URL's host. A stream URL with no host makes cdn null, so
        // it is left out.
        val cdn = Uri.parse(playoutResponseData.session.streamUrl).host
            ?.buildUrlWithParameters()
            ?.uriToString()
        val headers = if (authKey != null) {
            mapOf("x-api-key" to authKey)
        } else {
            emptyMap()
        }
        // filterValues removes every null value, which makes the cast to Map<String, Any> hold. An
        // absent parameter is omitted rather than sent empty.
        @Suppress("UNCHECKED_CAST")
        val params = mapOf(
            "sessiontype" to playoutResponseData.assetType.type,
            "vcid" to userMetadata.fwObfuscatedId,
            "caid" to getCaid(),
            "csid" to userMetadata.siteSection,
            "mturl" to getMtUrl(),
            "cdn" to cdn,
            "genre" to getClassification()?.lowercase(),
            "skydd" to getSkyPlatform(),
            "prop" to "nowtv",
            "territory" to territory?.lowercase()
        ).filterValues { it != null } as Map<String, Any>

        return RalneTixBootstrapParameters(params, HttpMethod.get, headers)
    }

    companion object {
        /**
         * Compared with the lowercased territory.
         */
        const val DE_TERRITORY = "de"
    }
}
