/*
 * Inserts server-side ads into playback. fetchAds clears any earlier session and, when the
 * playout's ad instructions enable DAI, asks the service provider for an advert service and a
 * bootstrap URL. If both come back, it marks the session SSAI-modified, and it also builds a
 * preroll analytics session from any elteRo JSON. fetchAsync then starts the proxy session on the
 * injected coroutine scope and puts the returned stream URL into the playout. During playback,
 * manifest ad markers are decoded and grouped into avails, seekable-range changes trigger tracking
 * refreshes that are throttled or gated by a cooldown, and ad events go to the elteRo session for
 * VAM prerolls and otherwise to the advert service. advertService and elteRoSession hold the
 * shared state, and the end, error, kill and retry callbacks tear them down.
 */
package com.sky.core.player.sdk.addon.ralneTix

import addon.ads.PrefetchingAdsFetcher
import ads.model.AdBreakDataHolder
import ads.model.AdBreakResponse
import app.metadata.model.VideoMetadata
import app.playback5.PlaybackSessionData
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.AdInstructions.Companion.orDefault
import app.playout.PlayoutResponse
import app.playout.SsaiSession
import app.playout.session.SessionMetadata
import com.sky.core.player.sdk.addon.AddonManager.AdsFetchProgress
import kotlinx.coroutines.CancellationException
import com.sky.core.player.addon.common.AbstractAddon
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.ads.AdQuartileListener
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.ManifestAdData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.ads.SSAIConfiguration
import com.sky.core.player.addon.common.ads.isVamPreroll
import com.sky.core.player.addon.common.ads.elteRoAdOrigin
import com.sky.core.player.addon.common.error.AddonLoadingError
import com.sky.core.player.addon.common.internal.exception.AddonException
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.util.ResourcePool
import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.ralneTix.analytics.ElteRoAnalyticsSessionFactory
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixElteRoAnalyticsSession
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAvail
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixManifestAdResponse
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixNetworkErrorResponse
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.toRalneTixAd
import com.sky.core.player.sdk.addon.ralneTix.provider.RalneTixServiceProvider
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.addon.videoAdsConfiguration.util.FrameAdsUtil
import com.sky.core.player.sdk.addon.videoAdsConfiguration.util.ElteRoUtil
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlaybackType.Companion.isLive
import errors.PlayerError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import java.io.StringReader
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.xmlpull.v1.XmlPullParser
import streaming2.VariantResolution
import xml.newXmlPullParser

/**
 * Kodein resolves the collaborators lazily on first access, except addonManagerDelegate, which is
 * looked up directly at construction. The advert service factory gets this instance as its
 * callback delegate, together with the configuration's proxy host.
 */
internal class RalneTixAddon constructor(
    val configuration: SSAIConfiguration.RalneTix,
    preferredMediaType: String,
    injector: DIAware,
    private val serviceProvider: RalneTixServiceProvider,
) :
    AbstractAddon(),
    PrefetchingAdsFetcher,
    AdQuartileListener,
    AdListener,
    RalneTixAddonCallbackDelegate {

    companion object {
        /**
         * onManifestAds picks the first identifier with this adType from each decoded manifest ad,
         * so every decoded response needs at least one such identifier.
         */
        private const val AVAIL_MANIFEST_TAG = "avail"
        private const val TAG = "RalneTixAddon"
        const val NAME = "ralneTix"
        /**
         * Minimum gap, 4 seconds, between two refreshTracking calls on the throttled path of
         * playbackSeekableRangeChanged.
         */
        private const val SEEKABLE_TIME_RANGE_THROTTLE_TIME_IN_MS = 4000L
        /**
         * Cooldown used when tracking has failed. At 4000 ms it is shorter than the 5100 ms
         * default, so tracking is retried sooner.
         */
        private const val TRACKING_COOLDOWN_ON_ERROR = 4000L
        /**
         * Cooldown used when neither an error nor a cooldown received from the service applies.
         */
        private const val DEFAULT_TRACKING_COOLDOWN = 5100L

        /**
         * Wrapper element that deserializeXmlText puts around a text fragment so the fragment
         * parses as one document.
         */
        private const val DUMMY_ROOT = "dummy-root"
        /**
         * Named flag for destroySession; fetchAds passes its negation, false, for an ordinary
         * teardown.
         */
        private const val SESSION_ENDED_IN_ERROR = true

        /**
         * Holds the same text that reportAdsFailoverError uses as its default error source.
         */
        const val ERROR_ADS_FAILOVER_REASON = "ralnetix"
    }

    /**
     * Read from the session options in shouldHandleSession and passed on to the service provider
     * in fetchAds.
     */
    private var isAdsOnPauseEnabled = false
    /**
     * First set from deriveAdInfoFromManifest in shouldHandleSession, then overwritten with
     * adIdEnabled on each fetchAds. It also picks the default time since the last refresh and is
     * passed to new elteRo sessions.
     */
    private var disablePreInit = false
    /**
     * Most recent seekable range, which requestTracking sends with each cooldown-based refresh.
     */
    private var playbackSeekableRangeInMs: ClosedRange<Long>? = null
    /**
     * Wall-clock milliseconds of the last throttled refresh. While it is null,
     * getDefaultTimeSinceLastRefresh stands in for the elapsed time.
     */
    private var lastSeekableRangeChangedTrackingTime: Long? = null
    /**
     * Null when DAI is off, when the provider throws IllegalStateException, and after any
     * teardown, so every use of it is null-safe.
     */
    private var advertService: RalneTixAdvertService? = null
    private val ralneTixAdvertServiceFactory: RalneTixAdvertServiceFactory by injector.instance(
        arg = RalneTixAdvertServiceFactoryArgs(
            configuration.proxyHost,
            this,
        ),
    )
    /**
     * Null until the first onManifestAds, then true; it is one of the three conditions for
     * cooldown-based tracking.
     */
    private var manifestAdsReceived: Boolean? = null
    /**
     * Null until the advert service reports a cooldown through onTrackingUpdateCooldownReceived.
     */
    private var trackingUpdateCooldown: Duration? = null
    /**
     * Analytics session for VAM preroll breaks. It is created in onElteRoVmapAdBreaksReceived and
     * dropped on fetchAds, content end, retry, or when it reports shouldClearSession.
     */
    private var elteRoSession: RalneTixElteRoAnalyticsSession? = null
    /**
     * Set only in shouldHandleSession, so getDefaultTimeSinceLastRefresh and
     * onAdvertTrackingFailed need that call to have happened first.
     */
    private lateinit var playbackType: PlaybackType
    private var sessionOptions: SessionOptions? = null
    /**
     * adIdEnabled from the latest fetchAds, null before the first one; tracking requests only
     * happen when it is true.
     */
    private var isAdIdEnabled: Boolean? = null

    /**
     * Scope that runs the proxy session start launched by fetchAsync.
     */
    private val scope: CoroutineScope by injector.instance(tag = "ASYNC_COROUTINE_SCOPE")
    /**
     * Resolved with the preferred media type as argument, and told of a session release after
     * service failures and session errors.
     */
    private val adInsertionErrorDispatcher: AdInsertionErrorDispatcher by injector.instance(
        arg = preferredMediaType,
    )
    private val addonErrorDispatcher: AddonErrorDispatcher by injector.di.instance()
    private val deviceContext: DeviceContext by injector.di.instance()
    private val logger: NativeLogger by injector.di.instance(arg = TAG)

    private val dateProvider: DateProvider by injector.di.instance()
    /**
     * Weak reference that may be null or cleared; it is used only to report failover errors
     * upstream.
     */
    private var addonManagerDelegate: WeakReference<out AddonManagerDelegate>? = injector.direct.instanceOrNull()
    private val elteRoSessionFactory: ElteRoAnalyticsSessionFactory by injector.di.instance()

    // Ensures only one tracking request is scheduled at a time when several playbackSeekableRangeChanged()
    // callbacks arrive close together.
    private var requestScheduled = AtomicBoolean(false)

    /**
     * Returns the receiver unchanged when either string is not an HTTP(S) URL okhttp can parse, or
     * when no parameter is missing. Otherwise it appends every parameter name that only sourceUrl
     * has.
     */
    private fun String.addAllQueryParamsFrom(sourceUrl: String): String {
        val thisUrl = toHttpUrlOrNull() ?: return this
        val otherUrl = sourceUrl.toHttpUrlOrNull() ?: return this

        val missingQueryParamMapping = otherUrl.queryParameterNames
            .filter { it !in thisUrl.queryParameterNames }
            .map { otherQueryParamName -> Pair(otherQueryParamName, otherUrl.queryParameter(otherQueryParamName)) }

        return if (missingQueryParamMapping.isEmpty()) {
            this
        } else {
            val thisUrlAfterAddingMissingQueryParams = thisUrl.newBuilder().apply {
                for ((newQueryParamName, newQueryParamValue) in missingQueryParamMapping) {
                    addQueryParameter(newQueryParamName, newQueryParamValue)
                }
            }.build()

            // The builder re-serialises the URL, so the result is okhttp's encoded form of the
            // receiver plus the added parameters.
            thisUrlAfterAddingMissingQueryParams.toString()
        }
    }

    /**
     * Deserialize XML text
     *
     * @param serializedXmlNodeContent 'InnerXML' text obtained from an XML node for example
     *
     * @return The content originally in the XML node or `null` if it couldn't get reverted
     */
    private fun deserializeXmlText(serializedXmlNodeContent: String): String? =
        runCatching {
            // Wrapping the fragment in one root element lets the pull parser read it as a
            // well-formed document and resolve its entities to plain text.
            val serializedXmlNodeContentInDummyRoot = "<$DUMMY_ROOT>$serializedXmlNodeContent</$DUMMY_ROOT>"

            val parser: XmlPullParser = newXmlPullParser(serializedXmlNodeContentInDummyRoot)

            StringReader(serializedXmlNodeContentInDummyRoot).use { reader ->
                buildString {
                    // Text events are appended until the first event that is not text. The loop's
                    // condition is what sets parser.eventType for the check that follows.
                    while (parser.next() == XmlPullParser.TEXT) {
                        append(parser.text)
                    }
                }.apply {
                    // The text counts only if the loop stopped at the wrapper's own end tag, so a
                    // fragment with nested elements yields null. A parse exception also yields
                    // null, through runCatching.
                    if (parser.eventType != XmlPullParser.END_TAG
                        || parser.name != DUMMY_ROOT
                    ) {
                        return null
                    }
                }
            }
        }.getOrNull()

    /**
     * Does nothing to the service when none exists, and always leaves the field null so later
     * callbacks do nothing.
     */
    private fun destroySession(endedInError: Boolean = false) {
        advertService?.destroySession(endedInError)
        advertService = null
    }

    // Time assumed since the last tracking refresh while no refresh has happened yet.
    private fun getDefaultTimeSinceLastRefresh(): Long {
        logger.debug("getDefaultTimeSinceLastRefresh enter")
        // The branches are checked in order: live playback always gives MAX_VALUE, then a
        // prefetched service gives 0, then disablePreInit gives MAX_VALUE. While no refresh has
        // been recorded, MAX_VALUE lets the first seekable-range change refresh at once, and 0
        // stays below the 4000 ms threshold, so no throttled refresh happens.
        return when {
            playbackType.isLive -> {
                logger.debug("isLinear return MAX_VALUE")
                Long.MAX_VALUE
            }
            advertService?.hasPrefetched == true -> {
                logger.debug("hasPrefetched return 0")
                0
            }
            disablePreInit -> {
                logger.debug("disablePreInit return MAX_VALUE")
                Long.MAX_VALUE
            }
            else -> {
                logger.debug("return 0")
                0
            }
        }
    }

    /**
     * Only network failures produce a failover report, built from the parsed response body. Any
     * error ends the service session in error, drops it, and releases the ad insertion error
     * dispatcher.
     */
    private fun handleAdsServiceFailure(error: Throwable) {
        when (error) {
            is NetworkApiException -> {
                reportAdsFailoverError(maybeParseAdsFailoverError(error))
            }

            else -> {}
        }

        advertService?.destroySession(SESSION_ENDED_IN_ERROR)
        advertService = null
        adInsertionErrorDispatcher.onSessionRelease()
    }

    /**
     * Any resolution mode other than DISABLED counts as an infinite DVR window.
     */
    private fun VariantResolution.isInfiniteDVRWindow() = getMode() != VariantResolution.ResolutionMode.DISABLED

    private fun maybeParseAdsFailoverError(networkApiException: NetworkApiException): RalneTixNetworkErrorResponse? {
        // A failover body that cannot be decoded gives null, and the report then falls back to the
        // default "ralnetix" source.
        return try {
            ResourcePool.jsonParser().decodeFromString<RalneTixNetworkErrorResponse>(networkApiException.responseMessage)
        } catch (e: SerializationException) {
            logger.error("Error parsing ads error response", e)
            null
        }
    }

    /**
     * The error goes to the manager delegate, if it is still reachable, and to the addon error
     * dispatcher as an ADS_FAILOVER AddonException. A null response, as sent for VOD tracking
     * failures, uses "ralnetix" as the source.
     */
    private fun reportAdsFailoverError(response: RalneTixNetworkErrorResponse? = null) {
        val errorMessage = response?.source ?: "ralnetix"
        addonManagerDelegate?.get()?.reportAdError(name(), errorMessage)
        addonErrorDispatcher.sendAddonError(
            error = AddonLoadingError(
                addonLoadingName = name(),
                exception = AddonException("ADS_FAILOVER", errorMessage),
            ),
        )
    }

    /**
     * Once a request is sent, the flag stays set until onTrackingUpdateCooldownReceived clears it,
     * so calls made in between are dropped. onError true gives 4000 ms; false or null gives the
     * received cooldown or else 5100 ms.
     */
    private fun requestTracking(onError: Boolean?) {
        if (!requestScheduled.get()) {
            requestScheduled.set(true)
            advertService?.refreshTracking(
                playbackSeekableRangeInMs,
                when (onError) {
                    true -> TRACKING_COOLDOWN_ON_ERROR.milliseconds
                    else -> trackingUpdateCooldown ?: DEFAULT_TRACKING_COOLDOWN.milliseconds
                },
            )
        }
    }

    /**
     * Each call first ends the previous service session (not in error) and drops the elteRo
     * session, so state never carries over between fetches.
     */
    override suspend fun fetchAds(
        userMetadata: UserMetadata?,
        sessionData: PlaybackSessionData?,
        assetMetadata: VideoMetadata?,
        playoutResponse: PlayoutResponse,
        assetId: String?,
        isPrefetch: Boolean,
        selectedAudio: String?,
        selectedSubtitle: String?,
        territory: String?,
        usesManifestManipulator: Boolean,
        isDoubleboxEnabled: Boolean,
        adIdEnabled: Boolean,
        adsFetchProgressFlowCollector: FlowCollector<AdsFetchProgress>,
    ): AdBreakResponse {
        logger.debug("fetchAds isPrefetch $isPrefetch")

        destroySession(!SESSION_ENDED_IN_ERROR)
        elteRoSession = null

        // adIdEnabled replaces the value shouldHandleSession took from deriveAdInfoFromManifest.
        disablePreInit = adIdEnabled

        isAdIdEnabled = adIdEnabled

        val isDaiEnabled =
            playoutResponse.adInstructions.orDefault().anyDaiEnabled

        // Without DAI, the playout is returned as it is with an empty ad holder, and advertService
        // stays null, so every later service call does nothing.
        if (!isDaiEnabled) {
            logger.info("${playoutResponse.adInstructions.orDefault()}: will not call VAM or create MT Advert Service. Session will not be SSAI modified.")

            return AdBreakResponse(
                playoutResponse = playoutResponse,
                adBreakDataHolder = AdBreakDataHolder.empty(),
            )
        }

        // Only IllegalStateException is caught and logged, after which the method goes on without
        // a service. Any other exception from the provider propagates to the caller.
        try {
            serviceProvider.getServiceAndBootstrapUrl(
                userMetadata = userMetadata,
                sessionData = sessionData,
                assetMetadata = assetMetadata,
                playoutResponse = playoutResponse,
                isAdsOnPauseEnabled = isAdsOnPauseEnabled,
                isInfiniteDvrWindow = playoutResponse.variantResolution.isInfiniteDVRWindow(),
                disablePreInit = disablePreInit,
                isAdIdEnabled = adIdEnabled,
                isPrefetch = isPrefetch,
                elteRoEnabled = ElteRoUtil.shouldRequestElteRo(sessionOptions, playoutResponse),
                isFrameAdsEnabled = FrameAdsUtil.shouldRequestFrameAds(sessionOptions, playoutResponse),
                ralneTixAdvertServiceFactory = ralneTixAdvertServiceFactory,
                selectedAudio = selectedAudio,
                selectedSubtitle = selectedSubtitle,
                territory = territory,
                manifestManipulatorEnabled = usesManifestManipulator,
                isPaginationEnabled = sessionOptions?.enableRalneTixPagination ?: false,
                isDoubleboxEnabled = isDoubleboxEnabled,
                adsFetchProgressFlowCollector = adsFetchProgressFlowCollector,
            ).apply {
                // Valid elteRo JSON becomes VMAP ad breaks, and passing them to
                // onElteRoVmapAdBreaksReceived creates the elteRoSession read further down.
                val elteRoAdBreaks = ElteRoUtil.elteRoJsonToVmapAdBreaksIfValid(
                    elteRoJson = elteRo,
                    platformName = deviceContext.platformName,
                    logger = logger,
                )
                if (elteRoAdBreaks != null) {
                    onElteRoVmapAdBreaksReceived(elteRoAdBreaks)
                }

                // The provider's service is copied into the field even when it is null.
                this@RalneTixAddon.advertService = this.advertService

                // If VAM/RalneTix call succeeds
                if (this.advertService != null && bootstrapUrl != null) {
                    playoutResponse.session = playoutResponse.session.toModified(
                        playoutResponse.session.streamUrl,
                        bootstrapUrl,
                    )
                }
            }
        } catch (e: IllegalStateException) {
            logger.warn("Could not build MT Advertising service", e)
        }

        // An empty or missing break list from the elteRo session both lead to an empty list here.
        val adBreaks = elteRoSession?.obtainElteRoAdBreaks().takeIf { it?.isNotEmpty() == true }
            ?: listOf()

        // The holder carries only the elteRo preroll breaks, each tagged with the elteRo ad
        // origin; its other two lists are always empty.
        return AdBreakResponse(
            playoutResponse = playoutResponse,
            adBreakDataHolder = AdBreakDataHolder(
                adBreaks.map { it.toAdvertData(elteRoAdOrigin()).toModel3() },
                listOf(),
                listOf(),
            ),
        )
    }

    /**
     * Ads whose event data does not deserialize are skipped. A JSON decoding failure or a missing
     * avail identifier throws out of this method instead.
     */
    override fun onManifestAds(
        manifestAds: List<ManifestAdData>,
        fromPrefetch: Boolean,
    ) {
        logger.debug("handleManifestAds: fromPrefetch: $fromPrefetch ads: $manifestAds")

        // Map each ad to a RalneTixAd and collect into a list
        val ralneTixAds = manifestAds.mapNotNull { ad ->
            val eventData = deserializeXmlText(ad.eventData) ?: return@mapNotNull null
            // Milliseconds become fractional seconds, so an ad at 12500 ms lasting 15000 ms
            // becomes a start of 12.5 and a duration of 15.0.
            ResourcePool.jsonParser().decodeFromString<RalneTixManifestAdResponse>(eventData)
                .identifiers
                .first { it.adType == AVAIL_MANIFEST_TAG }
                .toRalneTixAd(
                    startTimeInSeconds = (ad.startTimeMs / 1_000.0),
                    durationInSeconds = (ad.durationMs / 1_000.0),
                )
        }

        // Group ads into avails by the part of their adId before the first "_<digit>"
        val ralneTixAvails =
            ralneTixAds.groupBy { Regex("""_\d""").split(it.adId).getOrNull(0) }.map { (id, ads) ->
                RalneTixAvail(
                    availId = id.toString(),
                    ads = ads,
                    durationInSeconds = ads.sumOf { it.durationInSeconds },
                    startTime = "",
                    startTimeInSeconds = ads.minOf { it.startTimeInSeconds },
                    adBreakTrackingEvents = listOf(),
                    nonLinearAdsList = listOf(),
                )
            }

        // Without a service the avails are discarded, but manifestAdsReceived is still set, which
        // enables cooldown-based tracking.
        advertService?.updateUsingManifestAds(
            avails = ralneTixAvails,
            isPrefetch = fromPrefetch,
        )

        manifestAdsReceived = true
    }

    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Boolean {
        // This records the session details that fetchAds and the tracking logic read later, and
        // downloads are the only playback type the addon declines.
        playbackType = sessionItem.playbackType
        isAdsOnPauseEnabled = sessionOptions?.enableAdsOnPause ?: false
        disablePreInit = sessionOptions?.deriveAdInfoFromManifest ?: false
        this.sessionOptions = sessionOptions
        return when (sessionItem.playbackType) {
            PlaybackType.Download -> false
            else -> {
                true
            }
        }
    }

    override fun name(): String {
        return NAME
    }

    /**
     * Only VAM preroll breaks reach the elteRo session, and the session is dropped once it reports
     * that it can be cleared.
     */
    override fun onAdBreakEnded(adBreak: AdBreakData) {
        if (adBreak.isVamPreroll()) {
            elteRoSession?.onAdBreakEnded(adBreak)

            if (elteRoSession?.shouldClearSession() == true) {
                elteRoSession = null
            }
        }
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        if (adBreak.isVamPreroll()) {
            elteRoSession?.onAdBreakStarted(adBreak)
        }
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        if (adBreak.isVamPreroll()) {
            elteRoSession?.onAdEnded(adData, adBreak)
        }
    }

    override fun onAdError(error: PlayerError, adData: AdData?, adBreak: AdBreakData) {
        if (adBreak.isVamPreroll()) {
            elteRoSession?.onAdError(error, adData, adBreak)
        }
    }

    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        // Every position update goes to the elteRo session, if one exists.
        elteRoSession?.onAdPositionUpdate(
            adPosition = adPosition,
            adBreakPosition = adBreakPosition,
            adData = adData,
            adBreak = adBreak,
        )
    }

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {
        if (adBreak.isVamPreroll()) {
            elteRoSession?.onAdSkipped(adData, adBreak)
        }
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        if (adBreak.isVamPreroll()) {
            elteRoSession?.onAdStarted(adData, adBreak)
        }
    }

    /**
     * When ad id is enabled, tracking is requested again with the 4000 ms error cooldown, unless a
     * request is still pending.
     */
    override fun onAdvertTrackingFailed(error: Throwable) {
        // start tracking again quickly after failure
        if (isAdIdEnabled == true) {
            requestTracking(true)
        }
        // VOD reports a failover error with the default source; other playback types pass the raw
        // throwable to the addon error dispatcher.
        if (playbackType.isVod) {
            reportAdsFailoverError()
        } else {
            addonErrorDispatcher.sendAddonError(
                error = AddonLoadingError(
                    addonLoadingName = name(),
                    exception = error,
                ),
            )
        }
    }

    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: PlayerError) {
        // A CDN switch is handled like a session error: the service ends in error and the
        // dispatcher is released.
        onSessionErrored()
    }

    override fun onCompanionAdBreakEnded(companionAdBreakData: ads.model3.CompanionAdBreakData) {
        // The player's companion and non-linear models are converted to addon models before they
        // are forwarded to the advert service.
        advertService?.companionAdBreakEnded(companionAdBreakData.toAddonModel())
    }

    override fun onCompanionAdBreakShown(companionAdBreakData: ads.model3.CompanionAdBreakData) {
        advertService?.companionAdBreakShown(companionAdBreakData.toAddonModel())
    }

    override fun onCompanionAdBreakStarted(companionAdBreakData: ads.model3.CompanionAdBreakData) {
        advertService?.companionAdBreakStarted(companionAdBreakData.toAddonModel())
    }

    override fun onCompanionQuartileReached(
        quartile: Quartile,
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData,
    ) {
        advertService?.onCompanionQuartileReached(
            quartile = quartile,
            companionAdData = companionAdData,
            companionAdBreakData = companionAdBreakData,
        )
    }

    override fun onElteRoVmapAdBreaksReceived(elteRo: List<VmapAdBreak>) {
        elteRoSession = elteRoSessionFactory.createSession(
            elteRoVmapAdBreaksFromSession = elteRo,
            isManifestAdsDisabled = disablePreInit,
        )
    }

    override fun onNonLinearAdEnded(nonLinearAdData: ads.model.NonLinearAdData) {
        advertService?.nonLinearAdEnded(nonLinearAdData.toAddonModel())
    }

    override fun onNonLinearAdShown(nonLinearAdData: ads.model.NonLinearAdData) {
        advertService?.nonLinearAdShown(nonLinearAdData.toAddonModel())
    }

    override fun onNonLinearAdStarted(nonLinearAdData: ads.model.NonLinearAdData) {
        advertService?.nonLinearAdStarted(nonLinearAdData.toAddonModel())
    }

    override fun onQuartileReached(quartile: Quartile, adData: AdData, adBreak: AdBreakData) {
        // Quartiles go either to the elteRo session or to the advert service, never to both.
        if (adBreak.isVamPreroll()) {
            elteRoSession?.onQuartileReached(quartile = quartile, adData = adData, adBreak = adBreak)
        } else {
            advertService?.onQuartileReached(quartile = quartile, adData = adData, adBreak = adBreak)
        }
    }

    override fun onSessionEndAfterContentFinished() {
        // A normal end after content: the service is closed without error and the preroll session
        // is dropped as well.
        destroySession()
        elteRoSession = null
    }

    override fun onSessionErrored() {
        // Unlike onSessionEndAfterContentFinished, this keeps elteRoSession and releases the ad
        // insertion error dispatcher.
        destroySession(SESSION_ENDED_IN_ERROR)
        adInsertionErrorDispatcher.onSessionRelease()
    }

    override fun onSessionKilled() {
        // Only the advert service is closed, not in error; elteRoSession is left as it is.
        destroySession()
    }

    override fun onTrackingUpdateCooldownReceived(trackingCooldown: Duration) {
        this.trackingUpdateCooldown = trackingCooldown
        // Clearing the flag lets the next requestTracking send a request again, with this new
        // cooldown.
        requestScheduled.set(false)
    }

    override fun updatePlaybackTime(
        currentTimeInMillis: Long,
        currentTimeWithoutSSAIinMillis: Long,
    ) {
        // Only the time that includes the inserted ads is forwarded; the time without SSAI is
        // ignored.
        advertService?.currentPositionUpdated(currentTimeInMillis)
    }

    override fun playbackSeekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {
        playbackSeekableRangeInMs = rangeInMilliseconds

        // Cooldown-based tracking needs ad id enabled, manifest ads received and a known cooldown;
        // otherwise the time-throttled path below is used.
        if (isAdIdEnabled == true &&
            manifestAdsReceived == true &&
            trackingUpdateCooldown != null
        ) {
            requestTracking(false)
        } else {
            logger.debug("seekableRangeChanged: $rangeInMilliseconds")

            val currentTimeInMs = dateProvider.currentDate.time
            // For example, with the last refresh at 10000 ms, a change at 12500 ms is skipped
            // because 2500 is below 4000, and one at 14200 ms refreshes and records the time. abs
            // keeps a backward clock jump from producing a negative gap.
            if ((
                    lastSeekableRangeChangedTrackingTime?.let { abs(currentTimeInMs.minus(it)) }
                        ?: getDefaultTimeSinceLastRefresh()
                    ) >= SEEKABLE_TIME_RANGE_THROTTLE_TIME_IN_MS
            ) {
                lastSeekableRangeChangedTrackingTime = currentTimeInMs
                logger.debug("calling refreshTracking...")
                // This refresh sends only the range, without the cooldown argument that
                // requestTracking passes.
                advertService?.refreshTracking(rangeInMilliseconds)
            }
        }
    }

    /**
     * The service is told of the retry before it is ended in error. Both references are then
     * dropped, so the retry has to call fetchAds again to get ads.
     */
    override fun sessionWillRetry(error: PlayerError) {
        advertService?.sessionWillRetry(error)
        advertService?.destroySession(SESSION_ENDED_IN_ERROR)
        advertService = null
        elteRoSession = null
    }

    /**
     * The returned Deferred runs on the injected scope, so it follows that scope's lifetime.
     */
    override fun fetchAsync(
        playoutResponse: PlayoutResponse,
    ): Deferred<PlayoutResponse> = scope.async { startSessionAndGetSSAIStreamCdnAsyncBlock(playoutResponse) }

    /**
     * A session made SSAI by fetchAds (its ads url is the bootstrap url) starts the proxy session; the
     * stream then plays from the session's manifest, which keeps the original stream's query
     * parameters. Any other playout, or a failed start (ads session ended in error), goes on unchanged.
     */
    private suspend fun startSessionAndGetSSAIStreamCdnAsyncBlock(playoutResponse: PlayoutResponse): PlayoutResponse {
        // Only a session that fetchAds marked as SSAI-modified, with an ads URL and a live
        // service, reaches the start call.
        val session = playoutResponse.session as? SsaiSession.SSAIModified ?: return playoutResponse
        val bootstrapUrl = session.adsUrl ?: return playoutResponse
        val service = advertService ?: return playoutResponse
        try {
            // startSession returns the manifest URL, and the original stream's query parameters
            // are merged into it.
            val streamUrl = service.startSession(bootstrapUrl).addAllQueryParamsFrom(session.streamUrl)
            playoutResponse.session = session.toModified(streamUrl, bootstrapUrl)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, instead of being handled as an ad
            // service failure.
            throw e
        } catch (e: Exception) {
            logger.warn("Could not start the MT session", e)
            // On failure the session keeps the value fetchAds set, and the service is torn down in
            // error.
            handleAdsServiceFailure(e)
        }
        return playoutResponse
    }
}
