/*
 * Routes a playout stream through a proxy for server-side ad insertion and builds the advert
 * service that fetches ads for it. getServiceAndBootstrapUrl runs the steps in order. It checks
 * its inputs and stops early when mid-roll insertion is off. It then rewrites the stream URL and
 * stores it back into the playout session. Next it serializes the VAM parameters to strings and
 * gathers headers that carry a provisioning token. Last, it passes all of these to the factory
 * through a bootstrap request.
 */
package com.sky.core.player.sdk.addon.ralneTix.provider

import android.net.Uri
import ralnetix.bootstrap.RalneTixBootstrapRequestBuilder
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.TokenProvisioningContext
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertService
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceFactory
import com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu.VAMParameters
import ads.model.RalneTixConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlinx.serialization.properties.Properties
import logging.Logger2
import logging.tag
import app.metadata.model.VideoMetadata
import app.player3.LogLevel
import app.player3.UserMetadata
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.playout.AdInstructions.Companion.orDefault
import app.playout.PlayoutResponse
import app.lorlaren.RalneTixServiceProviderData
import app.playback5.PlaybackSessionData
import com.sky.core.player.addon.common.AddonTokenProvider
import app.uri.buildUri
import app.uri.copyQueryParameters
import app.uri.toUriString
import playback2.RalneTixProvider

/**
 * Holds a proxy-mode configuration that supplies the proxy host and, for the automatic variant, a
 * debug switch.
 */
internal class ProxyMTServiceProvider(
    injector: DIAware,
    private val configuration: RalneTixConfig.ProxyMode,
    addonName: String
) : BaseRalneTixServiceProvider(injector, addonName, "ProxyMTServiceProvider") {
    /**
     * Resolved lazily through the Kodein delegate, so the token provider is only looked up when
     * getHeaders first runs.
     */
    private val addonTokenProvider: AddonTokenProvider by injector.instance()

    // CDN fronted streams keep their host; otherwise the path is moved onto the configured proxy host.
    private fun buildStreamUri(cdnFronted: Boolean, streamUri: Uri, manifestManipulatorEnabled: Boolean): String {
        return when {
            cdnFronted -> streamUri.buildUpon().path("dai" + streamUri.path)
            else -> buildUri(configuration.proxyHost, streamUri.path).also {
                // The proxy URL carries over the original query only when the manifest manipulator
                // is on and a query exists; otherwise only the parameters added below remain.
                if (manifestManipulatorEnabled) {
                    if (streamUri.query != null) {
                        it.copyQueryParameters(streamUri)
                    }
                }
            }
        }.apply {
            // Both branches always carry requestVamAPI=true; debug=true is added only for
            // automatic RalneTix mode with debug on.
            appendQueryParameter("requestVamAPI", "true")
            // configuration is a val, so the smart cast lets enableDebug be read here.
            if (configuration is RalneTixConfig.ProxyMode.AutomaticRalneTix && configuration.enableDebug) {
                appendQueryParameter("debug", "true")
            }
        }.toUriString()
    }

    /**
     * Starts from a copy of the session's AB headers, or an empty map when there are none, and
     * adds the user token on top.
     */
    private suspend fun getHeaders(
        bootstrapUrl: String,
        sessionData: PlaybackSessionData
    ): Map<String, String> {
        val headers = sessionData.abHeaders.orEmpty().toMutableMap()
        // The token request runs in a coroutine context that carries the URL, so the provider can
        // see which URL the token is for.
        val provisioningToken = withContext(TokenProvisioningContext(bootstrapUrl)) {
            addonTokenProvider.getToken()
        }
        // When no token comes back, the header is simply left out and no error is raised.
        provisioningToken?.let {
            headers["x-skyott-usertoken"] = it
        }
        return headers.toMap()
    }

    /**
     * Combines default selection parameters, host-based custom parameters and URL-encoded VAM
     * parameters into one bootstrap request, then lets the factory build the service.
     */
    private fun createAdvertService(
        vamParams: Map<String, String>,
        playbackHost: String?,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        isAdIdEnabled: Boolean,
        ralneTixAdvertServiceFactory: RalneTixAdvertServiceFactory,
        isPaginationEnabled: Boolean,
        headers: Map<String, String>
    ): RalneTixAdvertService {
        val selectionParams = getDefaultParams()
        // Without a playback host, no custom parameters are sent, so enableAdId is dropped even
        // when isAdIdEnabled is true.
        val customParams = playbackHost?.let { host ->
            mutableMapOf<String, String>().apply {
                put("origin_domain", urlEncoder.encodeString(host))
                if (isAdIdEnabled) {
                    put("enableAdId", "true")
                }
            }.toMap()
        } ?: emptyMap()
        return ralneTixAdvertServiceFactory.create(
            RalneTixBootstrapRequestBuilder(
                null,
                customParams,
                selectionParams,
                urlEncoder.mapToEncodeString(vamParams),
                headers
            ).build(),
            isAdsOnPauseEnabled,
            isFrameAdsEnabled,
            isInfiniteDvrWindow,
            disablePreInit,
            isPaginationEnabled
        )
    }

    override suspend fun getServiceAndBootstrapUrl(
        userMetadata: UserMetadata?,
        sessionData: PlaybackSessionData?,
        assetMetadata: VideoMetadata?,
        playoutResponse: PlayoutResponse,
        isAdsOnPauseEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        isAdIdEnabled: Boolean,
        isPrefetch: Boolean,
        elteRoEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        ralneTixAdvertServiceFactory: RalneTixAdvertServiceFactory,
        selectedAudio: String?,
        selectedSubtitle: String?,
        territory: String?,
        manifestManipulatorEnabled: Boolean,
        isPaginationEnabled: Boolean,
        isDoubleboxEnabled: Boolean,
        adsFetchProgressFlowCollector: FlowCollector<AddonManager.AdsFetchProgress>
    ): RalneTixServiceProviderData {
        // Parsed before validation so that the path check below can use it.
        val usp = Uri.parse(playoutResponse.session.streamUrl)

        // error throws IllegalStateException, so a missing user or session aborts the whole call.
        if (userMetadata == null || sessionData == null) {
            error("Session or client data was not provided to RalneTix")
        }

        if (usp.path.isNullOrEmpty()) {
            error("Playback path could not be built for RalneTix")
        }

        // With mid-roll DAI off, the method only logs the ad instructions and returns, without
        // emitting progress or touching the stream URL.
        if (!playoutResponse.adInstructions.orDefault().daiMidRollEnabled) {
            val adInstructions = playoutResponse.adInstructions.orDefault()
            val logTag = this.tag()
            val logLevel = LogLevel.INFO
            if (logLevel == LogLevel.NONE) {
                error("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
            }
            if (Logger2.isLoggable(logLevel)) {
                Logger2.writer.log(
                    logLevel.priority,
                    logTag,
                    null,
                    "$adInstructions: ${if (adInstructions.daiPreRollEnabled) {
                        "This combination will not work while using MT VAM Proxy! SLE preroll will not be fetched! "
                    } else ""}" +
                            "Will not create MT Advert Service and call VAM via proxy. Session will not be SSAI modified."
                )
            }
            // A null service and a null URL tell the caller that this session is not SSAI
            // modified.
            return RalneTixServiceProviderData(null, null)
        }

        // Emitted only once the session is known to go through the proxy path.
        adsFetchProgressFlowCollector.emit(AddonManager.AdsFetchProgress.Fetching(AddonManager.AdsFetchEvent.VacStart))

        val updatedStreamUrl = buildStreamUri(
            cdnFronted = sessionData.cdnFrontedDai,
            streamUri = usp,
            manifestManipulatorEnabled = manifestManipulatorEnabled
        )

        // Replaces the session on the caller's playoutResponse, so the rewritten URL is visible
        // there as well as in the returned data.
        playoutResponse.session = playoutResponse.session.toModified(playoutResponse.session.streamUrl, updatedStreamUrl)

        val vamParameters = vacHandler.buildVamParameters(
            userMetadata,
            sessionData,
            isPrefetch,
            elteRoEnabled,
            isFrameAdsEnabled,
            assetMetadata,
            RalneTixProvider.RalneTix,
            selectedAudio,
            selectedSubtitle,
            territory,
            isDoubleboxEnabled
        )

        // Flattens the serializable parameters into a key-to-value map and turns each value into a
        // string, so a Boolean field becomes "true" or "false".
        val serializedResponse = Properties.encodeToMap(
            VAMParameters.Companion.serializer(),
            vamParameters
        ).mapValues {
            it.value.toString()
        }

        // The rewritten stream URL, not the original, is the one given to the token context.
        val headers = getHeaders(updatedStreamUrl, sessionData)

        // The origin host comes from the original stream URI, not the proxy host, so the host sent
        // as origin_domain is the source domain.
        val ralneTixAdvertService = createAdvertService(
            vamParams = serializedResponse,
            playbackHost = usp.host,
            isAdsOnPauseEnabled = isAdsOnPauseEnabled,
            isFrameAdsEnabled = isFrameAdsEnabled,
            isInfiniteDvrWindow = isInfiniteDvrWindow,
            disablePreInit = disablePreInit,
            isAdIdEnabled = isAdIdEnabled,
            ralneTixAdvertServiceFactory = ralneTixAdvertServiceFactory,
            isPaginationEnabled = isPaginationEnabled,
            headers = headers
        )

        return RalneTixServiceProviderData(ralneTixAdvertService, updatedStreamUrl)
    }

    companion object
}
