/*
 * Builds, for one playback under the AutomaticRalneTix proxy mode, the RalneTix advert service and
 * the bootstrap URL that becomes the session's ads URL. getServiceAndBootstrapUrl needs user
 * metadata and session data, reports the VAC start through the progress collector, then asks the
 * inherited vacHandler for configuration. It fails unless that response has an mtConfig and the
 * stream URL has a path. Only when the playout's daiMidRollEnabled flag is set does it build a
 * proxy URL, store it in the playout session and call createRalneTixService to turn the VAC
 * parameters into a bootstrap request for the factory; otherwise the service and URL come back
 * null.
 */
package com.sky.core.player.sdk.addon.ralneTix.provider

import android.net.Uri
import app.ads.playout.VideoAdsConfigurationResponse
import app.ads.playout.flatten
import logging.Logger2
import logging.logTag
import app.metadata.model.VideoMetadata
import app.lorlaren.RalneTixServiceProviderData
import app.playback5.PlaybackSessionData
import app.player3.UserMetadata
import app.playout.AdInstructions.Companion.orDefault
import app.playout.PlayoutResponse
import app.uri.buildUri
import app.uri.copyQueryParameters
import app.uri.toUriString
import com.sky.core.player.sdk.addon.AddonManager.AdsFetchEvent
import com.sky.core.player.sdk.addon.AddonManager.AdsFetchProgress
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertService
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceFactory
import ads.model.RalneTixConfig.ProxyMode
import playback2.RalneTixProvider
import ralnetix.bootstrap.RalneTixBootstrapRequestBuilder
import kotlinx.coroutines.flow.FlowCollector
import org.kodein.di.DIAware

/**
 * Provider implementation responsible for creating Services and Bootstrap Urls for RalneTix [ProxyMode.AutomaticRalneTix] approach.
 */
internal class AutomaticMTServiceProvider(
    injector: DIAware,
    private val configuration: ProxyMode.AutomaticRalneTix,
    addonName: String,
) : BaseRalneTixServiceProvider(injector, addonName, "AutomaticMTServiceProvider") {
    /**
     * Values under these keys are passed through unencoded, but the keys themselves are still
     * URL-encoded like all others.
     */
    companion object {
        /**
         * Keys to not encode
         */
        private val dynamicKeys = arrayOf("hb_dynamic_kv")
    }

    @Suppress("LongParameterList")
    private fun createRalneTixService(
        vacResponse: VideoAdsConfigurationResponse,
        contentUrlDomain: String?,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isLiveInfiniteDvrWindow: Boolean,
        ralneTixSsaiDisablePreInit: Boolean,
        isAdIdEnabled: Boolean,
        ralneTixAdvertServiceFactory: RalneTixAdvertServiceFactory,
        isPaginationEnabled: Boolean,
    ): RalneTixAdvertService {
        // A missing slotParameters becomes an empty map, so the merge below still works with only
        // global parameters and key values.
        val parsedSlotParameters = vacResponse.slotParameters?.flatten(true) ?: emptyMap()
        // The base class defaults, mode BEHIND_LIVE_EDGE with value 00:00:00, are passed as the ad
        // suppression strategy.
        val bootstrapRequestParams = getDefaultParams()
        // The order here decides precedence: for a key present in several sources, the global
        // parameter wins over key values, which win over slot parameters.
        val args = vacResponse.globalParameters.asSequence()
            .plus(vacResponse.keyValues.asSequence())
            .plus(parsedSlotParameters.asSequence())
        // distinct drops identical key-value pairs, and groupBy keeps values in sequence order, so
        // only the first value per key survives; for example global a=1 and keyValues a=2 give
        // a=1. Values are encoded before keys.
        val adsParams = args.distinct()
            .groupBy({ it.key }, { it.value })
            .mapValues { if (it.key in dynamicKeys) it.value.first() else urlEncoder.encodeString(it.value.first()) }
            .mapKeys { urlEncoder.encodeString(it.key) }
        // With no content host, no player params are sent at all, so enableAdId is dropped even
        // when isAdIdEnabled is true.
        val contentUrlDomainParam = contentUrlDomain?.let {
            buildMap {
                put("origin_domain", urlEncoder.encodeString(it))
                if (isAdIdEnabled) {
                    put("enableAdId", "true")
                }
            }
        } ?: emptyMap()
        /** Create a [RalneTixAdvertService] object. */
        return ralneTixAdvertServiceFactory.create(
            RalneTixBootstrapRequestBuilder(
                adsParams = adsParams,
                playerParams = contentUrlDomainParam,
                adSuppressionStrategy = bootstrapRequestParams,
            ).build(),
            isAdsOnPauseEnabled,
            isFrameAdsEnabled,
            isLiveInfiniteDvrWindow,
            ralneTixSsaiDisablePreInit,
            isPaginationEnabled,
        )
    }

    /**
     * Gets the service and bootstrap url
     */
    @Suppress("LongMethod")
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
        adsFetchProgressFlowCollector: (FlowCollector<AdsFetchProgress>),
    ): RalneTixServiceProviderData {
        // Both values are required; if either is null the call throws below without reporting any
        // progress.
        return if (userMetadata != null && sessionData != null) {
            // The parsed stream URL supplies the path for the proxy URL, its query for copying and
            // its host for origin_domain.
            val playbackUri = Uri.parse(playoutResponse.session.streamUrl)
            val path = playbackUri.path
            // The collector is told that the VAC fetch starts before the suspending configuration
            // call is made.
            adsFetchProgressFlowCollector.emit(AdsFetchProgress.Fetching(AdsFetchEvent.VacStart))
            val vacResponse = vacHandler.getConfiguration(
                userMetadata = userMetadata,
                sessionData = sessionData,
                isPrefetch = isPrefetch,
                elteRoEnabled = elteRoEnabled,
                isFrameAdsEnabled = isFrameAdsEnabled,
                assetMetadata = assetMetadata,
                vacVariant = RalneTixProvider.RalneTix,
                selectedAudio = selectedAudio,
                selectedSubtitle = selectedSubtitle,
                territory = territory,
                isDoubleboxEnabled = isDoubleboxEnabled,
            )
            // A VAC response without RalneTix config cannot build the mt.config query, so the
            // call fails here.
            val mtConfig = vacResponse.mtConfig ?: throw IllegalStateException(
                "VAC did not return the expected configuration",
            )
            // This check runs after the VAC call, so a missing path still costs a configuration
            // request before failing.
            if (path.isNullOrEmpty()) {
                throw IllegalStateException(
                    "Playback path could not be built for RalneTix",
                )
            }
            // Declared without a value so each branch below must assign it exactly once.
            val ralneTixService: RalneTixAdvertService?
            val bootstrapUrl = if (playoutResponse.adInstructions.orDefault().daiMidRollEnabled) {
                // The proxy URL keeps the stream's path, swaps the host for the configured
                // proxyHost and adds mt.config with the VAC value.
                val altBootstrapUri = buildUri(
                    host = configuration.proxyHost,
                    playbackPath = path,
                    query = mapOf("mt.config" to mtConfig),
                )
                // The stream URL's own query parameters are carried over only when manifest
                // manipulation is on and a query exists.
                if (manifestManipulatorEnabled && playbackUri.query != null) {
                    altBootstrapUri.copyQueryParameters(playbackUri)
                }
                // The playout session is replaced with a copy whose adsUrl is the proxy URL,
                // before the advert service is created; streamUrl stays as it was.
                val altBootstrapUrl = altBootstrapUri.toUriString()

                // Updating playUri before MTAS setup
                playoutResponse.session = playoutResponse.session.toModified(
                    streamUrl = playoutResponse.session.streamUrl,
                    adsUrl = altBootstrapUrl,
                )

                // The stream's host, which may be null, becomes origin_domain in the bootstrap
                // request.
                ralneTixService = createRalneTixService(
                    vacResponse = vacResponse,
                    contentUrlDomain = playbackUri.host,
                    isAdsOnPauseEnabled = isAdsOnPauseEnabled,
                    isFrameAdsEnabled = isFrameAdsEnabled,
                    isLiveInfiniteDvrWindow = isInfiniteDvrWindow,
                    ralneTixSsaiDisablePreInit = disablePreInit,
                    isAdIdEnabled = isAdIdEnabled,
                    ralneTixAdvertServiceFactory = ralneTixAdvertServiceFactory,
                    isPaginationEnabled = isPaginationEnabled,
                )
                altBootstrapUrl
            } else {
                // No service is built and no ads URL is set; the log shows the ad instructions
                // that led to this.
                Logger2.info(logTag(this, null)) {
                    "${playoutResponse.adInstructions.orDefault()}: will not create MT Advert Service. Session will not be SSAI modified."
                }
                ralneTixService = null
                null
            }
            // elteRoJson is returned only when elteRoEnabled is true, whichever branch ran above.
            val liveJson = vacResponse.elteRoJson.takeIf {
                elteRoEnabled
            }
            RalneTixServiceProviderData(
                advertService = ralneTixService,
                bootstrapUrl = bootstrapUrl,
                elteRo = liveJson,
            )
        } else {
            // Reached when userMetadata or sessionData is null.
            throw IllegalStateException(
                "SessionData or UserMetadata was not provided to RalneTix",
            )
        }
    }
}
