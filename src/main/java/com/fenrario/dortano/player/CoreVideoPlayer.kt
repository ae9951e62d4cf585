/*
 * Drives playback of one asset at a time through a process-wide core video SDK, and reports state,
 * errors, telemetry and media routes through the EventEmitter. A lazily built configuration
 * initialises the SDK the first time it is used. Each load builds or reuses a
 * ContainerSessionPrecursor, awaits its init result, creates a PlayerEngineItem in a freshly
 * inflated view, loads the playout and starts it with options built from settings stored earlier
 * by the setters, which the load then clears. stopInternal tears the session down, and control
 * calls such as pause, seek and track selection do nothing while no item exists. A nested OkHttp
 * interceptor turns non-IO failures into a 408 response.
 */
package com.fenrario.dortano.player

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.mediarouter.media.MediaRouter
import com.google.gson.GsonBuilder
import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.dortano.App
import com.fenrario.dortano.R
import com.fenrario.dortano.player.capabilities.CustomPlayerCapabilities
import com.fenrario.dortano.player.capabilities.PlayerCapabilitySettings
import com.fenrario.dortano.player.coreVideoSDK.ContainerSessionPrecursor
import com.fenrario.dortano.player.coreVideoSDK.FormatTypeUtil
import com.fenrario.dortano.player.coreVideoSDK.PlayerAddonManager
import com.fenrario.dortano.player.coreVideoSDK.PlayerEngineItemListenerImpl
import com.fenrario.dortano.player.coreVideoSDK.PlayoutResponseBuilder
import com.fenrario.dortano.player.coreVideoSDK.SessionOptionsBuilder
import com.fenrario.dortano.player.coreVideoSDK.capabilities.CapabilitiesProvider
import com.fenrario.dortano.player.coreVideoSDK.capabilities.CapabilitiesResult
import com.fenrario.dortano.player.coreVideoSDK.eltero.ElteRoManagerImpl
import com.fenrario.dortano.player.coreVideoSDK.eltero.containsElteRo
import com.fenrario.dortano.player.data.AssetMetadata
import com.fenrario.dortano.player.data.CTVNativeLoadData
import com.fenrario.dortano.player.data.PlayoutRect
import com.fenrario.dortano.player.tracks.TrackController
import com.fenrario.dortano.util.DisplayMetricsCompat
import com.fenrario.dortano.util.Logger
import com.fenrario.dortano.util.rethrowCancellation
import com.fenrario.dortano.util.toIntSafe
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdBreakDataHolder
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.DrmSecurityLevelMode
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.data.ApplicationData
import com.sky.core.player.sdk.data.ClientInformation
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.Proposition
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.prefetch.PrefetchingComponent
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities
import display.RectMismatchChecker
import events.EventEmitter
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.util.EnumSet
import java.util.Objects
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mediaroute.MediaRouteInfoEmitter
import mediaroute.MediaRouteObserverAdapter
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import prefetch.PrefetchItem
import reporting.CrashHandler
import reporting.CrashReporter
import reporting.ReportingSettings
import reporting.TelemetryListener
import reporting.TelemetryReporter
import routing.MediaRouteObserver
import subtitles.SubtitleAppearance
import telemetry.TelemetryReporterImpl

/**
 * Holds at most one session: currentItem, its listener, playerView and sessionStartJob all belong
 * to it and are cleared together by stopInternal. Prefetched precursors live outside the session
 * and survive a stop.
 */
@Instrumented
class CoreVideoPlayer(
    private val activity: Activity,
    private val eventEmitter: EventEmitter,
) {

    companion object {

        private const val TAG = "CoreVideoPlayer"

        /**
         * Kept separate from cvsdkInstance because cvsdkConfigInit calls initialiseForPlayerEngine
         * on it; going through cvsdkInstance there would re-enter that property's own lazy
         * initialiser.
         */
        private val _internalCvsdkInstance: CoreSDK by lazy { CoreSDK.get() }

        /**
         * Every member reaches the SDK through this property, so the first access builds
         * cvsdkConfig, which starts SDK initialisation, and only then returns the instance.
         */
        private val cvsdkInstance: CoreSDK by lazy {
            // The configuration has to exist before the SDK instance is handed out
            internalInitCVSDKConfig()

            _internalCvsdkInstance
        }

        /**
         * Built once per process because it lives in the companion; PlayerAddonManager reads it
         * directly as well.
         */
        private val cvsdkConfig: Configuration by lazy {
            cvsdkConfigInit()
        }

        /**
         * The clientName value is discarded; reading it only forces the lazy configuration, and
         * with it SDK initialisation, to run.
         */
        private fun internalInitCVSDKConfig() {
            cvsdkConfig.clientName
        }

        /**
         * Forces the SDK configuration, and with it the SDK, to be initialised.
         */
        fun initialiseCoreVideoPlayer() {
            internalInitCVSDKConfig()
        }

        /**
         * Runs with App.context as the receiver, so packageManager, resources, getString and
         * packageName all come from the application context rather than the activity.
         */
        private fun cvsdkConfigInit(): Configuration = App.context.run {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val clientInfo  = ClientInformation(
                proposition = Proposition.Peacock,
                deviceRegion = "US",
            )

            Configuration(
                clientInformation = clientInfo,
                drmSecurityLevelMode = DrmSecurityLevelMode.INTERNAL_ALLOWLIST,
                drmMapping = resources.openRawResource(R.raw.fw_drm_mapping).bufferedReader().use {
                    it.readText()
                },
                clientName = getString(R.string.app_name),
                httpClient = OkHttpClient().newBuilder()
                    .addInterceptor(OkHttpWorkaroundInterceptor())
                    .build(),
            ).apply {
                // versionName can be null, in which case "unknown" is reported; build carries
                // versionCode as a string.
                applicationData = ApplicationData(
                    name = getString(R.string.app_name),
                    version = packageInfo.versionName ?: "unknown",
                    packageName = packageName,
                    build = packageInfo.versionCode.toString(),
                )
            }.also {
                // Runs inside the configuration's lazy initialiser, so initialisation is requested
                // once, after the configuration is complete. The success callback only calls
                // CoreSDK.version(); a failure is logged with the error code, or
                // "DRM_NOT_INITIALISED" when the code is null.
                _internalCvsdkInstance.initialiseForPlayerEngine(
                    context = this,
                    config = it,
                    onComplete = Completable(
                        onComplete = { CoreSDK.version() },
                        onError = { error ->
                            Logger.error(
                                TAG,
                                "Error initializing DRM : " + (error.code ?: "DRM_NOT_INITIALISED"),
                                error
                            )
                        },
                    ),
                )
            }
        }
    }

    /**
     * One-shot settings: load passes them to SessionOptionsBuilder and then resets both to null,
     * so each applies to the next session only.
     */
    private var adaptiveBitrateStrategy: AdaptiveBitrateStrategy? = null
    private var adaptiveBitrateStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>? = null

    /**
     * Taken from the precursor's init result during load; createPlayerEngineItem requires it to be
     * set and otherwise fails on !!.
     */
    private var playerAddonManager: PlayerAddonManager? = null
    private var playerEngineItemListener: PlayerEngineItemListenerImpl? = null
    /**
     * The session's active item. isActive, the control methods and the quality setters all treat
     * null as having no session.
     */
    private var currentItem: PlayerEngineItem? = null

    /**
     * Shared across sessions; each new item listener receives this reporter, which forwards to the
     * EventEmitter through TelemetryListener.
     */
    private val telemetryReporter: TelemetryReporter = TelemetryReporterImpl().apply {
        listeners.add(TelemetryListener(eventEmitter))
    }
    private val crashReporter = CrashReporter(listOf(CrashHandler()))

    /**
     * Job that starts and runs the current session
     */
    private var sessionStartJob: Job? = null

    /**
     * Keyed by the caller's prefetch id. prefetch replaces and disposes an existing entry, while
     * load(prefetchId) and cancelPrefetch remove theirs, so each precursor is used at most once.
     * stopInternal leaves this map alone.
     */
    private val prefetchPrecursors = mutableMapOf<Any, ContainerSessionPrecursor>()

    private var fetchedAdBreakDataHolder: AdBreakDataHolder? = null

    private val gson = GsonBuilder().create()

    /**
     * Set by load before the item is created and cleared by stopInternal; playbackMetadata and
     * playbackType read it.
     */
    private var currentLoadData: CTVNativeLoadData? = null

    /**
     * If it was not possible to set the desired bitrate
     * before the playback start, we set this property during
     * the loading state.
     */
    private var nextSessionMaxBitrateBps: Long? = null
    /**
     * If it was not possible to set the desired maximum resolution
     * before the playback start, we set this property during
     * the loading state.
     */
    private var nextSessionMaxResolution: Pair<Int?, Int>? = null

    /**
     * Like the bitrate strategy, both are consumed by the next load and then reset to null.
     */
    private var startingBitrateBps: Long? = null
    private var parallelAudioTracks: Long? = null

    /**
     * Held only so that stopInternal can stop it when the session ends.
     */
    private var currentPrefetchingComponent: PrefetchingComponent? = null

    /**
     * Persists across sessions, and a failed parse keeps the previous value. Both setTextTrack and
     * the session options use it.
     */
    private var subtitleAppearance: SubtitleAppearance = SubtitleAppearance()

    /**
     * Started and given mediaRouteEmitter as a listener in load; stopInternal removes the listener
     * and stops it.
     */
    private val mediaRouterObserver : MediaRouteObserver =
        MediaRouteObserverAdapter(MediaRouter.getInstance(activity.applicationContext))

    private val mediaRouteEmitter: MediaRouteInfoEmitter =
        MediaRouteInfoEmitter(eventEmitter = eventEmitter)

    /**
     * Null ad data is ignored, and without a session's addon manager the call does nothing; the
     * same holds for endedNonLinearAd and shownNonLinearAd.
     */
    fun consumeNonLinearAd(nonLinearAd: NonLinearAdData?) {
        nonLinearAd ?: return
        playerAddonManager?.onNonLinearAdStarted(nonLinearAd)
    }

    fun disableSubtitles() {
        currentItem?.disableSubtitles()
    }

    fun endedNonLinearAd(nonLinearAd: NonLinearAdData?) {
        nonLinearAd ?: return
        playerAddonManager?.onNonLinearAdEnded(nonLinearAd)
    }

    val isActive: Boolean
        get() = currentItem != null

    val playbackMetadata: AssetMetadata?
        get() = currentLoadData?.custom?.nativeReporting?.assetMetadata

    /**
     * Valid only while a session holds load data; otherwise the !! throws NullPointerException.
     */
    val playbackType: String
        get() = FormatTypeUtil.getPlaybackType(currentLoadData?.type!!).name

    /**
     * Reading this property is enough to trigger SDK initialisation through cvsdkInstance.
     */
    val supportedAudioCodecsObject: List<String>
        get() = cvsdkInstance.playerCapabilities.supportedAudioCodecs

    /**
     * Builds the rect from the display's pixel size. The mismatch checker receives width and then
     * height, and its result does not change the returned rect.
     */
    fun getFullScreenPlayoutRect(): PlayoutRect {
        val displayMetrics = DisplayMetricsCompat.getDisplayMetrics(activity)
        val fullScreenRect = PlayoutRect(
            displayMetrics.heightPixels,
            displayMetrics.widthPixels,
            0,
            0
        )
        RectMismatchChecker.check(
            activity,
            "CoreVideoPlayer.fullScreenPlayoutRectMismatch",
            displayMetrics.widthPixels,
            displayMetrics.heightPixels
        )

        return fullScreenRect
    }

    fun load(loadData: CTVNativeLoadData) {
        // The precursor is created inside the session coroutine, so a failure while creating it is
        // caught by startNewSession and reported like any other load failure.
        startNewSession {
            val precursor = createInitialisedPrecursor(loadData, isPrefetch = false)
            load(precursor, loadData.playerCapabilitySettings)
        }
    }

    fun load(prefetchId: Any, playerCapabilitySettings: PlayerCapabilitySettings?) {
        startNewSession {
            // Removing the entry means a second load with the same id finds nothing and emits an
            // error. That error is emitted rather than thrown, so startNewSession does not call
            // stopInternal in that path. The capability settings come from the caller, not from
            // the prefetched load data.
            val precursor = prefetchPrecursors.remove(prefetchId)
            if (precursor == null) {
                emitError("Attempted to start playing an unknown prefetch: $prefetchId")
            } else {
                load(precursor, playerCapabilitySettings)
            }
        }
    }

    fun onDestroy() {
        stopInternal()
        // stopInternal returns early when no session job exists, so currentItem is also cleared
        // here for that case.
        currentItem = null
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun onPlayerCapabilitiesRequestedObject(): CapabilitiesResult {
        // Passes the shared Gson and the SDK's reported capabilities to CapabilitiesProvider.
        return CapabilitiesProvider(
            gson,
            cvsdkInstance.playerCapabilities
        ).createCapabilitiesResult()
    }

    fun pause() {
        currentItem?.pause()
    }

    fun play() {
        currentItem?.resume()
    }

    fun prefetch(prefetchId: Any, loadData: CTVNativeLoadData) {
        // A precursor already stored under this id is disposed before it is replaced.
        prefetchPrecursors.remove(prefetchId)?.apply {
            Objects.toString(prefetchId)
            dispose()
        }

        // init() runs when the precursor is created, so its initialisation is already under way
        // when a later load(prefetchId) awaits initResult.
        createInitialisedPrecursor(loadData, isPrefetch = true).also {
            prefetchPrecursors[prefetchId] = it
        }
    }

    /**
     * Seeks to the given position, queueing the enforced ad breaks in front of it.
     * Returns the direction of the seek, or null when there is no current item.
     */
    fun seekTo(positionInMilliseconds: Long): SeekTo? {
        // The local copy lets the null check smart-cast for the rest of the method.
        val currentItem: PlayerEngineItem? = currentItem
        currentItem ?: return null

        val positionInMillisecondsAtPausedTime = currentItem.currentPositionInMilliseconds

        // Without a fetched holder the list is empty, and getEnforcedBreaks receives no breaks.
        val adBreaks = fetchedAdBreakDataHolder?.adBreaks ?: listOf()
        val effectiveBreaks = playerAddonManager
            ?.getEnforcedBreaks(positionInMillisecondsAtPausedTime, positionInMilliseconds, adBreaks)
            ?: listOf()

        // Each enforced break start is queued with true, and the requested target is added last
        // with false. For example, at 10000 ms seeking to 60000 ms with one enforced break at
        // 30000 gives [(30000, true), (60000, false)] and returns FAST_FORWARD.
        val seekQueue = effectiveBreaks
            .mapTo(mutableListOf()) { Pair(it.startTime, true) }
            .apply { add(Pair(positionInMilliseconds, false)) }

        currentItem.updateSeekQueueAndSeek(seekQueue)

        // Only a strictly greater target counts as forward, so seeking to the current position
        // returns REWIND.
        return if (positionInMillisecondsAtPausedTime < positionInMilliseconds) {
            SeekTo.FAST_FORWARD
        } else {
            SeekTo.REWIND
        }
    }

    fun setAdaptiveBitrateStrategy(adaptiveBitrateStrategy: AdaptiveBitrateStrategy) {
        this.adaptiveBitrateStrategy = adaptiveBitrateStrategy
    }

    fun setAdaptiveBitrateStrategyFeatureFlags(flags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>) {
        this.adaptiveBitrateStrategyFeatureFlags = flags
    }

    fun setAudioTrack(groupIndex: Int, track: Int) {
        // Only track is forwarded to selectAudio, and nothing happens without a current item.
        currentItem?.selectAudio(track)
    }

    fun setMaximumBitrate(maxBitrateBps: Long?) {
        // A live item gets the limit right away; toIntSafe converts the Long, and a null bitrate
        // passes null.
        currentItem?.setMaximumVideoQuality(
            maxBitrateBps?.toIntSafe(),
            null,
            applyImmediately = true
        )
        // The limit is stored only when no item exists. For example, 5_000_000 set before load is
        // applied to the new item, passed into the session options, and then cleared by load.
        nextSessionMaxBitrateBps = if (currentItem != null) null else maxBitrateBps

        // Re-emit the current media routes
        mediaRouterObserver.get().forEach {
            mediaRouteEmitter.emit(it)
        }
    }

    fun setMaximumResolution(maxWidth: Int?, maxHeight: Int?) {
        // A resolution exists only when maxHeight is given, while maxWidth may be null: (null,
        // 720) gives Pair(null, 720), and (1920, null) gives null.
        val resolution = maxHeight?.let {
            Pair(maxWidth, it)
        }

        currentItem?.setMaximumVideoQuality(
            null,
            resolution,
            applyImmediately = true
        )
        // With no item, the value replaces any pending resolution, so a null resolution also
        // discards one set earlier.
        nextSessionMaxResolution = if (currentItem == null) resolution else null

        // Re-emit the current media routes
        mediaRouterObserver.get().forEach{
            mediaRouteEmitter.emit(it)
        }
    }

    fun setMute(isMuted: Boolean) {
        currentItem?.mute(isMuted)
    }

    fun setParallelAudioTracks(parallelAudioTracks: Long) {
        this.parallelAudioTracks = parallelAudioTracks
    }

    fun setPlayoutRect(playoutRect: PlayoutRect) {
        // Deferred until the session job finishes. invokeOnCompletion runs right away for a job
        // that has already completed, a failed or cancelled job skips the rect, and with no job
        // the rect is dropped.
        sessionStartJob?.invokeOnCompletion { error ->
            if (error == null) {
                // playerView is read when the job completes, so the rect goes to the view that
                // this session inflated.
                playerView?.let { setPlayoutRect(it, playoutRect) }
            }
        }
    }

    fun setStartingBitrate(startingBitrateBps: Long?) {
        this.startingBitrateBps = startingBitrateBps
    }

    fun setSubtitleAppearance(subtitleAppearanceJson: String) {
        subtitleAppearance = try {
            // A new Gson with SubtitleAdapter registered is built for each call. Any parse failure
            // is logged, and the current appearance is kept.
            GsonBuilder()
                .apply { registerTypeAdapterFactory(SubtitleAdapter()) }
                .create()
                .fromJson(subtitleAppearanceJson, SubtitleAppearance::class.java)
        } catch (e: Exception) {
            Logger.error(
                message = "Unable to deserialize subtitle appearance JSON from JS, making no changes $e",
                logTag = TAG
            )
            subtitleAppearance
        }
            .also { Objects.toString(it) }

        // The stored appearance also serves later sessions through SessionOptionsBuilder and
        // setTextTrack.
        currentItem?.setSubtitleAppearance(subtitleAppearance)

        // Apply the vertical offset, if the appearance has one
        subtitleAppearance.verticalOffset?.also {
            currentItem?.moveSubtitleVertically(it)
        }
    }

    fun setSubtitleOffset(verticalPositionOffsetInPixels: Int) {
        currentItem?.moveSubtitleVertically(verticalPositionOffsetInPixels)
    }

    fun setTextTrack(groupIndex: Int, track: Int) {
        currentItem
            ?.apply {
                Objects.toString(subtitleAppearance)
                // Subtitles are enabled with the stored appearance before the track is chosen.
                enableSubtitles(subtitleAppearance)
                selectSubtitle(track)
            }
    }

    fun shownNonLinearAd(nonLinearAd: NonLinearAdData?) {
        nonLinearAd ?: return
        playerAddonManager?.onNonLinearAdShown(nonLinearAd)
    }

    fun stop() {
        // The finally block makes sure bandwidth and the Stopped state are still reported when
        // stopInternal throws.
        try {
            stopInternal()
        } finally {
            // runBlocking blocks the calling thread until the bandwidth flow yields its first
            // value; a null value is not emitted.
            runBlocking {
                val lastBandwidth = cvsdkInstance.networkStatsProvider.bandwidthStateFlow.first()
                lastBandwidth?.let {
                    eventEmitter.update("estimatedBandwidthBps", it)
                }

                // The state goes straight to each listener's onUpdate as the enum's ordinal, an
                // Int.
                val stoppedState = PlayerStates.Stopped.ordinal
                eventEmitter.listeners.forEach { it.onUpdate("state", stoppedState) }
            }
        }
    }

    /**
     * The view inflated for the current session; it is replaced on each item creation and set to
     * null by stopInternal.
     */
    private var playerView: View? = null

    private fun recreatePlayerView(): VideoPlayerView {
        val viewContainer = activity.findViewById<View>(R.id.video_player_container) as ViewGroup
        // Clearing the container first keeps exactly one player view in it.
        viewContainer.removeAllViews()
        // Inflating against the container with attachToRoot false makes the container generate the
        // layout params. setPlayoutRect's cast to FrameLayout.LayoutParams succeeds only when the
        // container produces that type.
        playerView = LayoutInflater.from(activity).inflate(
            R.layout.sdk_video_player,
            viewContainer,
            /* attachToRoot */ false
        )
        viewContainer.addView(playerView)
        // The layout's root must be a VideoPlayerView, or this cast throws ClassCastException.
        return playerView as VideoPlayerView
    }

    /**
     * The safe cast and null checks make this a no-op when there is no view or no subtitle
     * container.
     */
    private fun clearSubtitleContainer() {
        (playerView?.findViewById<View>(R.id.subtitle_container) as? ViewGroup)?.removeAllViews()
    }

    /**
     * Any failure other than cancellation becomes null, so the load goes on without a prefetched
     * item, while cancellation is rethrown and ends the session job.
     */
    private suspend fun getPrefetchedItem(prefetchResult: Deferred<PrefetchItem?>): PrefetchItem? {
        return try {
            prefetchResult.await().also {
                Objects.toString(it)
            }
        } catch (e: Throwable) {
            e.rethrowCancellation()
            null
        }
    }

    /**
     * The addon manager is supplied as a factory, so the precursor decides when to create it.
     * init() is called before the precursor is returned, which load relies on when it reads
     * initResult.
     */
    private fun createInitialisedPrecursor(
        loadData: CTVNativeLoadData,
        isPrefetch: Boolean
    ) = ContainerSessionPrecursor(
        loadData = loadData,
        isPrefetch = isPrefetch,
        coreSdk = cvsdkInstance,
        playerAddonManagerProvider = { xtvLoadData -> createInitialisedPrecursorPlayerAddonManager(xtvLoadData) },
        playoutResponseBuilder = PlayoutResponseBuilder(loadData),
        eventEmitter = eventEmitter,
    ).apply { init() }

    private fun createInitialisedPrecursorPlayerAddonManager(loadData: CTVNativeLoadData) =
        PlayerAddonManager(
            applicationContext = activity.applicationContext,
            coreSdkConfig = cvsdkConfig,
            loadData = loadData,
        )

    private fun createPlayerEngineItem(
        playbackType: PlaybackType,
        playerCapabilitySettings: PlayerCapabilitySettings?,
    ): PlayerEngineItem {
        // The listener is built before the item so that it can be attached as soon as the item
        // exists. TrackController receives currentLoadData as it stands at this point, which load
        // has already set.
        playerEngineItemListener = PlayerEngineItemListenerImpl(
            eventEmitter = eventEmitter,
            crashReporter = crashReporter,
            playerAddonManager = playerAddonManager!!,
            activity = activity,
            playbackType = playbackType,
            trackCallback = TrackController(eventEmitter, currentLoadData),
            telemetryReporter = telemetryReporter,
            mediaRouterObserver = mediaRouterObserver
        )

        // A capabilities factory that wraps the SDK's capabilities in CustomPlayerCapabilities is
        // supplied only when settings exist; otherwise null is passed.
        return cvsdkInstance.createPlayerEngineItem(
            playerView = recreatePlayerView(),
            playbackType = playbackType,
            capabilitiesFactory = playerCapabilitySettings?.let { settings ->
                { coreSdkPlayerCapabilities: Capabilities ->
                    CustomPlayerCapabilities(coreSdkPlayerCapabilities, settings)
                }
            }
        ).also {
            currentItem = it
            it.addListener(playerEngineItemListener!!)
        }
    }

    /**
     * Emits the message as an "error" event and reports the given throwable, or an
     * IllegalStateException carrying the same message, with the message attached as a map.
     */
    private fun emitError(message: String, error: Throwable? = null) {
        eventEmitter.emit("error", message)
        val map = mapOf("message" to message)
        if (error != null) {
            crashReporter.report(error, map)
        } else {
            crashReporter.report(IllegalStateException(message), map)
        }
    }

    /**
     * Sequence:
     * 1. Wait for the precursor's initialisation and take over its [PlayerAddonManager]
     * 2. Create the [PlayerEngineItem] & attach listeners
     * 3. Load the playout and apply pending quality limits
     * 4. Build the session options and start playback
     *
     * The precursor is disposed when any step fails.
     */
    private suspend fun load(
        precursor: ContainerSessionPrecursor,
        playerCapabilitySettings: PlayerCapabilitySettings?,
    ) {
        try {
            // 1. Wait for the initialisation to complete
            val initResult = precursor.initResult!!.await()

            // Must happen before createPlayerEngineItem, which reads currentLoadData for the
            // playback type and the TrackController.
            currentLoadData = precursor.loadData

            playerAddonManager = initResult.playerAddonManager

            // 2. Create the item inside a fresh player view
            val item = createPlayerEngineItem(
                playbackType = FormatTypeUtil.getPlaybackType(currentLoadData!!.type),
                playerCapabilitySettings = playerCapabilitySettings,
            )

            val rect = precursor.loadData.custom.playoutRect
            if (rect != null) {
                Objects.toString(rect)
                // Called from inside the session job, so the rect is applied only after this job
                // completes successfully.
                setPlayoutRect(rect)
            }

            playerView!!.visibility = View.VISIBLE

            // The observer is started and listened to before the current routes are emitted once,
            // so consumers learn the present state without waiting for a change.
            mediaRouterObserver.start()
            mediaRouterObserver.addListener(mediaRouteEmitter)

            mediaRouterObserver.get().forEach{
                mediaRouteEmitter.emit(it)
            }

            val prefetchResult = initResult.prefetch
            // Kept so that stopInternal can stop the prefetching component.
            currentPrefetchingComponent = prefetchResult?.prefetchingComponent

            val prefetchItem: PrefetchItem? =
                initResult.prefetch?.prefetchResult?.let {
                        getPrefetchedItem(it)
                    }

            // 3. Load the playout
            item.loadParams(
                playoutResponse = initResult.playoutResponse,
                pathParameterisedAdBreaks = if (precursor.loadData.containsElteRo())
                    setupElteRo(precursor.loadData)
                else
                    emptyList(),
                originalBreaks = listOf(),
                prefetchItem = prefetchItem,
            )

            // Pending limits are applied after the playout is loaded and before start. The bitrate
            // is read again below for the session options, so the fields can be cleared only after
            // that.
            nextSessionMaxBitrateBps?.also { bitrate ->
                item.setMaximumVideoQuality(bitrate.toIntSafe(), null)
            }
            nextSessionMaxResolution?.also { resolution ->
                item.setMaximumVideoQuality(null, resolution)
            }

            val sessionOptions = SessionOptionsBuilder(
                activity = activity,
                loadData = precursor.loadData,
                maximumBitrateBps = nextSessionMaxBitrateBps,
                adaptiveBitrateStrategy = adaptiveBitrateStrategy,
                adaptiveBitrateStrategyFeatureFlags = adaptiveBitrateStrategyFeatureFlags,
                startingBitrate = startingBitrateBps,
                subtitleAppearance = subtitleAppearance,
                parallelAudioTracks = parallelAudioTracks
            )
                .build()

            // Clearing the one-shot settings keeps them out of later sessions. subtitleAppearance
            // is not cleared and carries over.
            nextSessionMaxBitrateBps = null
            nextSessionMaxResolution = null

            adaptiveBitrateStrategy = null
            adaptiveBitrateStrategyFeatureFlags = null

            startingBitrateBps = null
            parallelAudioTracks = null

            // 4. Start playback
            item.start(sessionOptions)
        } catch (e: Throwable) {
            // A failure at any step disposes the precursor. The rethrow lets startNewSession
            // report the error, or lets a cancellation propagate.
            precursor.dispose()
            throw e
        }
    }

    private fun onElteRoError() {
        // Passed to ElteRoManagerImpl as its recovery handler; it does nothing when no item
        // exists.
        currentItem?.attemptElteRoRecovery()
    }

    private fun setupElteRo(loadData: CTVNativeLoadData): List<AdBreakData> =
        ElteRoManagerImpl(
            recoveryHandler = ::onElteRoError,
            configuredElteRoAdBreaks = loadData.custom.elteRo!!
        )
        .also {
            playerEngineItemListener?.setElteRoManager(it)
        }
        .obtainElteRoAdBreaks()

    private fun setPlayoutRect(playerView: View, playoutRect: PlayoutRect) {
        // The mismatch check runs only when reporting is enabled.
        if (ReportingSettings.isEnabled(playerView.context)) {
            RectMismatchChecker.check(
                activity,
                "CoreVideoPlayer.playoutRectMismatch",
                playoutRect.width,
                playoutRect.height
            )
        }

        (playerView.layoutParams as FrameLayout.LayoutParams)
            .apply {
                // A null field leaves the matching layout param unchanged. For example, width
                // 1280, height 720, x null and y 0 set the width, height and topMargin and keep
                // leftMargin. Assigning layoutParams again makes the view pick up the change.
                playoutRect.width?.let { width = it }
                playoutRect.height?.let { height = it }
                playoutRect.x?.let { leftMargin = it }
                playoutRect.y?.let { topMargin = it }
            }
            .also { playerView.layoutParams = it }
            .also { playerView.visibility = View.VISIBLE }
    }

    private fun startNewSession(sessionStarter: suspend () -> Unit) {
        // Any running session is torn down before the new one begins.
        sessionStartJob?.apply {
            Objects.toString(this)
            stopInternal()
        }
        // GlobalScope ties the job to no lifecycle, so only stopInternal cancels it.
        // Dispatchers.Main posts the body, so a call on the main thread has assigned
        // sessionStartJob before the body runs, and setPlayoutRect inside load depends on that.
        val job = GlobalScope.launch(Dispatchers.Main) {
            try {
                sessionStarter()
                Objects.toString(sessionStartJob)
            } catch (error: Throwable) {
                // A cancelled session is not reported; any other failure is emitted as an error,
                // and the session is torn down.
                error.rethrowCancellation()
                emitError("It was not possible to load the asset. Error: ${error.message}", error)
                stopInternal()
            }
        }
        sessionStartJob = job
        job.start()
    }

    private fun stopInternal() {
        // Clearing the field first makes a repeated call return early, so the teardown runs once
        // per job.
        val job = sessionStartJob
        sessionStartJob = null
        job ?: return

        job.cancel()

        mediaRouterObserver.removeListener(mediaRouteEmitter)
        mediaRouterObserver.stop()

        fetchedAdBreakDataHolder = null
        currentLoadData = null

        currentPrefetchingComponent?.stop()
        currentPrefetchingComponent = null

        // The item's view is disposed, then the listener is disposed and detached, and only after
        // that is the item reference dropped.
        currentItem?.disposeView()

        playerEngineItemListener?.also { listener ->
            listener.dispose()
            currentItem?.removeListener(listener)
        }
        playerEngineItemListener = null
        currentItem = null

        clearSubtitleContainer()

        // The next load inflates a new view, so this one is hidden and dropped.
        playerView?.visibility = View.GONE
        playerView = null
    }

    fun cancelPrefetch(prefetchId: Any) {
        // An unknown id is ignored; a known one is removed and disposed.
        prefetchPrecursors.remove(prefetchId)?.apply {
            Objects.toString(prefetchId)
            dispose()
        }
    }

    /**
     * Turns failures in OkHttp's Interceptor chain that are not [IOException]s, or that
     * happen on an interrupted thread, into a 408 response instead of propagating them.
     */
    class OkHttpWorkaroundInterceptor : Interceptor {

        /**
         * Builds a 408 "Request Timeout" response over HTTP_2 with a Connection: close header and
         * an empty body of no media type.
         */
        private fun createErrorResponse(request: Request): Response =
            Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_2)
                .code(HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                .message("Request Timeout")
                .header("Connection", "close")
                .body(ByteArray(0).toResponseBody(null))
                .build()

        /**
         * Any throwable on an interrupted thread, IOException included, becomes a 408. Otherwise
         * an IOException is rethrown, and any other throwable is logged and turned into a 408.
         */
        override fun intercept(chain: Interceptor.Chain): Response =
            chain
                .run {
                    val request: Request = request()
                    try {
                        proceed(request)
                    } catch (e: Throwable) {
                        when {
                            Thread.currentThread().isInterrupted -> {
                                Logger.error(
                                    logTag = TAG,
                                    message = "Thread was interrupted during OkHttp Interceptor chain. Returning Timeout Response",
                                    throwable = e,
                                )

                                createErrorResponse(request)
                            }
                            else -> {
                                val thrown: Throwable = e
                                when (thrown) {
                                    // IOExceptions are left for OkHttp to handle
                                    is IOException -> throw thrown
                                    else -> {
                                        // connection() is null for application interceptors, in
                                        // which case both the connection and the protocol are
                                        // logged as "unknown".
                                        val connection: Connection? = connection()
                                        val connectionStr: String = connection?.toString() ?: "unknown"
                                        val protocolStr: String = connection?.run { protocol().name } ?: "unknown"

                                        Logger.error(
                                            logTag = TAG,
                                            message = "An unexpected exception has been thrown out during OkHttp Interceptor chain. Returning Timeout Response",
                                            throwable = thrown,
                                            extraParams = mapOf(
                                                "request" to request.toString(),
                                                "connection" to connectionStr,
                                                "protocol" to protocolStr,
                                            )
                                        )

                                        createErrorResponse(request)
                                    }
                                }
                            }
                        }
                    }
                }

        companion object {
            private const val TAG = "OkHttpWorkaroundInterceptor"
        }
    }

    /**
     * Returned by seekTo; a target equal to the current position counts as REWIND.
     */
    enum class SeekTo {
        FAST_FORWARD,
        REWIND
    }
}
