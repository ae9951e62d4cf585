/*
 * Picks an init token from the override or else from the playout's third-party data. It checks the
 * token's MARK prefix, strips it, and Base64-decodes the rest into a UTF-8 string. It then builds
 * an ASiD config from that string, the app name and version, and the content id. A missing token,
 * a wrong prefix or a failed decode each return null, with a log line or an analytics event.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import com.tordezo.asidott.AsidConfig
import com.sky.core.player.addon.common.DeviceContext
import media2.Base64Decoder
import app.playout.PlayoutResponse

class DefaultAsidConfigProvider(
    private val deviceContext: DeviceContext,
    private val initTokenOverride: String?,
    private val analyticsProvider: WatermarkEvents,
    private val decodeBase64: Base64Decoder,
    private val log: Logger2,
) : AsidConfigProvider {

    companion object {
        private const val MARK = "XX"
    }

    override fun createConfig(playoutResponse: PlayoutResponse): AsidConfig? {
        // A non-null override wins even when the playout response carries its own token.
        val initToken = initTokenOverride
            ?: playoutResponse.thirdPartyData?.friendV4?.token

        initToken ?: run {
            log.log("No init token, aborting.")
            return null
        }

        // For example, a token lacking the prefix is reported as invalid and yields no config, so
        // no session starts.
        if (!initToken.startsWith(MARK)) {
            analyticsProvider.onInvalidToken(token = initToken)
            return null
        }

        // Removes exactly the prefix's two characters: "XXabc" becomes "abc".
        val encodedToken = initToken.drop(MARK.length)
        val jsonToken = try {
            // Only IllegalArgumentException is caught; the error event carries the token with its
            // prefix already removed.
            String(decodeBase64.decode2(encodedToken, 0), Charsets.UTF_8)
        } catch (ia: IllegalArgumentException) {
            analyticsProvider.onTokenDecodeError(token = encodedToken, error = ia)
            return null
        }

        log.log("jsonToken: [redacted]")
        return AsidConfig().also {
            it.initToken = jsonToken
            it.appName = deviceContext.applicationName
            it.appVersion = deviceContext.applicationVersion
            // The playout response carries no asset title; the content id names the asset.
            it.assetTitle = playoutResponse.contentId
        }
    }
}
