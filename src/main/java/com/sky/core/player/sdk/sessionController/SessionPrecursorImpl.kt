/*
 * Prepares a player session ahead of playback. It runs a chain of steps: analytics addon start,
 * the playout request, DRM activation, ad fetching and ad session start, and for prefetch sessions
 * a prefetching component. Each stage and result goes through a PrecursorResponseDispatcher that
 * emits or caches updates. Each step ends in finishStep, which records the step under pauseMutex
 * and then runs the next step, stores it as resumeAction while paused, or stops once closed.
 * Asynchronous steps run as precursorJob coroutines in the supplied scope. In prefetch mode errors
 * mark the prefetch failed and close the precursor; otherwise they reach the session as Error
 * updates. On a later requestPrecursorResponse the cached responses are replayed while the license
 * window since the playout timestamp has not passed, the chain is rerun once it has, and the chain
 * starts fresh when nothing is cached.
 */
package com.sky.core.player.sdk.sessionController

import ads.model.AdBreakDataHolder as AdInsertionData
import com.sky.core.player.addon.common.ads.ManifestAdData as ManifestAdBreak
import addon.error.StatusCodeException
import addon.error.AddonError
import app.playout.session.SessionMetadata as AddonSessionData
import app.playout.session.ConnectionType as ConnectionInfo
import app.playout.session.RemoteConfigData as RemoteConfigInfo
import com.comcast.helio.subscription.ManifestAdDataEvent
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdsBehaviour
import com.sky.core.player.sdk.common.PlaybackTrigger
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.playerEngine.playerBase.SessionOptionsHelper
import com.sky.core.player.sdk.prefetch.PrefetchEventSource as DefaultPrefetchingComponent
import app.player.errors.OvpException
import com.sky.core.player.sdk.prefetch.PrecursorAddonManagerDelegate
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import com.sky.core.player.sdk.prefetch.PrefetchListener
import com.sky.core.player.sdk.prefetch.PrefetchState as PrefetchResponse
import com.sky.core.player.sdk.prefetch.PrefetchStatus
import com.sky.core.player.sdk.prefetch.PrefetchStep
import com.sky.core.player.sdk.prefetch.PrefetchingComponentArgs
import com.sky.core.player.sdk.prefetch.PrefetchIdentifier as ProvisionalItem
import com.sky.core.player.sdk.prefetch.MtLaunchException
import com.sky.core.player.sdk.remoteconfiguration.ConfigurationCache
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.CoroutineLabel
import com.sky.core.player.sdk.util.ExpiryTimeCalculator
import com.sky.core.player.sdk.util.TimeFormatter
import com.sky.core.player.sdk.util.UrlUtil
import com.sky.core.player.sdk.uuid.UUIDService
import app.player.errors.ThemeProvider as NonFatalError
import app.player.errors.PlayerError
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import logging.createLogTag
import logging.isEnabled
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import playbackmode.PrefetchMode
import playbackmode.resolvePrefetchMode
import playout.Entitlement
import app.playout.PlayoutResponse
import app.player3.AddonManagerArgs
import app.player3.LogLevel
import app.player3.OvpErrorCode
import app.player3.OvpSessionItem
import com.sky.core.player.sdk.data.PrecursorResponseDispatcherArgs
import app.player3.PrefetchingOptions
import app.player3.SessionAdManagerArgs
import app.player3.SessionContentManagerArgs
import app.player3.SessionItemBase as SessionItem
import app.player3.SessionMetadata
import app.player3.SessionOptions
import app.playout.SsaiSession
import playback2.UserExperienceData as UserExperienceInfo
import java.util.Queue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds

/**
 * Implementation of [SessionPrecursor].
 *
 * @param sessionItem Session item.
 * @param prefetchingOptions Options available to prefetching implementations.
 * @param sessionOptions General options available for Player Sessions.
 * @param sessionMetadata Metadata to be passed to the MediaItem.
 * @param prefetchEventListener Prefetch event listener.
 * @param asyncCoroutineScope Controllable scope for launching parallel work.
 * @param initialConnectionProvider Getter to permit access to the current connection instance.
 * @param userExperienceController Optional user experience controller.
 * @param coreInjector SDK core injector.
 * @param prefetchDebugLabel Optional name for log messages.
 */
class SessionPrecursorImpl(
    sessionItem: SessionItem,
    private val prefetchingOptions: PrefetchingOptions,
    sessionOptions: SessionOptions,
    private val sessionMetadata: SessionMetadata,
    private var prefetchEventListener: PrefetchListener?,
    private val asyncCoroutineScope: CoroutineScope,
    private val initialConnectionProvider: () -> ConnectionInfo,
    private val userExperienceController: UserExperienceController?,
    private val coreInjector: DIAware,
    private val prefetchDebugLabel: CoroutineLabel?,
) : SessionPrecursor, PrecursorAddonManagerDelegate.Observer {
    /**
     * Replaced by requestPrecursorResponse when a different session item arrives. Every later step
     * (playout, DRM, ads, prefetching) reads the current value, so it must not change while a step
     * is running.
     */
    var sessionItem: SessionItem = sessionItem
        private set
    /**
     * Replaced by updateSessionOptions without restarting anything; steps that run afterwards read
     * the new value.
     */
    private var sessionOptions = sessionOptions

    private val configuration: Configuration by coreInjector.instance()
    private val clock: Clock by coreInjector.instance()
    /**
     * Turns the protection expiry date of a playout response into the milliseconds remaining from
     * the playout timestamp.
     */
    private val licenseExpiryTimeCalculator = ExpiryTimeCalculator(coreInjector.direct.instance<TimeFormatter>())

    /**
     * Drawn from the companion counter, so each instance in the process gets a distinct number
     * starting at 1.
     */
    private val sessionId = nextId()

    /**
     * Without a prefetchDebugLabel, the third instance created is labelled "SessionPrecursor#3".
     */
    private val debugLabel = prefetchDebugLabel?.withLabel("SessionPrecursor") ?: "SessionPrecursor#$sessionId"
    private val logTag = createLogTag(this, debugLabel)

    private val urlUtil: UrlUtil by coreInjector.instance()
    /**
     * The delegate is handed this instance as its Observer, so its observer callbacks land in the
     * methods of this class.
     */
    private val precursorAddonManagerDelegate: PrecursorAddonManagerDelegate by coreInjector.instance(
        arg = this as PrecursorAddonManagerDelegate.Observer
    )
    private val uuidService: UUIDService by coreInjector.instance()

    /**
     * Replaced with a fresh random value on each requestPrecursorResponse and carried into the
     * addon session data built by startAddonManagerForAnalytics and updateAdSessionData.
     */
    private var uuid = ""

    /**
     * Read from coroutine and callback threads. It decides where errors go: failing the prefetch
     * via reportError, or emitting Error updates to the session. It also decides whether pauses
     * are allowed at all.
     */
    @Volatile
    private var isPrefetchSession: Boolean = false

    /**
     * Both fields are overwritten from the arguments of every requestPrecursorResponse call.
     */
    @Volatile
    private var playerUseStrategy = SessionMode.SINGLE_SESSION

    @Volatile
    private var startAction: SessionAction = SessionAction.FetchContentBuildPlay

    /**
     * Clock time of the last successful playout response. While it is null the cache never counts
     * as expired. close resets it.
     */
    private var playoutTimestamp: Long? = null
    /**
     * Starts at the configured cache expiry. After a playout response it can become 24 hours for
     * extended prefetch, then the parsed license expiry when parsing succeeds, and later 3 hours
     * in the ad step for extended prefetch without SSAI on an original session.
     */
    private var licenseExpiryMillis = prefetchingOptions.cacheExpiryMs

    /**
     * Holds only the most recently launched step coroutine. Each launch replaces it, so cancel and
     * cancelAndJoin reach just the latest step.
     */
    private var precursorJob: Job? = null
        set(value) {
            field = value
            if (Logger.isEnabled(LogLevel.VERBOSE)) {
                Logger.writer.log(LogLevel.VERBOSE.priority, logTag, null, "precursorJob updated: $value")
            }
        }

    /**
     * Last state reported by the prefetching component. getPrefetchedItemOrNull reads it, and it
     * is cleared on refresh, expiry rerun, item change and close.
     */
    private var prefetchResponse: PrefetchResponse? = null
    /**
     * Set by registerPrefetchEventListener and kept across close. The constructor listener, by
     * contrast, is dropped on close. notifyPrefetchState informs both.
     */
    private var prefetchObserver: PrefetchListener? = null
    /**
     * Set by close and cleared only by requestWithoutCache. While it is set, launchPrecursorJob
     * launches nothing and finishStep neither records a step nor runs the next one.
     */
    private var isClosed: Boolean = false
    internal var ovpRequestParams: OVPRequestParams = OVPRequestParams()
    /**
     * Null while running. Manual or Technical once paused. Read and written under pauseMutex.
     */
    private var pauseType: PauseType? = null
    /**
     * The step that most recently completed. pause consults it to refuse pausing once ads or
     * prefetching have finished.
     */
    private var lastFinishedStep: PrefetchStep? = null
    /**
     * The step left waiting when finishStep ran while paused. resume launches it and consumes it
     * exactly once.
     */
    private var resumeAction: (() -> Unit)? = null
    private val pauseMutex = Mutex()
    /**
     * Recomputed on every request as true when the advertising configuration's VAC URL is not
     * empty. When true, a prefetch is never paused for entitlement or by the ads stage
     * configuration, except that live content still pauses after ads.
     */
    private var adsEnabled: Boolean = false
    /** SSAI applies when the options' or configuration's strategy asks for it and SSAI is configured. */
    private val ssaiEnabled: Boolean
        get() = isSsaiEnabled(coreInjector, configuration, sessionItem.playbackType, sessionOptions)
    /**
     * Captured from the playout response in shouldContinueAfterOvp, and only for prefetch
     * sessions. It stays null otherwise, so hasInvalidEntitlement returns false.
     */
    private var entitlement: Entitlement? = null
    private var prefetchingComponent: DefaultPrefetchingComponent? = null

    private val configCache: ConfigurationCache by coreInjector.instance()

    /**
     * The first read locks the configuration cache and keeps the returned config and failure pair
     * for the precursor's lifetime. close unlocks the cache.
     */
    private val remoteConfiguration by lazy {
        val cache = configCache
        cache.lock()
        cache.getConfigAndFailure()
    }

    /**
     * Computed once, from the session item current at first read. A later change of sessionItem's
     * playback type does not change it.
     */
    private val isExtendedPrefetch: Boolean by lazy {
        userExperienceController != null ||
            resolvePrefetchMode(coreInjector.di, this.sessionItem.playbackType) is PrefetchMode.Extended
    }

    /**
     * Built with the precursor's addon delegate, analytics and advertising metadata, the OVP
     * service and the extended prefetch flag. Those values are taken from this instance's state
     * when the injected instance is resolved.
     */
    @Suppress("EXPOSED_PROPERTY_TYPE")
    override val addonManager: AddonManager by coreInjector.instance(
        arg = AddonManagerArgs(
            precursorAddonManagerDelegate,
            this.sessionOptions.fenbeToConfigurationOverride,
            getAnalyticsMetadata(),
            getAdvertisingMetadata(),
            coreInjector.di.direct.instance<OVPService>(),
            isExtendedPrefetch
        )
    )

    /**
     * The content manager's OVP errors (a refused playout) fail a prefetch, as its other errors do,
     * and reach any other session as an error update.
     */
    @Suppress("EXPOSED_PROPERTY_TYPE")
    override val sessionContentManager: SessionContentManager by coreInjector.instance(
        arg = SessionContentManagerArgs(this.sessionOptions, this.sessionItem, sessionMetadata) { error ->
            if (isPrefetchSession) {
                reportError(error)
            } else {
                precursorResponseDispatcher.emitOrCache(PrecursorUpdate.Error(error))
            }
        }
    )

    private val sessionDrmManager: SessionDrmManager by coreInjector.instance()

    /**
     * Shares this precursor's addonManager, so ad sessions and analytics addons act on the same
     * manager.
     */
    internal val sessionAdManager: SessionAdManager by coreInjector.instance(
        arg = SessionAdManagerArgs(sessionMetadata, addonManager)
    )

    /**
     * Receives every stage and result. Updates it cannot emit yet are cached so they can be
     * replayed to a later collector.
     */
    private val precursorResponseDispatcher: PrecursorResponseDispatcher by coreInjector.instance(
        arg = PrecursorResponseDispatcherArgs(asyncCoroutineScope)
    )

    /**
     * Drops any pause, waiting step and last step, so the next chain starts unpaused from the
     * beginning.
     */
    private fun clearPendingState() {
        pauseType = null
        resumeAction = null
        lastFinishedStep = null
    }

    /**
     * Restart prefetching so that refreshed user experience data is used.
     *
     * @param journeyContext User experience session context metadata.
     */
    override fun refreshUserExperiencePrefetch(journeyContext: PlaybackTrigger?) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(
                LogLevel.DEBUG.priority,
                logTag,
                null,
                "refreshUserExperiencePrefetch for $sessionItem (journeyContext = $journeyContext)"
            )
        }
        // Only an active prefetch can be refreshed. After close or a non-prefetch request the flag
        // is false and nothing happens.
        if (!isPrefetchSession) {
            if (Logger.isEnabled(LogLevel.WARN)) {
                Logger.writer.log(
                    LogLevel.WARN.priority,
                    logTag,
                    null,
                    "Attempted to refresh user experience prefetch on a non-prefetch/consumed precursor (this should never happen!)"
                )
            }
            return
        }

        // Tears down the running prefetch before restarting: the job, the prefetched item, the
        // component, cached responses, pause state and the external addon delegate.
        precursorJob?.cancel()
        prefetchResponse = null
        prefetchingComponent?.stop()
        prefetchingComponent = null
        precursorResponseDispatcher.clearPending()
        clearPendingState()
        precursorAddonManagerDelegate.setDelegate(null)

        // Buffered prefetch events and advert addons from the old run are discarded so the new run
        // does not mix in stale ad data.
        addonManager.resetPrefetchBuffers()
        addonManager.releaseAdvertAddons()

        // A null context keeps the previous journey context in the request parameters.
        if (journeyContext != null) {
            ovpRequestParams = ovpRequestParams.copy(journeyContext = journeyContext)
        }
        notifyPrefetchState(PrefetchStatus.Idle)
        // Restarts the whole chain with addon initialisation and without retry.
        // requestWithoutCache also clears isClosed, so the new job can launch.
        requestWithoutCache(true, false)
    }

    /**
     * Update session options to ensure warm-start prefetching uses current user intent.
     *
     * @param newSessionOptions Updated session options.
     */
    override fun updateSessionOptions(newSessionOptions: SessionOptions) {
        // No step is rerun; only steps that start afterwards see the new options.
        sessionOptions = newSessionOptions
    }

    /**
     * Notify existing prefetch state observers.
     *
     * @param newState Current prefetch state.
     */
    override fun notifyPrefetchState(newState: PrefetchStatus) {
        prefetchObserver?.onStateChanged(newState)
        prefetchEventListener?.onStateChanged(newState)
    }

    /**
     * Usable only when the dispatcher holds a pending response and the license window has not
     * passed. For example, timestamp 1000 with 60000 ms expiry is still usable at time 61000, but
     * expired at 61001, because the check is strictly greater.
     */
    override val precacheState: PrefetchCacheState get() {
        if (!precursorResponseDispatcher.hasPendingResponse()) return PrefetchCacheState.PrefetchCacheUnavailable
        if (isPrecacheLicenseExpired()) {
            if (Logger.isEnabled(LogLevel.DEBUG)) {
                Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "precache license expired")
            }
            return PrefetchCacheState.PrefetchCacheExpired
        }
        return PrefetchCacheState.PrefetchCacheUsable
    }

    /**
     * Release all precursor resources and addons.
     *
     * @param reportNonFatal Callback for any non-fatal errors.
     */
    override fun close(reportNonFatal: ((NonFatalError) -> Unit)?) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "close enter")
        }
        // Set first so that steps still finishing stop at finishStep instead of launching further
        // work.
        isClosed = true
        // A null callback is replaced by a no-op, so the DRM manager always has a reporter after
        // close.
        sessionDrmManager.setNonFatalReporter(reportNonFatal ?: {})
        prefetchingComponent?.stop()
        clearPendingState()
        precursorJob?.cancel()
        precursorJob = null
        precursorResponseDispatcher.clearPending()
        prefetchResponse = null
        prefetchEventListener = null
        // From here on reportError does nothing, so a failure after close cannot notify or close
        // again.
        isPrefetchSession = false
        precursorAddonManagerDelegate.setDelegate(null)
        playoutTimestamp = null
        // Releases the lock taken by the first remoteConfiguration read.
        configCache.unlock()
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "close exit")
        }
    }

    /**
     * Callback invoked when VAM call errors.
     *
     * @param adBreakRequestError Error metadata from SSAI addon.
     */
    override fun onAdBreakRequestError(adBreakRequestError: StatusCodeException) {
        if (Logger.isEnabled(LogLevel.ERROR)) {
            Logger.writer.log(
                LogLevel.ERROR.priority,
                logTag,
                null,
                "onVamError statusCode ${adBreakRequestError.statusCode}"
            )
        }

        // Some VAM status codes are ignored and don't fail the precursor.
        if (adBreakRequestError.statusCode !in IGNORED_VAM_STATUS_CODES) {
            reportError(
                OvpException(
                    adBreakRequestError.statusCode?.toString(),
                    adBreakRequestError.message,
                    adBreakRequestError.statusCode
                )
            )
        }
    }

    /**
     * Return outstanding prefetched provisional source item.
     *
     * @param sessionItem Item to compare against existing precursor.
     * @return Provisional source item or null if no item has been prefetched.
     */
    override fun getPrefetchedItemOrNull(sessionItem: SessionItem): ProvisionalItem? {

        // If the PlaybackSession's sessionItem does not match the sessionItem the precursor was initialised
        // with then the prefetch item cannot be used
        if (!sessionItem.isSameSession(this.sessionItem)) {
            return null
        }

        // Only a ready or completed prefetch yields an item. Failed logs its exception and, like
        // no state at all, yields null.
        return when (val currentPrefetch = prefetchResponse) {
            is PrefetchResponse.PrefetchedItemReady -> {
                currentPrefetch.prefetchedItem
            }
            is PrefetchResponse.Completed -> {
                currentPrefetch.prefetchedItem
            }
            is PrefetchResponse.Failed -> {
                if (Logger.isEnabled(LogLevel.ERROR)) {
                    Logger.writer.log(
                        LogLevel.ERROR.priority,
                        logTag,
                        currentPrefetch.exception,
                        "getPrefetchedItemOrNull no prefetched item available"
                    )
                }
                null
            }
            else -> null
        }
    }

    /**
     * Retrieve the startup stages collected by the precursor.
     *
     * @return Queue of startup stages.
     */
    override fun getStartupStages(): Queue<StartupStage> = precursorResponseDispatcher.getPendingRequests()

    /**
     * Launch analytics addons for current session.
     *
     * @param prefetchStage Stage reached by the prefetch.
     */
    override suspend fun startAddonManagerForAnalytics(prefetchStage: PrefetchStage) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "startAddonManagerForAnalytics enter")
        }

        // Collects the current remote config, content session id, uuid, asset id, custom
        // properties and connection into the session data given to the addon manager.
        val remoteConfigInfo = getRemoteConfigurationInfo()
        val contentSessionId = sessionContentManager.contentSessionId
        val uuid = uuid
        val assetId = getSessionPlaybackInfo()?.identifier
        // Null property values become empty strings, so {"a": null} becomes {"a": ""}.
        val addonsMetadata = sessionMetadata.analyticsCustomProperties.orEmpty().mapValues { it.value.orEmpty() }
        val connection = initialConnectionProvider()
        val addonSessionData = AddonSessionData(
            prefetchStage,
            remoteConfigInfo,
            contentSessionId,
            uuid,
            assetId,
            addonsMetadata,
            connection
        )
        // Awaited, so sessionWillStart below runs only after initialisation finishes.
        // Initialisation errors are only logged and do not stop the chain.
        val initialisationResult =
            addonManager.initialiseSession(sessionItem, sessionOptions, sessionMetadata.userMetadata, addonSessionData).await()
        handleErrorsAfterInit(initialisationResult.initialisationError)
        // User experience data is set before sessionWillStart so the addons see it when the
        // session starts.
        userExperienceController?.let { addonManager.setAnalyticsUserExperienceData(buildUserExperienceInfo(it)) }
        val errors = addonManager.sessionWillStart(getSessionPlaybackInfo())
        updateAnalyticsSession()
        handleErrorsAfterInit(errors)

        // Emitted only after the addons have started, so the session sees AnalyticsAddonsStarted
        // after their initialisation.
        precursorResponseDispatcher.emitOrCache(
            PrecursorUpdate.PrecursorSessionStateUpdate(
                StartupStage.AnalyticsAddonsStarted,
            )
        )

        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "startAddonManagerForAnalytics exit")
        }
    }

    /**
     * Check if supplied session item can be supported by existing session state.
     *
     * @param sessionItem Player session model.
     */
    override fun hasPrefetchedResponseFor(sessionItem: SessionItem): Boolean =
        sessionItem.isSameSession(this.sessionItem) && precursorResponseDispatcher.hasPendingResponse()

    /**
     * Signal from the Analytics adapter that analytics session should be initialised.
     */
    override fun analyticsSessionWillStart() {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "analyticsSessionWillStart enter")
        }

        // Same start sequence as in startAddonManagerForAnalytics but without initialisation;
        // addon errors are only logged.
        val errors = addonManager.sessionWillStart(getSessionPlaybackInfo())
        updateAnalyticsSession()
        handleErrorsAfterInit(errors)

        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "analyticsSessionWillStart exit")
        }
    }

    /**
     * Internal error in SSAI session that will preclude further operation.
     */
    override fun onSSAISessionReleased() = reportError(MtLaunchException())

    /**
     * Allow changing of prefetch listener.
     *
     * @param prefetchEventListener Prefetch event listener.
     */
    override fun registerPrefetchEventListener(prefetchEventListener: PrefetchListener?) {
        // Replaces any earlier observer; null removes it.
        prefetchObserver = prefetchEventListener
    }

    override suspend fun requestPrecursorResponse(
        sessionItem: SessionItem?,
        addonManagerDelegate: AddonManagerDelegate?,
        ovpRequestParams: OVPRequestParams,
        isPrefetchSession: Boolean,
        startAction: SessionAction,
        playerUseStrategy: SessionMode,
        initialiseAddOnManager: Boolean,
        retry: Boolean,
    ) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(
                LogLevel.DEBUG.priority,
                logTag,
                null,
                "requestPrecursorResponse enter (ID: ${(sessionItem ?: this.sessionItem).identifier}, PVID: ${((sessionItem ?: this.sessionItem) as? OvpSessionItem)?.providerVariantId})"
            )
        }

        // A null delegate leaves the previously set delegate in place.
        if (addonManagerDelegate != null) {
            precursorAddonManagerDelegate.setDelegate(addonManagerDelegate)
        }

        uuid = uuidService.getRandom()
        this.isPrefetchSession = isPrefetchSession
        this.playerUseStrategy = playerUseStrategy
        this.startAction = startAction
        this.ovpRequestParams = ovpRequestParams
        if (isPrefetchSession) {
            notifyPrefetchState(PrefetchStatus.Idle)
        }
        // The dispatcher is told the session kind before anything is emitted in this request.
        precursorResponseDispatcher.init(this.isPrefetchSession)

        if (sessionItem != null) {
            // For a different item, the cached responses are dropped and the running job is
            // cancelled and joined before sessionItem is replaced. This keeps a step still in
            // flight from reading the new item.
            if (!sessionItem.isSameSession(this.sessionItem)) {
                precursorResponseDispatcher.clearPending()

                this.precursorJob?.cancelAndJoin() // Prior to re-assigning this.sessionItem we need to ensure precursor finished
                clearPendingState()
                this.prefetchResponse = null
            }
            this.sessionItem = sessionItem
        }

        // Evaluated before the cache decision so every path below sees this request's ads setting.
        this.adsEnabled = !coreInjector.direct.instance<AdvertisingConfiguration>().isVacUrlEmpty()
        // precacheState picks the path: replay what is cached, rerun the chain on expiry, or start
        // from scratch.
        when (precacheState) {
            PrefetchCacheState.PrefetchCacheUsable -> requestWithUsableCache()
            PrefetchCacheState.PrefetchCacheExpired -> requestWithExpiredCache(retry)
            PrefetchCacheState.PrefetchCacheUnavailable -> requestWithoutCache(initialiseAddOnManager, retry)
        }

        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "requestPrecursorResponse exit")
        }
    }

    /**
     * Always a prefetch request; the remaining arguments take the interface defaults.
     */
    override suspend fun requestSession(params: OVPRequestParams, reattempt: Boolean, action: SessionAction) =
        requestPrecursorResponse(ovpRequestParams = params, isPrefetchSession = true, startAction = action, retry = reattempt)

    override fun cancelPrefetch() {
        // The prefetch's running step and component stop; the precursor stays open until close.
        precursorJob?.cancel()
        prefetchingComponent?.stop()
        prefetchingComponent = null
        clearPendingState()
    }

    /**
     * @return True when a playout response has been received and the license expiry time has passed since then.
     */
    private fun isPrecacheLicenseExpired(): Boolean {
        // Without a playout response there is nothing to expire.
        val timestamp = playoutTimestamp ?: return false
        return clock.currentTime() - timestamp > licenseExpiryMillis
    }

    private suspend fun requestWithUsableCache() {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "PrefetchCacheUsable enter")
        }
        // Starts analytics with the furthest prefetch stage recorded, or Initialised if none was
        // recorded.
        startAddonManagerForAnalytics(
            precursorResponseDispatcher.getPrefetchStages().lastOrNull() ?: PrefetchStage.Initialised
        )

        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "replayResponseQueue ...")
        }
        // Cached updates are replayed before buffered addon events are flushed.
        precursorResponseDispatcher.replayResponseQueue()

        notifyPrefetchState(PrefetchStatus.InProgress)

        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "replayEvents ...")
        }
        precursorAddonManagerDelegate.flushBuffer()

        // A prefetch that paused is resumed here, so a warm start continues from the step it
        // stopped at.
        pauseMutex.withLock {
            if (isPaused()) {
                pauseType = null
                resume()
            }
        }

        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "requestWithUsableCache exit")
        }
    }

    private fun requestWithExpiredCache(retry: Boolean) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "PrefetchCacheExpired")
        }
        // On expiry the chain reruns in a job from a clean state. The old prefetched item is
        // dropped so it cannot be handed out, and addon buffers are reset. Analytics addons are
        // started again before the playout request.
        launchPrecursorJob("requestWithExpiredCache") {
            clearPendingState()
            precursorResponseDispatcher.clearPending()
            addonManager.resetPrefetchBuffers()
            notifyPrefetchState(PrefetchStatus.InProgress)
            prefetchResponse = null
            precursorResponseDispatcher.emitOrCache(PrecursorUpdate.PrecursorSessionStateUpdate(StartupStage.AddonManagerInitStart))
            startAddonManagerForAnalytics()
            precursorAddonManagerDelegate.flushBuffer()
            precursorResponseDispatcher.emitOrCache(PrecursorUpdate.PrecursorSessionStateUpdate(StartupStage.MakingPlayoutRequest))
            finishStep(PrefetchStep.Init) { performPlayoutRequest(ovpRequestParams, retry) }
        }
    }

    override fun onVamSuccess() {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "onVamSuccess")
        }

        precursorResponseDispatcher.addStage(PrefetchStage.VamComplete)

        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "PrefetchStage.VamComplete")
        }
    }

    override suspend fun getPrecursorResponses(): Flow<PrecursorUpdate> = precursorResponseDispatcher.getResponseFlow()

    private fun requestWithoutCache(initialiseAddOnManager: Boolean, retry: Boolean) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "requestWithoutCache")
        }

        // Reopens a closed precursor, so a refresh or new request after close can run again.
        isClosed = false
        launchPrecursorJob("requestWithoutCache") {
            precursorResponseDispatcher.emitOrCache(PrecursorUpdate.PrecursorSessionStateUpdate(StartupStage.AddonManagerInitStart))
            initialiseAnalytics(initialiseAddOnManager)
            precursorResponseDispatcher.emitOrCache(PrecursorUpdate.PrecursorSessionStateUpdate(StartupStage.MakingPlayoutRequest))
            finishStep(PrefetchStep.Init) { performPlayoutRequest(ovpRequestParams, retry) }
        }
    }

    private fun launchPrecursorJob(debugName: String, action: suspend () -> Unit) {
        if (!isClosed) {
            // Launched lazily and started only after assignment, so precursorJob already holds
            // this job when its body runs. A step launched inside the body then replaces it in
            // order. A PlayerError thrown by the action becomes an Error update and a failed
            // prefetch; other exceptions propagate to the scope.
            precursorJob = asyncCoroutineScope.launch(CoroutineName(debugName), CoroutineStart.LAZY) {
                try {
                    action()
                } catch (error: PlayerError) {
                    ovpErrorOccurred(error)
                }
            }
            precursorJob?.start()
        }
    }

    private fun resume() {
        // The saved step is cleared before launching, so a second resume finds nothing to run.
        val action = resumeAction
        if (action != null) {
            resumeAction = null
            precursorJob = asyncCoroutineScope.launch(
                CoroutineName("resume after $lastFinishedStep"),
                CoroutineStart.LAZY
            ) {
                action()
            }
            precursorJob?.start()
        }
    }

    private fun isPaused(): Boolean = pauseType != null

    /**
     * Pauses only prefetch sessions. Manual may be upgraded to Technical, but Technical is never
     * replaced. No pause is taken once Ads or InitPrefetching has finished. For example, Manual
     * followed by a Technical request after VAM becomes Technical and reports Cancelled.
     */
    private fun pause(requestedPauseType: PauseType) {
        runBlocking {
            pauseMutex.withLock {
                if (isPrefetchSession) {
                    val canChangePauseType = when (pauseType) {
                        null -> true
                        PauseType.Manual -> requestedPauseType == PauseType.Technical
                        PauseType.Technical -> false
                    }
                    val canPauseAfterStep = when (lastFinishedStep) {
                        null, PrefetchStep.Init, PrefetchStep.OVP, PrefetchStep.Drm, PrefetchStep.VAM -> true
                        PrefetchStep.Ads, PrefetchStep.InitPrefetching -> false
                    }
                    if (canChangePauseType && canPauseAfterStep) {
                        pauseType = requestedPauseType
                        // Observers hear Released for a manual pause and Cancelled for a technical
                        // one.
                        notifyPrefetchState(
                            if (pauseType == PauseType.Manual) PrefetchStatus.Released else PrefetchStatus.Cancelled
                        )
                    }
                }
            }
        }
    }

    private fun finishStep(lastFinishedStep: PrefetchStep, nextAction: (() -> Unit)? = null) {
        // The decision is made under pauseMutex, but the next step runs outside it. That step's
        // own finishStep takes the same non-reentrant mutex and would otherwise wait forever.
        fun invokeActionNow(): Boolean = runBlocking {
            pauseMutex.withLock {
                this@SessionPrecursorImpl.lastFinishedStep = lastFinishedStep
                // Non-prefetch sessions never pause; their next step always runs immediately.
                if (isPrefetchSession && isPaused()) {
                    if (Logger.isEnabled(LogLevel.DEBUG)) {
                        Logger.writer.log(
                            LogLevel.DEBUG.priority,
                            logTag,
                            null,
                            "finished $lastFinishedStep step and paused (pauseType=$pauseType)"
                        )
                    }
                    resumeAction = nextAction
                    false
                } else if (nextAction != null) {
                    if (Logger.isEnabled(LogLevel.DEBUG)) {
                        Logger.writer.log(
                            LogLevel.DEBUG.priority,
                            logTag,
                            null,
                            "finished $lastFinishedStep step and continued to the next one"
                        )
                    }
                    true
                } else {
                    if (Logger.isEnabled(LogLevel.DEBUG)) {
                        Logger.writer.log(
                            LogLevel.DEBUG.priority,
                            logTag,
                            null,
                            "finished $lastFinishedStep step (it was the last one!)"
                        )
                    }
                    false
                }
            }
        }
        // Checked before the lock, so once closed the step is neither recorded nor continued.
        if (!isClosed && invokeActionNow() && nextAction != null) {
            nextAction()
        }
    }

    internal fun performPlayoutRequest(ovpRequestParams: OVPRequestParams, retry: Boolean) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(
                LogLevel.DEBUG.priority,
                logTag,
                null,
                "performPlayoutRequest enter ${sessionItem.identifier} retry=$retry"
            )
        }
        performPlayoutRequestAndHandleFailures(ovpRequestParams, retry) { playoutResponse ->
            precursorResponseDispatcher.addStage(PrefetchStage.VideoProviderComplete)
            // The clock time here starts the license window used by precacheState.
            playoutTimestamp = clock.currentTime()
            // Extended prefetch first sets 24 hours. A successfully parsed license expiry then
            // overrides it; on a parse failure the earlier value stays.
            if (isExtendedPrefetch) {
                licenseExpiryMillis = 24.hours.inWholeMilliseconds
            }
            playoutTimestamp?.let { timestamp ->
                licenseExpiryTimeCalculator.calculateRemainingTime(playoutResponse.protection?.expiryDate, timestamp)
                    .onSuccess { licenseExpiryMillis = it }
                    .onFailure { error ->
                        if (Logger.isEnabled(LogLevel.DEBUG)) {
                            Logger.writer.log(
                                LogLevel.DEBUG.priority,
                                logTag,
                                error,
                                "Failed to parse License Expiry time"
                            )
                        }
                    }
            }
            if (Logger.isEnabled(LogLevel.DEBUG)) {
                Logger.writer.log(
                    LogLevel.DEBUG.priority,
                    logTag,
                    null,
                    "License Expiry in Seconds: ${licenseExpiryMillis.milliseconds.inWholeSeconds}"
                )
            }
            // The pause is taken before finishStep, so finishStep stores the DRM step as
            // resumeAction instead of running it.
            if (!shouldContinueAfterOvp(playoutResponse)) {
                pause(PauseType.Technical)
            }
            finishStep(PrefetchStep.OVP) { performPostOvpActions(playoutResponse, retry) }
        }
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "performPlayoutRequest exit")
        }
    }

    private fun performPlayoutRequestAndHandleFailures(
        ovpRequestParams: OVPRequestParams,
        retry: Boolean,
        playoutResponse: (PlayoutResponse) -> Unit,
    ) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "performPlayoutRequestAndHandleFailures enter")
        }
        // The playout is requested for the session item with the request's journey context
        // applied.
        sessionContentManager.requestPlayout(
            sessionItem.withJourneyContext(ovpRequestParams.journeyContext),
            ovpRequestParams.pinAttempts,
            isPrefetchSession,
            ovpRequestParams.penalizedCdnName,
            userExperienceController
        ) { response ->
            when (response) {
                is SessionContentResponse.Success -> {
                    // A retry refreshes the ad session data before the response continues down the
                    // chain.
                    if (retry) {
                        updateAdSessionData()
                    }
                    playoutResponse(response.playoutResponse)
                }
                is SessionContentResponse.WaitingForPin -> {
                    if (Logger.isEnabled(LogLevel.WARN)) {
                        Logger.writer.log(
                            LogLevel.WARN.priority,
                            logTag,
                            null,
                            "SessionContentResponse.WaitingForPin ${response.error}"
                        )
                    }
                    // A prefetch fails on a PIN request. For other sessions WaitingForPin is
                    // emitted only when the error name maps to an OvpErrorCode; otherwise nothing
                    // is emitted.
                    if (isPrefetchSession) {
                        reportError(
                            PlayerError(
                                response.error.name,
                                "pin error ${response.error.reason}"
                            )
                        )
                    } else {
                        OvpErrorCode.findByStatusCode(response.error.name)?.let { errorCode ->
                            precursorResponseDispatcher.emitOrCache(PrecursorUpdate.WaitingForPin(errorCode, response.pinAttempts))
                        }
                    }
                }
                is SessionContentResponse.Error -> {
                    if (Logger.isEnabled(LogLevel.ERROR)) {
                        Logger.writer.log(
                            LogLevel.ERROR.priority,
                            logTag,
                            response.error,
                            "SessionContentResponse.Error"
                        )
                    }
                    // A prefetch fails and closes; other sessions receive the error as an update.
                    // The chain stops either way because the success callback is not called.
                    if (isPrefetchSession) {
                        reportError(response.error)
                    } else {
                        precursorResponseDispatcher.emitOrCache(PrecursorUpdate.Error(response.error))
                    }
                }
            }
        }
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "performPlayoutRequestAndHandleFailures exit")
        }
    }

    /**
     * Only OvpSessionItem with a non-null context is copied with the new journey context; every
     * other item is returned unchanged.
     */
    private fun SessionItem.withJourneyContext(newJourneyContext: PlaybackTrigger?): SessionItem {
        if (newJourneyContext == null || this !is OvpSessionItem) {
            return this
        }
        return copy(sessionData = sessionData.copy(journeyContext = newJourneyContext))
    }

    private fun performPostOvpActions(playoutResponse: PlayoutResponse, retry: Boolean) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "performPostOvpActions enter")
        }
        // Ad candidates, when there are any, are emitted before DRM activation starts.
        val advertisingData = sessionAdManager.buildAdsCandidates(playoutResponse)
        if (advertisingData != null) {
            precursorResponseDispatcher.emitOrCache(PrecursorUpdate.SessionStateCodeUpdate(advertisingData))
        }
        performDrmActivation(playoutResponse) {
            finishStep(PrefetchStep.Drm) { performPostDrmActions(playoutResponse, retry) }
        }
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "performPostOvpActions exit")
        }
    }

    private fun performDrmActivation(playoutResponse: PlayoutResponse, action: () -> Unit) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "performDrmActivation enter")
        }
        precursorResponseDispatcher.emitOrCache(PrecursorUpdate.PrecursorSessionStateUpdate(StartupStage.ActivatingDrm))
        // Without protection data, DRM is skipped and the next step continues directly.
        val protection = playoutResponse.protection ?: return action()
        sessionDrmManager.activateDrm(
            sessionItem.playbackType,
            protection,
            response = { drmResponse: SessionOutcome ->
                if (Logger.isEnabled(LogLevel.DEBUG)) {
                    Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "PrefetchStep.Drm")
                }
                when (drmResponse) {
                    is SessionOutcome.Idle -> action()
                    is SessionOutcome.Failure -> {
                        if (Logger.isEnabled(LogLevel.ERROR)) {
                            Logger.writer.log(
                                LogLevel.ERROR.priority,
                                logTag,
                                null,
                                "SessionDrmResponse.SessionDrmError ${drmResponse.error}"
                            )
                        }
                        if (isPrefetchSession) {
                            reportError(drmResponse.error)
                        } else {
                            precursorResponseDispatcher.emitOrCache(PrecursorUpdate.Error(drmResponse.error))
                        }
                    }
                }
            }
        )
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "performDrmActivation exit")
        }
    }

    private fun performPostDrmActions(playoutResponse: PlayoutResponse, retry: Boolean) {
        requestVAMConfiguration(playoutResponse) { adBreakData ->
            if (!shouldContinueAfterVam()) {
                pause(PauseType.Technical)
            }
            finishStep(PrefetchStep.VAM) { performPostVAMActions(adBreakData, retry) }
        }
    }

    private fun requestVAMConfiguration(
        playoutResponse: PlayoutResponse,
        onSuccess: (Pair<PlayoutResponse, AdInsertionData>) -> Unit,
    ) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "requestVAMConfiguration enter")
        }
        // Ad fetching runs in a step job, and each fetch event is emitted as its startup stage. A
        // PlayerError from fetchAds is handled by launchPrecursorJob.
        launchPrecursorJob("requestVAMConfiguration") {
            if (Logger.isEnabled(LogLevel.DEBUG)) {
                Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "obtainAdBreakData")
            }
            val adBreakData = sessionAdManager.fetchAds(
                playoutResponse,
                sessionItem,
                ssaiEnabled,
                isPrefetchSession
            ) { event: AddonManager.AdsFetchEvent ->
                precursorResponseDispatcher.emitOrCache(PrecursorUpdate.PrecursorSessionStateUpdate(event.toStartupStage()))
            }
            onSuccess(adBreakData)
        }
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "requestVAMConfiguration exit")
        }
    }

    private fun performPostVAMActions(adBreakData: Pair<PlayoutResponse, AdInsertionData>, retry: Boolean) {
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "performPostVAMActions enter")
        }
        precursorResponseDispatcher.emitOrCache(PrecursorUpdate.PrecursorSessionStateUpdate(StartupStage.InitializingAdSession))
        // The playout response returned by sessionDidStart is used below, not the one passed in.
        initialiseAds(adBreakData, retry) { (playoutResponse, adInsertionData) ->
            val sessionResponse = PrecursorUpdate.Success(
                playoutResponse.withUrlParameters(),
                adInsertionData,
                playoutResponse.playoutRules()
            )
            precursorResponseDispatcher.addStage(PrefetchStage.AdInitialisationComplete)
            precursorResponseDispatcher.emitOrCache(sessionResponse)
            // Extended prefetch with SSAI off and an original session shortens the license window
            // to 3 hours.
            if (isExtendedPrefetch && !ssaiEnabled && playoutResponse.session is SsaiSession.Original) {
                licenseExpiryMillis = 3.hours.inWholeMilliseconds
                if (Logger.isEnabled(LogLevel.DEBUG)) {
                    Logger.writer.log(
                        LogLevel.DEBUG.priority,
                        logTag,
                        null,
                        "WithAds, with manifest requested License Expiry in Seconds: ${licenseExpiryMillis.milliseconds.inWholeSeconds}"
                    )
                }
            }
            // Live content pauses here. Because pause acts only for prefetch sessions, this
            // affects prefetch alone.
            if (!shouldContinueAfterAds(sessionResponse)) {
                pause(PauseType.Technical)
            }
            // For prefetch sessions the next step builds the prefetching component; otherwise the
            // chain ends.
            finishStep(PrefetchStep.Ads) { onSessionResponse(sessionResponse) }
        }
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "performPostVAMActions exit")
        }
    }

    private fun initialiseAds(
        adBreakData: Pair<PlayoutResponse, AdInsertionData>,
        retry: Boolean,
        onSuccess: (Pair<PlayoutResponse, AdInsertionData>) -> Unit,
    ) {
        launchPrecursorJob("initialiseAds") {
            // The call is awaited, so onSuccess receives the addon manager's playout response.
            val playoutResponse = addonManager
                .sessionDidStart(adBreakData.first, getSessionPlaybackInfo(), sessionOptions, retry)
                .await()
            onSuccess(Pair(playoutResponse, adBreakData.second))
        }
    }

    private fun PlayoutResponse.withUrlParameters(): PlayoutResponse {
        // Mutates session on this same PlayoutResponse and returns it. URL parameters are only added
        // to original (not SSAI-modified) sessions; others are left unchanged.
        val manifestSession = session as? SsaiSession.Original
        if (manifestSession != null) {
            session = manifestSession.copy(
                streamUrl = urlUtil.addParamsToUrl(manifestSession.streamUrl, sessionOptions.originalManifestUrlQueryParams)
            )
        }
        return this
    }

    private fun onSessionResponse(precursorResponse: PrecursorUpdate.Success) {
        if (isPrefetchSession) {
            initialisePrefetchingComponent(precursorResponse)
        }
    }

    private fun initialisePrefetchingComponent(response: PrecursorUpdate.Success) {
        // Cancelled is reported to listeners before the component is built.
        notifyPrefetchState(PrefetchStatus.Cancelled)
        val bookmark = response.playoutResponse.bookmark
        // The start position comes from the bookmark, the session options and the ad breaks that
        // apply. Null becomes 0 below.
        val startPosition = applyStartPosition(
            bookmark?.positionMS,
            sessionOptions,
            getAdPolicies(response.playoutResponse)
        ).bookmark
        if (Logger.isEnabled(LogLevel.DEBUG)) {
            Logger.writer.log(
                LogLevel.DEBUG.priority,
                logTag,
                null,
                "initialisePrefetchingComponent startPosition $startPosition"
            )
        }
        val capabilities: Capabilities = coreInjector.direct.instance<SessionCapabilitiesArgs, Capabilities>(
            tag = "SESSION_CAPABILITIES",
            arg = SessionCapabilitiesArgs(sessionItem, sessionOptions)
        )
        val componentArgs = PrefetchingComponentArgs(
            playoutResponse = response.playoutResponse,
            bookmarkMs = startPosition ?: 0L,
            capabilities = capabilities,
            prefetchDebugLabel = prefetchDebugLabel,
        )
        prefetchingComponent =
            coreInjector.direct.instance<PrefetchingComponentArgs, DefaultPrefetchingComponent>(arg = componentArgs)
        // With SSAI on, manifest ad events from the component are passed to the addon manager,
        // with a null payload turned into an empty string.
        if (ssaiEnabled) {
            prefetchingComponent?.subscribe(ManifestAdDataEvent::class.java) { manifestAdDataEvent ->
                if (Logger.isEnabled(LogLevel.DEBUG)) {
                    Logger.writer.log(
                        LogLevel.DEBUG.priority,
                        logTag,
                        null,
                        "received manifest ads: ${manifestAdDataEvent.ads}"
                    )
                }
                addonManager.handleManifestAdsData(
                    manifestAdDataEvent.ads.map { ManifestAdBreak(it.id, it.startTime, it.duration, it.payload.orEmpty()) },
                    true
                )
            }
        }
        // Ready finishes the InitPrefetching step without a next action and stores the item.
        // Completed stores it and records EngineIdle. Failed stores the failure, so
        // getPrefetchedItemOrNull returns null.
        prefetchingComponent?.startPrefetching(prefetchEventListener) { prefetchResponse ->
            when (prefetchResponse) {
                is PrefetchResponse.PrefetchedItemReady -> {
                    if (Logger.isEnabled(LogLevel.DEBUG)) {
                        Logger.writer.log(
                            LogLevel.DEBUG.priority,
                            logTag,
                            null,
                            "PrefetchedItemReady ${prefetchResponse.prefetchedItem}"
                        )
                    }
                    finishStep(PrefetchStep.InitPrefetching)
                    if (Logger.isEnabled(LogLevel.DEBUG)) {
                        Logger.writer.log(LogLevel.DEBUG.priority, logTag, null, "PrefetchStep.Prefetching")
                    }
                    this.prefetchResponse = prefetchResponse
                }
                is PrefetchResponse.Completed -> {
                    if (Logger.isEnabled(LogLevel.DEBUG)) {
                        Logger.writer.log(
                            LogLevel.DEBUG.priority,
                            logTag,
                            null,
                            "Completed ${prefetchResponse.prefetchedItem}"
                        )
                    }
                    this.prefetchResponse = prefetchResponse
                    precursorResponseDispatcher.addStage(PrefetchStage.EngineIdle)
                }
                is PrefetchResponse.Failed -> {
                    if (Logger.isEnabled(LogLevel.ERROR)) {
                        Logger.writer.log(
                            LogLevel.ERROR.priority,
                            logTag,
                            prefetchResponse.exception,
                            "PrefetchResponse.Failed"
                        )
                    }
                    this.prefetchResponse = prefetchResponse
                }
            }
        }
    }

    /**
     * When ad policies apply, only ad breaks that hold at least one ad are used; otherwise the
     * list is empty.
     */
    private fun getAdPolicies(playoutResponse: PlayoutResponse) =
        if (shouldApplyAdPolicies(
                coreInjector,
                coreInjector.direct.instance<Configuration>(),
                playoutResponse.playbackType,
                sessionOptions
            )
        ) {
            precursorAddonManagerDelegate.getAdBreakData().adBreaks.filter { it.ads.isNotEmpty() }
        } else {
            emptyList()
        }

    private fun AddonManager.AdsFetchEvent.toStartupStage(): StartupStage =
        when (this) {
            AddonManager.AdsFetchEvent.Init -> StartupStage.FetchingAdsStart
            AddonManager.AdsFetchEvent.VacStart -> StartupStage.FetchingAdsVamStart
        }

    /**
     * True only for the three fetch-content actions listed.
     */
    private fun SessionAction.canStartMultipleSession(): Boolean =
        this is SessionAction.FetchContentBuildPlay ||
            this is SessionAction.FetchContentBuildPreload ||
            this is SessionAction.FetchContentPreload

    /**
     * A non-prefetch session, enabled ads or an invalid entitlement each let the chain proceed
     * without pausing.
     */
    private fun canProceedWithoutPause(): Boolean = !isPrefetchSession || adsEnabled || hasInvalidEntitlement()

    private fun hasInvalidEntitlement(): Boolean {
        // With no entitlement the effective one is null, so the result is false.
        val effectiveEntitlement = entitlement?.let { Entitlement.effective(it) }
        return effectiveEntitlement != null && !effectiveEntitlement.isValid
    }

    /**
     * Single live events pause only when prefetching of single live events is enabled; other
     * playback types always can pause.
     */
    private fun isPausableForPlaybackType(): Boolean =
        sessionItem.playbackType != PlaybackType.SingleLiveEvent || sessionOptions.prefetchSingleLiveEvents

    /**
     * Only prefetch sessions check this; they also record the entitlement here. Pausing is needed
     * when the type is pausable and the effective entitlement is restricted, unless ads are
     * enabled. For example, ads disabled with a restricted entitlement on VOD returns false.
     */
    private fun shouldContinueAfterOvp(playoutResponse: PlayoutResponse): Boolean {
        if (!isPrefetchSession) {
            return true
        }
        entitlement = playoutResponse.entitlement
        val mustPause = isPausableForPlaybackType() && Entitlement.effective(entitlement)!!.isRestricted
        return adsEnabled || !mustPause
    }

    /**
     * STOP_AT_ADS continues only when SSAI is enabled; INCLUDE_ADS always continues.
     */
    private fun shouldContinueAfterVam(): Boolean {
        if (canProceedWithoutPause()) {
            return true
        }
        return when (prefetchingOptions.stageConfiguration) {
            AdsBehaviour.INCLUDE_ADS -> true
            AdsBehaviour.STOP_AT_ADS -> ssaiEnabled
        }
    }

    private fun shouldContinueAfterAds(precursorSessionResponse: PrecursorUpdate.Success): Boolean {
        // Live playouts always stop here, before the pause-free checks.
        if (PlaybackType.isLive(precursorSessionResponse.playoutResponse.playbackType)) {
            return false
        }
        if (canProceedWithoutPause()) {
            return true
        }
        // STOP_AT_ADS stops after ads; INCLUDE_ADS continues to prefetching.
        return when (prefetchingOptions.stageConfiguration) {
            AdsBehaviour.INCLUDE_ADS -> true
            AdsBehaviour.STOP_AT_ADS -> false
        }
    }

    private suspend fun initialiseAnalytics(startAnalyticsAddOn: Boolean) {
        // Ad session data is sent first. Analytics addons start only when requested and only while
        // the coroutine is still active, so a cancelled job does not start them.
        updateAdSessionData()
        if (startAnalyticsAddOn && coroutineContext.isActive) {
            startAddonManagerForAnalytics(PrefetchStage.NotApplicable)
        }
    }

    private fun updateAdSessionData() {
        val addonSessionData = AddonSessionData(
            PrefetchStage.NotApplicable,
            getRemoteConfigurationInfo(),
            sessionContentManager.contentSessionId,
            uuid,
            getSessionPlaybackInfo()?.identifier,
            sessionMetadata.analyticsCustomProperties.orEmpty().mapValues { it.value.orEmpty() },
            initialConnectionProvider()
        )
        sessionAdManager.initAdSession(sessionItem, sessionOptions, sessionMetadata.userMetadata, addonSessionData)
    }

    private fun getRemoteConfigurationInfo(): RemoteConfigInfo {
        // On failure the error reads "CACHED - <message>" for a remote source and "DEFAULT -
        // <message>" otherwise. Only a remote source has a timestamp; otherwise the timestamp is
        // the string "null". The configuration is default when no remote hostname is set.
        val (remoteConfig, exception) = remoteConfiguration
        val error = exception?.let {
            (if (remoteConfig.source == RemoteConfiguration.Source.REMOTE) "CACHED" else "DEFAULT") + " - " + it.message
        }
        val path = remoteConfig.path
        val commitHash = remoteConfig.commitHash
        val timestamp = remoteConfig.takeIf { it.source == RemoteConfiguration.Source.REMOTE }?.timestamp.toString()
        val isDefaultConfiguration = configuration.remoteConfigSettings?.hostname.isNullOrEmpty()
        return RemoteConfigInfo(path, commitHash, timestamp, error, isDefaultConfiguration)
    }

    private fun ovpErrorOccurred(error: PlayerError) {
        if (Logger.isEnabled(LogLevel.ERROR)) {
            Logger.writer.log(LogLevel.ERROR.priority, logTag, error, "ovpErrorOccurred")
        }
        // The error is both emitted and, for prefetch sessions, reported as a failed prefetch.
        precursorResponseDispatcher.emitOrCache(PrecursorUpdate.Error(error))
        reportError(error)
    }

    private fun reportError(error: Throwable) {
        // Only prefetch sessions react: listeners hear Failed and the precursor closes. For other
        // sessions callers emit the error themselves.
        if (isPrefetchSession) {
            notifyPrefetchState(PrefetchStatus.Failed(error))
            close()
        }
    }

    private fun getSessionPlaybackInfo() = sessionMetadata.assetMetadata

    private fun getAssetMetadata() = sessionMetadata.assetMetadata

    private fun getAdvertisingMetadata() = sessionMetadata.obfuscatedPersonaIds

    private fun getAnalyticsMetadata() = sessionMetadata.obfuscatedProfileIds

    private fun updateAnalyticsSession() {
        val options = sessionOptions
        // Startup options are sent to the addons as strings; a null subtitle format becomes
        // "null".
        val startupOptions = mutableMapOf(
            "bookmark" to options.startPositionInMilliseconds.toString(),
            "autoPlay" to options.autoPlay.toString(),
            "startingBitRate" to options.startingBitRate.toString(),
            "preferredAudioLang" to options.preferredAudioLang.toString(),
            "preferredSubtitleLang" to options.preferredSubtitleLang.toString(),
            "preferredSubtitleFormat" to options.preferredSubtitleFormatType?.name.toString(),
            "bufferConfiguration" to options.bufferConfiguration,
            "liveEdgeToleranceMilliseconds" to options.liveEdgeToleranceMilliseconds.toString(),
            "dvrWindowMode" to options.dvrWindowMode.name,
            "usesManifestManipulator" to options.usesManifestManipulator.toString(),
            "handleAudioFocus" to options.handleAudioFocus.toString(),
        )
        val abr = with(SessionOptionsHelper) { options.createPlaybackConfig() }
        // The ABR flags are added only for the heuristics strategy.
        if (abr.strategy == AdaptiveBitrateStrategy.HEURISTICS) {
            startupOptions["abr"] = abr.flags.toString()
        }
        addonManager.onStartupOptionsChanged(startupOptions)
    }

    /**
     * Runs [action] in a new coroutine. Failures other than cancellation are reported
     * unless the precursor has been closed.
     */
    private fun launchIfNotClosed(
        action: suspend () -> Unit,
        debugName: String
    ) = asyncCoroutineScope.launch {
        try {
            action()
        } catch (ex: Throwable) {
            // The caught java.util.concurrent.CancellationException is the type kotlinx.coroutines
            // uses for cancellation, so coroutine cancellation is rethrown and not reported.
            if (ex is CancellationException) {
                Logger.v(logTag) { "$debugName coroutine was cancelled" }
                throw ex
            }
            if (!isClosed) {
                if (isPrefetchSession) {
                    reportError(ex)
                } else {
                    val responseDispatcher = precursorResponseDispatcher
                    responseDispatcher.emitOrCache(
                        PrecursorUpdate.Error(
                            ex
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs the given paused block, if there is one, in a new coroutine.
     */
    private fun resumePausedCodeBlockIfAny(block: (() -> Unit)?) {
        if (block != null) {
            asyncCoroutineScope.launch {
                block()
            }
        }
    }

    /**
     * Manual pauses report Released; Technical pauses report Cancelled and cannot be overridden.
     */
    private enum class PauseType {
        Manual,
        Technical,
    }

    private fun handleErrorsAfterInit(errors: List<AddonError>) {
        // Addon errors are only logged; they never fail the precursor.
        errors.forEach { error ->
            if (Logger.isEnabled(LogLevel.ERROR)) {
                Logger.writer.log(
                    LogLevel.ERROR.priority,
                    logTag,
                    null,
                    "${error.code} - ${error.message}"
                )
            }
        }
    }

    private fun buildUserExperienceInfo(userExperienceController: UserExperienceController): UserExperienceInfo {
        val userExperienceType = userExperienceController.userExperienceType
        // The metadata map is empty when the controller has no user experience id.
        val metadata = buildMap {
            userExperienceController.userExperienceMetadata?.userExperienceId?.let { put("userExperienceId", it) }
        }
        return UserExperienceInfo(userExperienceType, metadata)
    }

    companion object {
        /**
         * VAM status codes that onAdBreakRequestError does not report.
         */
        private val IGNORED_VAM_STATUS_CODES = listOf(403, 204)
        /**
         * Shared by all instances; the atomic increment keeps ids distinct across threads.
         */
        private val counter = AtomicInteger(1)
        fun nextId(): Int = counter.getAndIncrement()
    }
}
