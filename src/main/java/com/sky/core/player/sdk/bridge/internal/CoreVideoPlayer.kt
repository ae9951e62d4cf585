/*
 * Runs one video playback session at a time inside the activity, passing load, seek and stop
 * requests to a core player engine and reporting events through the event emitter. A load request,
 * either direct or from a precursor stored in prefetchedSessions, goes through startNewSession,
 * which stops any earlier session and launches a main-thread coroutine that runs loadSession.
 * loadSession awaits the precursor's initialization, builds a new VideoPlayerView and
 * PlayerEngineItem, applies the pending seek and session settings held in the mutable fields, then
 * starts playback and clears those one-shot fields. stopSession tears this down in reverse, so
 * sessionJob, playerItem, engineListener, playerView and prefetchingComponent are only set between
 * a load and the next stop.
 */
package com.sky.core.player.sdk.bridge.internal

import android.view.View
import android.view.ViewGroup
import androidx.mediarouter.media.MediaRouter
import com.google.gson.GsonBuilder
import com.fenrario.peacockfiretv.R
import com.fenrario.dortano.CvsdkWebLoggerImpl
import com.fenrario.dortano.MainActivity
import com.fenrario.dortano.analytics.AnalyticsValueNamerImpl
import com.sky.core.player.common.ads.AdBreakData
import com.sky.core.player.sdk.bridge.api.container.BridgeCrashReporter
import com.sky.core.player.sdk.bridge.api.container.data.AnalyticsValue
import com.sky.core.player.sdk.bridge.api.container.data.ClientAppInfo
import com.sky.core.player.sdk.bridge.api.container.data.SeekDirection
import com.sky.core.player.sdk.bridge.api.js.data.CTVNativeLoadData
import com.sky.core.player.sdk.bridge.api.js.data.PlayerCapabilitySettings
import com.sky.core.player.sdk.bridge.api.js.data.PlayoutRect
import com.sky.core.player.sdk.bridge.internal.drmauth.BridgeDrmDelegate
import com.sky.core.player.sdk.bridge.internal.drmauth.OvpErrorParser
import com.sky.core.player.sdk.bridge.internal.eltero.isElteRo
import com.sky.core.player.sdk.bridge.internal.eltero.ElteRoManagerImpl
import com.sky.core.player.sdk.bridge.internal.mediaroute.MediaRouteEmitter
import com.sky.core.player.sdk.bridge.internal.mediaroute.MediaRouterObserverImpl
import com.sky.core.player.sdk.bridge.internal.reporting.TelemetryEmitter
import com.sky.core.player.sdk.bridge.internal.reporting.TelemetryReporterImpl
import com.sky.core.player.sdk.bridge.internal.utils.CoroutineUtils
import com.sky.core.player.sdk.bridge.internal.utils.DisplayHelper
import com.sky.core.player.sdk.bridge.internal.utils.DisplayMetricsCompat
import com.sky.core.player.sdk.bridge.internal.utils.FormatTypeUtil
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.ExperimentalFeature
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import com.sky.core.player.sdk.prefetch.PrefetchingComponent
import com.sky.core.player.sdk.subtitles.SubtitleAppearance
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.MediaRouterObserver
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import java.util.EnumSet
import java.util.concurrent.CancellationException

@OptIn(ExperimentalPlayerDebugApi::class)
class CoreVideoPlayer(
    private val activity: MainActivity,
    private val eventEmitter: EventEmitter,
    private val coreSdkLazy: Lazy<InitializedCoreSdk>,
    private val webLogger: CvsdkWebLoggerImpl,
    private val crashReporter: BridgeCrashReporter,
    private val valueNamer: AnalyticsValueNamerImpl,
    private val displayHelper: DisplayHelper,
    private val clientAppInfo: ClientAppInfo,
    private val prepareAction: suspend (CTVNativeLoadData) -> Unit,
    private val stopCallback: () -> Unit,
) {

    private val logTag = "CoreVideoPlayer"

    /**
     * Created once per player and reused by every session's engine listener; telemetry goes to the
     * JS side through the TelemetryEmitter.
     */
    private val telemetryReporter = TelemetryReporterImpl().apply {
        listeners.add(
            TelemetryEmitter(eventEmitter)
        )
    }

    /**
     * Keyed by prefetch id. The prefetch overload of load removes the entry it uses, so each
     * precursor can be played at most once, and an id not present here produces an error report
     * instead of playback.
     */
    val prefetchedSessions = LinkedHashMap<Long, ContainerSessionPrecursor>()

    private val gson = GsonBuilder().create()

    /**
     * Copied into each session's options and cleared after a successful load;
     * getMediaRouterObserver also reads it to decide whether route reporting is disabled.
     */
    private val experimentalFeatures: EnumSet<ExperimentalFeature> = ExperimentalFeature.none()

    /**
     * One-shot start position: loadSession uses it for the initial seek and the session options,
     * then resets it to null.
     */
    var seekPositionMs: Long? = null

    /**
     * One-shot seek entry, passed as the second argument of playerItem.seek during load and then
     * cleared.
     */
    var pendingSeekQueue: Pair<Long?, Boolean>? = null
    var bitrateStrategy: AdaptiveBitrateStrategy? = null
    var featureFlags: EnumSet<ExperimentalFeature>? = null

    /**
     * Like the fields above, startTimeMs and endTimeMs only apply to the next load and are reset
     * once it succeeds.
     */
    var startTimeMs: Long? = null
    var endTimeMs: Long? = null
    /**
     * Unlike the one-shot fields, this is not cleared after a load, so the same appearance carries
     * over to later sessions.
     */
    var subtitleAppearance: SubtitleAppearance? =
        SubtitleAppearance(null, null, 0, null, null, null, null, 0, 0, 0, 0, SubtitleAppearance.Source.Default, true)

    private var loadData: CTVNativeLoadData? = null

    /**
     * Non-null while a session is starting or running; startNewSession checks it to stop the
     * previous session first, and stopSession nulls it before teardown.
     */
    private var sessionJob: Job? = null

    /**
     * Built once from the application-context MediaRouter; each session starts and stops listening
     * on this same instance.
     */
    private val mediaRouterObserver =
        MediaRouterObserverImpl(MediaRouter.getInstance(activity.applicationContext))
    private val mediaRouteEmitter = MediaRouteEmitter(eventEmitter)

    private var playerView: VideoPlayerView? = null
    private var engineListener: PlayerEngineItemListenerImpl? = null
    private var addonManager: PlayerAddonManager? = null
    private var prefetchingComponent: PrefetchingComponent? = null
    private var playerItem: PlayerEngineItem? = null

    /**
     * Builds a fresh precursor with hdrSupported set to false and plays it in a new session.
     */
    fun load(loadData: CTVNativeLoadData) {
        startNewSession {
            loadSession(createPrecursor(loadData, false), loadData.playerCapabilitySettings)
        }
    }

    fun load(prefetchId: Long, settings: PlayerCapabilitySettings?) {
        startNewSession {
            val sessionPrecursor = prefetchedSessions.remove(prefetchId)
            if (sessionPrecursor != null) {
                loadSession(sessionPrecursor, settings)
            } else {
                reportError("Attempted to start playing an unknown prefetch: $prefetchId", null)
            }
        }
    }

    /**
     * Any throwable disposes the precursor's init deferred, nulls it and is rethrown, so
     * startNewSession reports the error and stops the session. The precursor must still hold a
     * non-null initDeferred; a precursor that already failed once ends up in the catch here.
     */
    suspend fun loadSession(
        sessionPrecursor: ContainerSessionPrecursor,
        settings: PlayerCapabilitySettings?,
    ) {
        try {
            prepareAction(sessionPrecursor.loadData)

            val initializedCoreSdk = sessionPrecursor.initDeferred!!.await()

            val loadData = sessionPrecursor.loadData
            // Both fields must be set before createPlayerItem runs, because it reads this.loadData
            // for the TrackController and asserts that addonManager is non-null.
            this.loadData = loadData
            addonManager = initializedCoreSdk.playerAddonManager

            val playbackType = FormatTypeUtil.getPlaybackType(loadData.type)

            // A DRM delegate is only built when the initialized SDK provides auth parameters;
            // otherwise null is passed to the engine item.
            val drmDelegate = initializedCoreSdk.drmAuthParams?.let {
                BridgeDrmDelegate(
                    authParams = it,
                    httpClient = coreSdkLazy.value.httpClient,
                    ovpErrorParser = OvpErrorParser(gson),
                    addonManager = AddonManagerFactory(this, 1)
                )
            }

            val playerItem = createPlayerItem(
                playbackType,
                settings,
                drmDelegate,
            )

            loadData.custom.playoutRect?.let { playoutRect ->
                CvsdkLog.info(logTag) { "adjusting playout rect to $playoutRect" }

                sessionJob?.invokeOnCompletion {
                    activity.runOnUiThread {
                    }
                }
            }

            // createPlayerItem has just assigned playerView, so the assertion holds on this path.
            val videoPlayer = playerView!!
            videoPlayer.visibility = View.VISIBLE

            // When route reporting is enabled, routes that already exist are replayed as added so
            // the emitter reports them and not only later changes.
            val pairedMediaRouterObserver = getMediaRouterObserver(mediaRouterObserver)
            if (pairedMediaRouterObserver != null) {
                pairedMediaRouterObserver.startListening()
                pairedMediaRouterObserver.addListener(mediaRouteEmitter)

                for (route in pairedMediaRouterObserver.get()) {
                    mediaRouteEmitter.onRouteAdded(route)
                }
            }

            val prefetchingSession = initializedCoreSdk.prefetch
            this.prefetchingComponent = prefetchingSession?.prefetchingComponent

            // A failed prefetch yields null and playback continues without the prefetched item.
            val prefetchedItem = prefetchingSession?.let { getPrefetchedItem(it.prefetchResult) }

            val playoutResponse = initializedCoreSdk.playoutResponse

            // Must run after createPlayerItem, since setupElteRo attaches its manager to the
            // engine listener created there; the enforced breaks are the keys of that manager's ad
            // break map.
            val enforcedBreaks: List<Long> = if (sessionPrecursor.loadData.isElteRo()) {
                setupElteRo(sessionPrecursor.loadData)
            } else {
                emptyList()
            }

            playerItem.load(playoutResponse, enforcedBreaks, emptyList(), prefetchedItem = prefetchedItem)

            // Clamped to Int range before conversion, e.g. 3_000_000_000 ms becomes 2_147_483_647
            // instead of overflowing to a negative value.
            seekPositionMs?.let { position ->
                playerItem.seek(position.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(), null)
            }
            pendingSeekQueue?.let { seek ->
                playerItem.seek(null, seek)
            }

            // experimentalFeatures is copied into a new set because the field is cleared right
            // after the options are built.
            val sessionOptions = SessionOptionsBuilder(
                activity = activity,
                loadData = sessionPrecursor.loadData,
                seekPositionMs = seekPositionMs,
                bitrateStrategy = bitrateStrategy,
                featureFlags = featureFlags,
                experimentalFeatures = ExperimentalFeature.none().apply { addAll(experimentalFeatures) },
                startTimeMs = startTimeMs,
                subtitleAppearance = subtitleAppearance,
                endTimeMs = endTimeMs,
                webLogger = webLogger,
                valueNamer = valueNamer,
            ).buildSessionOptions()

            // Reset so the next load does not reuse a position or setting meant for this one.
            seekPositionMs = null
            pendingSeekQueue = null
            bitrateStrategy = null
            featureFlags = null
            experimentalFeatures.clear()
            startTimeMs = null
            endTimeMs = null

            playerItem.start(sessionOptions)

            CvsdkLog.info(logTag) { "loaded successfully" }
        } catch (e: Throwable) {
            sessionPrecursor.initDeferred?.let { deferred ->
                ContainerSessionPrecursor.disposeDeferred(deferred) { sessionPrecursor.dispose() }
            }
            sessionPrecursor.initDeferred = null
            throw e
        }
    }

    /**
     * Replaces whatever the coreLayoutView container holds with a new VideoPlayerView, wires a new
     * engine listener, creates the engine item on that view and registers the listener. Requires
     * addonManager to be set by loadSession first.
     */
    private fun createPlayerItem(
        playbackType: PlaybackType,
        settings: PlayerCapabilitySettings?,
        drmDelegate: BridgeDrmDelegate?,
    ): PlayerEngineItem {
        val addonManager = this.addonManager!!

        val videoController = TrackController(
            eventEmitter,
            loadData,
            webLogger,
            valueNamer
        )

        engineListener = PlayerEngineItemListenerImpl(
            eventEmitter = eventEmitter,
            crashReporter = crashReporter,
            addonManager = addonManager,
            activity = activity,
            playbackType = playbackType,
            videoController = videoController,
            telemetryReporter = telemetryReporter,
            mediaRouterObserver = getMediaRouterObserver(mediaRouterObserver),
            webLogger = webLogger,
        )

        // Wraps the settings in a provider lambda that always returns them; null settings give a
        // null provider.
        val capabilitySettingsProvider = settings?.let { capabilitySettings -> { capabilitySettings } }

        val coreSdk = coreSdkLazy.value.coreSdk

        val pageContainer =
            activity.findViewById<ViewGroup>(R.id.coreLayoutView).apply {
                // Clearing the container drops any player view left from an earlier session before
                // the new one is added.
                removeAllViews()
            }
        val newPlayerView = VideoPlayerView(activity)
        pageContainer.addView(newPlayerView)
        playerView = newPlayerView

        // addView has given the view layout params; they are forced to MATCH_PARENT in both
        // directions so the player fills the container.
        val containerParams = newPlayerView.layoutParams as ViewGroup.LayoutParams
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        newPlayerView.layoutParams = containerParams

        val item = coreSdk.createPlayerEngineItem(
            playerView!!,
            playbackType,
            drmDelegate,
            capabilitySettingsProvider,
        )
        playerItem = item

        item.addListener(engineListener!!)

        return item
    }

    /**
     * Returns the shared observer unless DisableMediaRouteReporting is among experimentalFeatures,
     * in which case every media-route step is skipped.
     */
    private fun getMediaRouterObserver(
        mediaRouterObserver: MediaRouterObserverImpl
    ): MediaRouterObserver? = if (!experimentalFeatures.contains(ExperimentalFeature.DisableMediaRouteReporting)) {
        mediaRouterObserver
    } else {
        null
    }

    /**
     * Each precursor gets its own safety scope, and init() is called right away, so SDK
     * initialization runs before loadSession awaits its deferred.
     */
    public fun createPrecursor(
        loadData: CTVNativeLoadData,
        hdrSupported: Boolean,
    ): ContainerSessionPrecursor {
        val sessionScope = CoroutineUtils.createNewSafetyScope(webLogger)

        return ContainerSessionPrecursor(
            loadData = loadData,
            hdrSupported = hdrSupported,
            coreSdk = coreSdkLazy.value.coreSdk,
            addonManagerFactory = AddonManagerFactory(this, 0),
            playoutResponseBuilder = PlayoutResponseBuilder(loadData),
            sessionScope = sessionScope,
            eventEmitter = eventEmitter,
        ).apply {
            init()
        }
    }

    /**
     * Reports the error to [BridgeCrashReporter] and to JS
     */
    fun reportError(errorMessage: String, cause: Throwable?) {
        // The error goes to JS first; a missing cause is replaced by an IllegalStateException
        // carrying the same message so the crash reporter always receives a throwable.
        eventEmitter.emitEvent(type = "error", errorMessage)

        val attributes = mapOf(valueNamer.getName(AnalyticsValue.ErrorMessage) to errorMessage)
        if (cause != null) {
            crashReporter.reportCrash(cause, attributes)
        } else {
            crashReporter.reportCrash(IllegalStateException(errorMessage), attributes)
        }
    }

    /**
     * Covers the whole display from the origin, e.g. metrics of 1920x1080 give width 1920, height
     * 1080, x 0, y 0; the display helper is also asked to check that resolution.
     */
    fun createFullScreenRect(): PlayoutRect {
        val metrics = DisplayMetricsCompat.getDisplayMetrics(activity)

        val fullScreenRect = PlayoutRect(
            height = metrics.heightPixels,
            width = metrics.widthPixels,
            x = 0,
            y = 0,
        )

        displayHelper.checkDisplayResolution(
            activity = activity,
            eventName = "CoreVideoPlayer.fullScreenPlayoutRectMismatch",
            width = metrics.widthPixels,
            height = metrics.heightPixels,
        )

        return fullScreenRect
    }

    /**
     * Returns the prefetched item if prefetching was successful. Otherwise
     * returns null and handles prefetching error.
     */
    private suspend fun getPrefetchedItem(prefetchResponse: Deferred<PrefetchedItem>): PrefetchedItem? {
        // CancellationException is rethrown so cancelling the session is not swallowed; any other
        // failure is logged and yields null.
        return try {
            val prefetchedItem = prefetchResponse.await()
            CvsdkLog.info(logTag) { "Prefetching has started successfully (prefetched item: $prefetchedItem)" }
            prefetchedItem
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            CvsdkLog.warn(logTag, e) { "Prefetching video stream failed, continuing without it" }
            null
        }
    }

    /**
     * Returns null without seeking when there is no player item. The queue holds each enforced
     * break's start time flagged true, followed by the target flagged false. From 10_000 to 60_000
     * with one break at 30_000 the queue is [(30000, true), (60000, false)] and the result is
     * Forward; an equal start and target returns Backward.
     */
    fun seek(playerPositionMs: Long): SeekDirection? {
        CvsdkLog.info(logTag) { "CoreVideoPlayer - Seek | $playerPositionMs" }

        val playerItem = this.playerItem ?: return null

        val seekStartMs = playerItem.currentPositionInMilliseconds

        CvsdkLog.info(logTag) { "CoreVideoPlayer - Seek | seekStartMs |$seekStartMs" }

        var adBreaksPosition: List<AdBreakData> = emptyList()

        CvsdkLog.info(logTag) {
            "Adverts adBreaks after: ${adBreaksPosition.size}"
        }

        CvsdkLog.info(logTag) {
            "Adverts adBreaks after: $adBreaksPosition"
        }

        // If there is no addon manager, or it returns null, the list stays empty and the queue
        // holds only the target position.
        val enforcedBreaks =
            addonManager?.addonManager?.getEnforcedBreaksForSeeking(
                seekStartMs,
                playerPositionMs,
                adBreaksPosition
            )

        if (enforcedBreaks != null) {
            adBreaksPosition = enforcedBreaks
        }

        CvsdkLog.info(logTag) { "CoreVideoPlayer - Seek | enforcedBreaks | $adBreaksPosition" }
        val seekQueue =
            adBreaksPosition.map { adBreakInfo -> Pair(adBreakInfo.startTime, true) } +
                Pair<Long?, Boolean>(playerPositionMs, false)

        playerItem.updateSeekQueueAndSeek(seekQueue)
        return if (seekStartMs < playerPositionMs) SeekDirection.Forward else SeekDirection.Backward
    }

    /**
     * Requires loadData.custom.elteRo to be non-null. The manager reports errors through
     * onElteRoError and is handed to the current engine listener.
     */
    private fun setupElteRo(loadData: CTVNativeLoadData): List<Long> {
        CvsdkLog.info(logTag) { "Live pre-roll detected!" }

        val elteRoManager = ElteRoManagerImpl(
            onError = ::onElteRoError,
            elteRo = loadData.custom.elteRo!!,
            webLogger = webLogger,
        )

        engineListener?.elteRoManager = elteRoManager

        return elteRoManager.adBreakMap.keys.toList()
    }

    /**
     * Does nothing when no player item exists, for example after stopSession.
     */
    private fun onElteRoError() {
        CvsdkLog.info(logTag) { "onElteRoError - attempting recovery" }
        playerItem?.attemptElteRoRecovery()
    }

    /**
     * Starting lazily and calling start() afterwards ensures sessionJob is assigned before the
     * block can run, so the log line and stopSession in the catch see this job.
     */
    fun startNewSession(sessionBlock: suspend () -> Unit) {
        if (sessionJob != null) {
            CvsdkLog.warn(logTag) {
                "WARNING! Existing session found ($sessionJob), need to make sure it is stopped before we can create a new one!"
            }
            stopSession()
        }

        sessionJob = GlobalScope.launch(Dispatchers.Main, start = CoroutineStart.LAZY) {
            try {
                sessionBlock()
                CvsdkLog.info(logTag) { "Launched a new session: $sessionJob" }
            } catch (e: Throwable) {
                // Cancellation is rethrown to end the coroutine normally; any other failure is
                // reported to JS and the crash reporter, and the session is torn down.
                if (e is CancellationException) {
                    throw e
                }
                val errorMessage = "It was not possible to load the asset. Error: ${e.message}"
                reportError(errorMessage, e)
                CvsdkLog.error(logTag, e) { "Error starting session" }
                stopSession()
            }
        }

        sessionJob?.start()
    }

    /**
     * Reads only the first value of the bandwidth flow, emits it when non-null, then tells every
     * listener the player stopped; it does not tear down the session itself.
     */
    fun stop() {
        GlobalScope.launch(Dispatchers.Main) {
            val estimatedBandwidthBps =
                coreSdkLazy.value.coreSdk.networkStatsProvider.bandwidthStateFlow.first()
            if (estimatedBandwidthBps != null) {
                CvsdkLog.info(logTag) { "emitting estimatedBandwidthBps" }
                eventEmitter.emitValue(estimatedBandwidthBps, "estimatedBandwidthBps")
            }
            for (listener in eventEmitter.listeners) {
                listener.onPlayerStateChanged(PlayerStates.Stopped)
            }
        }
    }

    /**
     * sessionJob is cleared before anything else, so a repeated call only logs a warning and
     * returns. The host callback runs before the job is cancelled and the session's views,
     * listeners and prefetching are released.
     */
    fun stopSession() {
        val lastJob = sessionJob
        sessionJob = null

        if (lastJob == null) {
            CvsdkLog.warn(logTag) {
                "Unnecessary stop call (no session, or already cleaned up)"
            }
            return
        }

        if (lastJob.isActive) {
            CvsdkLog.info(logTag) { "Stopping session that is still starting: $lastJob" }
        } else {
            CvsdkLog.info(logTag) { "Stopping session: $lastJob" }
        }

        stopCallback()
        lastJob.cancel()

        // Undoes the listening started in loadSession when route reporting is enabled.
        getMediaRouterObserver(mediaRouterObserver)?.apply {
            removeListener(mediaRouteEmitter)
            stopListening()
        }

        loadData = null

        prefetchingComponent?.stop()
        prefetchingComponent = null

        playerItem?.disposeView()

        // The listener is reset and removed from the item before both references are dropped.
        engineListener?.apply {
            forceMainThreadPost = true
            setKeepScreenOn(false)
            awaitingInitialThumbnails = true
            thumbnailController.thumbnails.clear()

            playerItem?.removeListener(this)
        }
        engineListener = null
        playerItem = null

        // Clears any subtitle content from the player's subtitle view before the view is hidden
        // and released.
        playerView?.findViewById<View>(
            com.fenrario.peacockfiretv.R.id.subtitleView
        )?.let { it as? ViewGroup }?.removeAllViews()
        playerView?.visibility = View.GONE
        playerView = null

        CvsdkLog.info(logTag) { "Session cleanup complete: $lastJob" }
    }
}
