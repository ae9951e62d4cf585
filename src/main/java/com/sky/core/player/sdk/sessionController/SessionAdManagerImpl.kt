/*
 * Runs the advertising side of one playback session. initAdSession stores the session options and
 * passes the addons an advertising configuration, which may be overridden with a fixed strategy.
 * fetchAds builds a request from the playout's freewheel data, forwards fetch progress to the
 * caller, and returns the first ready ad breaks. buildAdsCandidates picks an SSAI provider for the
 * playout. The stored sessionOptions is shared by these paths. It stays null until initAdSession
 * runs, so a fetch made before that sends no session A/B headers and sets cdnFrontedDai to false.
 */
package com.sky.core.player.sdk.sessionController

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.common.StreamProvider as SsaiProvider
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.util.HeaderMerger
import ads.model.SsaiMode as AdvertisingStrategy
import ads.model.AdBreakDataHolder
import ads.model.RalneTixConfig as SSAIConfiguration
import app.metadata.model.VideoMetadata
import app.playout.PlayoutResponse
import app.playout.FreewheelData
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.player3.OvpSessionItem
import app.player3.DownloadSessionItem
import app.playout.session.SessionMetadata as PlayoutSessionMetadata
import app.playback5.PlaybackSessionData
import logging.Logger
import logging.tagFor
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Session-scoped ads lifecycle orchestrator.
 *
 * This class encapsulates ad fetch and ad session initialization for a single playback
 * session. It relies on [AddonManager] for remote ad fetching through addons and builds
 * [PlaybackSessionData] payloads that include inventory details, merged A/B headers, and
 * display geometry.
 */
@Instrumented
internal class SessionAdManagerImpl(
    private val sessionMetadata: SessionMetadata,
    private val addonManager: AddonManager,
    private val coreInjector: DIAware
) : SessionAdManager {

    /**
     * Resolved once, when the object is built, from the injector, like the other injected fields.
     */
    private val configuration: Configuration = coreInjector.direct
        .instance<Configuration>()

    private val advertisingConfiguration: AdvertisingConfiguration = coreInjector.direct
        .instance<AdvertisingConfiguration>()

    /**
     * Set only by initAdSession. Every reader treats null as "no session options".
     */
    private var sessionOptions: SessionOptions? = null

    /**
     * Bound under the DISPLAY_DIMS tag and sent unchanged as the player dimensions in each ad
     * request.
     */
    private val displayDims: Pair<Int, Int> = coreInjector.direct
        .instance<Pair<Int, Int>>(tag = DISPLAY_DIMS)

    /**
     * Adding the hash code gives each instance its own tag, so log lines from sessions running at
     * the same time can be told apart.
     */
    private val tag = tagFor(this, "SessionAdManager#${hashCode()}")

    /**
     * Fetches the ads for the playout and returns the playout response with its ad break data.
     * On failure the ad break data is empty.
     */
    override suspend fun fetchAds(
        playoutResponse: PlayoutResponse,
        sessionItem: SessionItemBase,
        enableAdId: Boolean,
        isPrefetch: Boolean,
        onFetchingAdsEvent: (AddonManager.AdsFetchEvent) -> Unit,
    ): Pair<PlayoutResponse, AdBreakDataHolder> {
        val userMetadata = sessionMetadata.userMetadata
        // Is null when the playout has no freewheel data. The addon manager then gets no session
        // data.
        val adRequest = playoutResponse.thirdPartyData?.freewheel?.let { freewheel ->
            buildAdRequest(playoutResponse, sessionItem, freewheel)
        }

        // Calculate contentId based on the session type
        val contentId = when (sessionItem) {
            is OvpSessionItem -> sessionItem.contentId
            is DownloadSessionItem -> sessionItem.item.contentId
            else -> ""
        }

        // When there is no VAC configuration, double box defaults to enabled.
        return addonManager.fetchAds(
            userMetadata = userMetadata,
            sessionData = adRequest,
            assetMetadata = getAdConfig(),
            playoutResponse = playoutResponse,
            assetId = contentId,
            isPrefetch = isPrefetch,
            isDoubleBoxEnabled = configuration.vacConfiguration?.isDoubleBoxEnabled ?: true,
            adIdEnabled = enableAdId
        ).onEach { progress ->
                if (progress is AddonManager.AdsFetchProgress.Fetching) {
                    // Fetching events reach the caller as they pass, before any Ready item
                    // arrives.
                    onFetchingAdsEvent(progress.event)
                }
            }
            .filterIsInstance<AddonManager.AdsFetchProgress.Ready>()
            .map { readyEvent ->
                Pair(readyEvent.adBreakResponse.playoutResponse, readyEvent.adBreakResponse.adBreakDataHolder)
            }
            .catch { e ->
                Logger.e(tag, e) { "Error retrieving adverts! Ad breaks will be empty." }
                // Upstream errors become a fallback that keeps the original playout response with
                // empty ad breaks, so first() still gets a value.
                emit(
                    Pair(
                        playoutResponse,
                        AdBreakDataHolder.empty()
                    )
                )
            }.first()
    }

    private fun buildAdRequest(
        playoutResponse: PlayoutResponse,
        sessionItem: SessionItemBase,
        freewheel: FreewheelData,
    ): PlaybackSessionData {
        val encodingProfile = freewheel.adCompatibilityEncodingProfile
        val contentId = freewheel.contentId
        // Uses the first endpoint's name. Falls back to "unknown" when the asset or endpoints are
        // null or the list is empty.
        val cdnName = (playoutResponse.asset?.endpoints?.firstOrNull()?.name ?: "unknown")
        // The A/B headers come from HeaderMerger, which is given the session options, the
        // configuration and mergeAbHeaders as a function.
        return PlaybackSessionData(
            adCompatibilityEncodingProfile = encodingProfile,
            adServerContentId = contentId,
            cdnName = cdnName,
            playerDimensions = displayDims,
            playbackType = sessionItem.playbackType,
            abHeaders = HeaderMerger.mergeHeaders(sessionOptions, configuration,::mergeAbHeaders),
            cdnFrontedDai = sessionOptions?.cdnFrontedDAI ?: false,
        )
    }

    private fun mergeAbHeaders(abHeaders: Map<String, String>): Map<String, String> {
        // The match is a case-sensitive substring match. For example, "X-SkyInt-AB-Group" is kept,
        // while "x-skyint-ab-group" and "Accept" are dropped.
        return abHeaders.filter { (key, _) -> key.contains("X-SkyInt-AB", false) }
    }

    override fun buildAdsCandidates(playoutResponse: PlayoutResponse): SsaiProvider? {
        // takeIf turns the provider into null when isSsaiEnabled is false for this playback type
        // and these options. The method then returns null.
        val provider =configuration.ssaiConfigurationProvider
            .takeIf {
                isSsaiEnabled(coreInjector,configuration, playoutResponse.playbackType, sessionOptions)
            }
        return provider?.configurationForType(playoutResponse.playbackType)?.let {
            // Only ProxyMode maps to a provider. Any other configuration throws instead of
            // returning null.
            mapSsaiConfiguration(
                it
            )
        }
    }

    /**
     * Initialize the ad session data with addons.
     *
     * Resolves the effective advertising configuration based on session
     * overrides and dispatches initialization to the [AddonManager].
     *
     * @param sessionOptions per-session options.
     * @param clientData data provided by the client.
     * @param sessionMetadata playout session metadata.
     */
    override fun initAdSession(
        sessionItem: SessionItemBase,
        sessionOptions: SessionOptions,
        clientData: UserMetadata?,
        sessionMetadata: PlayoutSessionMetadata
    ) {
        // Must be stored before resolveAdvertisingConfiguration runs, because that method reads
        // the override from this field.
        this.sessionOptions = sessionOptions
        addonManager.initialiseAdvertAddons(
            sessionItem,
            sessionOptions,
            clientData,
            resolveAdvertisingConfiguration(),
            sessionMetadata
        )
    }


    /**
     * Resolve [AdvertisingConfiguration] for this session.
     *
     * If VAC is not configured, any strategy override is ignored with a warning.
     */
    private fun resolveAdvertisingConfiguration(): AdvertisingConfiguration {
        // With no VAC configuration and an override other than None, the base configuration is
        // returned unchanged.
        if (configuration.vacConfiguration == null && sessionOptions?.advertisingStrategyOverride !== null
            && sessionOptions?.advertisingStrategyOverride != AdvertisingStrategy.None
        ) {
            Logger.w(tag) {
                "SessionOptions::advertisingStrategyOverride was ignored due to missing VAC configuration"
            }
            return advertisingConfiguration
        }

        // Any override that gets here replaces the strategy provider in a copy of the base
        // configuration. This includes None even when VAC is missing, because the check above
        // excludes None. For example, no VAC plus override None gives FixedStrategyProvider(None).
        sessionOptions?.advertisingStrategyOverride?.let { strategy ->
            return advertisingConfiguration.copy(strategyProvider = FixedStrategyProvider(strategy))
        }
        return advertisingConfiguration
    }


    /**
     * Reads the asset metadata from the constructor's session metadata, not from the playout
     * metadata given to initAdSession.
     */
    private fun getAdConfig(
    ): VideoMetadata? {
        return sessionMetadata.assetMetadata
    }

    private fun mapSsaiConfiguration(it: SSAIConfiguration): SsaiProvider =
        when (it) {
            is SSAIConfiguration.ProxyMode -> SsaiProvider.RalneTix
            else -> throw IllegalAccessException("SSAIConfiguration not supported: $it")
        }

    companion object {
        /**
         * Tag that selects the display dimensions binding in the injector.
         */
        private const val DISPLAY_DIMS = "DISPLAY_DIMS"
    }
}
