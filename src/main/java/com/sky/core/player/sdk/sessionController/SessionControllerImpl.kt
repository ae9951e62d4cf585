/*
 * Runs one playback session. startSession asks a session precursor for the session, and
 * handlePrefetch handles each response on the main dispatcher: in single-session mode with no
 * engine it builds and starts its own, and otherwise it passes the options to the engine a
 * playlist attached. Control calls are posted to the main thread and reach playerEngineItem only
 * while one is attached. Engine callbacks go to the addon manager and, on the main thread, to
 * activePlayerEngine. shutdown cancels scope and detaches listeners; in single-session mode, or
 * when asked, it also releases the engine and addons.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import android.app.Activity
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.bookmark.BookmarkService
import com.sky.core.player.sdk.cdnmetalistservice.CdnMetalistManager
import com.sky.core.player.sdk.common.AdsBehaviour
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.playerEngine.playerBase.live.LiveScheduleListener
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.trackselection.VideoQualityCapAnalyticsManager
import com.sky.core.player.sdk.trackselection.VideoQualityCapSelector
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.RouteDiscovery
import com.sky.core.player.sdk.util.RouteListener
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.internetCheck.InternetConnectivityChecker
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import ads.model3.AdBreak
import com.sky.core.player.addon.common.ads.AdListener as AdInsertionListener
import ads.model.NonLinearAdData
import ads.model.SsaiMode
import playback.PlaybackClock
import drm.DrmDelegate
import logging.Logger
import logging.logTag
import app.player3.LogLevel
import app.player3.PrefetchingOptions
import app.player3.SessionItemBase as SessionItem
import app.player3.SessionMetadata
import app.player3.SessionOptions
import app.player3.PrefetchingControllerArgs as SessionPrecursorArgs
import playback2.PlayerEvent
import app.playout.Cdn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import app.player3.DeviceContextArgs
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.cdnmetalistservice.CdnMetalistResult
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import com.sky.core.player.sdk.trigger.PlayheadTrigger
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import org.kodein.type.TypeReference
import java.util.Queue
import app.player.errors.PlayerError
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemImpl
import com.sky.core.player.sdk.common.OnceCallbacks
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import app.startup2.VideoStartUpTime
import kotlinx.coroutines.launch
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerInstructions
import playback2.FriendlyObstructions
import app.metadata.model.VideoMetadata
import app.ads.playout.MediaRoute
import addon.ads.PlaybackCommand
import com.sky.core.player.sdk.data.resolveTimeout
import kotlin.reflect.KClass
import android.view.ViewGroup
import res.ResourceIds
import kotlinx.coroutines.cancel
import androidx.media3.exoplayer.source.preload.PreloadException
import android.graphics.Bitmap
import app.ads.playout.VideoAdsConfigurationResponse
import addon.error.StatusCodeException
import app.playback.quality.PlaybackConstraint
import app.playback.quality.QualityCap
import app.playback.quality.QualityRestrictionType
import app.playback.quality.MaximumVideoQuality
import app.playback.quality.VideoQualityCapListener
import com.sky.core.player.sdk.cvcue.CvCueListener
import com.sky.core.player.sdk.cvcue.CvCueType
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.scte35.ScteSignal
import com.comcast.helio.subscription.MTManifestAd as ManifestAd
import com.sky.core.player.addon.common.ads.ManifestAdData
import app.player.errors.PlayerWarning
import app.ads.playout.ScreenMode
import app.ads.playout.DeviceHealth
import app.ads.playout.TimedMetaData
import app.player3.AdaptiveTrackSelectionInfo
import com.sky.core.player.sdk.log.SessionTracker
import com.sky.core.player.sdk.common.PlaybackState
import android.view.WindowManager
import com.sky.core.player.sdk.common.TextTrack
import app.player3.PlayerEngineItemArgs

/**
 * Implements each listener interface itself, so the engine, buffering timer, addon manager, cue
 * registration and route discovery all call back into this one instance; removePlayerListener and
 * removeListener must be given this same instance.
 */
@Instrumented
internal class SessionControllerImpl constructor(
    sessionItem: SessionItem,
    options: SessionOptions,
    private val sessionMetadata: SessionMetadata,
    internal var sessionListener: SessionEventListener?,
    prefetchingController: PrefetchingControllerInternal?,
    advertEventListeners: List<AdInsertionListener>,
    private val sessionInjector: DIAware,
    private val cvCueProvider: CvCueProvider,
    private val getLiveScheduleHandler: () -> LiveScheduleListener,
    playerUseStrategy: SessionMode,
    private val playerExperience: PlaybackMode,
    private val clearSession: () -> Unit,
    private val drmDelegate: DrmDelegate?,
    private val userExperienceController: UserExperienceController?
) : SessionControllerInternal, PlayerEventListener, BufferingTimer.Listener, AddonManagerDelegate, CvCueProvider,
    RouteListener {

    /**
     * Compared with == against the item of every playlist and preload callback; callbacks for any
     * other item are ignored or only logged.
     */
    private var currentSessionItem: SessionItem = sessionItem
    private var sessionOptions: SessionOptions = options

    /**
     * Set to the position before the bookmark service is called, so it holds the last requested
     * bookmark whether or not the request succeeds.
     */
    private var bookmarkMs: Long? = null
    /**
     * Replaced on every onTracksChanged by the selected track, taken from the full list before
     * hidden tracks are filtered.
     */
    private var currentAudioTrack: AudioTrackMetaData? = null
    private var requestedAudioTrack: AudioTrackMetaData? = null

    /**
     * Kodein delegates resolve on first read; this one (tag SESSION_CAPABILITIES, built with the
     * constructor's item and options) is first read when startPlayerEngineItem passes it as the
     * engine's capabilities.
     */
    private val addonManagerLazy: Capabilities by sessionInjector.instance(
        tag = "SESSION_CAPABILITIES",
        arg = SessionCapabilitiesArgs(sessionItem, options)
    )
    private val lazyBufferingTimer: InternetConnectivityChecker by sessionInjector.instance(
        arg = sessionOptions.internetConnectivityCheckTimeOutInMilliSeconds
    )
    /**
     * Each scope gets its own SupervisorJob with no parent, so a failing child does not cancel its
     * siblings, and cancelling scope in shutdown leaves the injected parent scope running. scope
     * runs the precursor request and collection and is handed to a newly built precursor and to
     * the delayed status controller.
     */
    private val scope: CoroutineScope =
        sessionInjector.direct.instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE") + SupervisorJob()
    private val ioScope: CoroutineScope =
        sessionInjector.direct.instance<CoroutineScope>(tag = "MAIN_THREAD_COROUTINE_SCOPE") + SupervisorJob()
    private val ioScope2: CoroutineScope =
        sessionInjector.direct.instance<CoroutineScope>(tag = "MAIN_THREAD_IMMEDIATE_COROUTINE_SCOPE") + SupervisorJob()

    // A precursor prepared by prefetching is reused; otherwise a new one is created for this session.
    private val precursor: SessionPrecursor = prefetchingController?.sessionPrecursor
        ?: sessionInjector.direct.instance<SessionPrecursorArgs, SessionPrecursor>(
            arg = SessionPrecursorArgs(
                currentSessionItem,
                PrefetchingOptions(AdsBehaviour.STOP_AT_ADS),
                sessionOptions,
                sessionMetadata,
                scope,
                userExperienceController = userExperienceController,
                prefetchEventListener = null
            )
        )

    /**
     * Attached on the first startSession, with this controller added as a listener; shutdown
     * removes the listener and detaches it.
     */
    private val playbackListeners: RouteDiscovery = sessionInjector.direct.instance()
    /**
     * The counter is shared by all instances and starts at 1, so the first controller is
     * SessionController#1 and the second SessionController#2; the id also names logTag.
     */
    override val sessionId: String = "SessionController#${sessionCounter.getAndIncrement()}"

    /**
     * reset clears all three ad break lists; onSSAISessionReleased clears adBreaks and
     * scheduledAdBreaks, and onPlaybackEnded clears pendingAdBreaks.
     */
    private var adBreaks: List<AdBreak> = emptyList()
    private var scheduledAdBreaks: List<AdBreak> = emptyList()
    private var pendingAdBreaks: List<AdBreak> = emptyList()
    private var adBreakRequests: List<Cdn> = emptyList()

    /**
     * A mutable copy of the advert listeners, so adding the delayed status controller and clearing
     * in shutdown leave the caller's list untouched; shutdown clears it while holding its lock.
     */
    private val listeners2 = advertEventListeners.toMutableList()

    // Long.MIN_VALUE + 1 marks an unset time
    private var baseProducerReferenceTime: Long = -9223372036854775807L

    /**
     * Gives the buffering timeout together with sessionOptions, and goes into the arguments of an
     * engine built for a single session.
     */
    private val configuration: Configuration = sessionInjector.direct.instance()

    /**
     * Created only when first read, which only bufferingAfterRetry does; shutdown checks
     * isInitialized so it never builds a timer just to stop it. The value is null when the
     * resolved timeout is 0 or less.
     */
    private val bufferingTimer: Lazy<BufferingTimer?> = lazy { createBufferingTimer() }
    private val bookmarkServiceLazy: BookmarkService by sessionInjector.instance()
    /**
     * Read only through getStartupTimer; its startup and ready subscriptions drive
     * handleMilestone.
     */
    private val cdnMetalistServiceLazy: VideoStartupTimer by sessionInjector.instance()

    private val listeners = ArrayList<NonLinearAdData>()

    /**
     * Engine calls and session listener callbacks are posted through it to the main thread, and
     * PrecursorResponseCollector switches to its main dispatcher.
     */
    private val threadScope: ThreadScope = sessionInjector.direct.instance()

    private val adBreakSubjectLazy: () -> Unit by sessionInjector.instance(tag = "MAIN_THREAD_CHECK")
    private val cvCueTriggerController: PlayheadTriggerController<PlayheadTrigger> by sessionInjector.instance()
    private val clock: CvCueTriggerController by sessionInjector.instance()
    /**
     * Starts as PlaybackClock(0, 0) and is replaced on each seekable range change by whichever
     * range onSeekableRangeChanged picks.
     */
    private var analyticsHandle = PlaybackClock(0L, 0L)

    private val clock2: Clock by sessionInjector.instance()

    /**
     * Holds the volume, the mute flag and the current CDN across calls: setVolume and setMuted
     * write the first two, and onFailover reads and replaces the CDN.
     */
    private val sessionRetryCache = SessionRetryCache()
    /**
     * startSession calls getAndSet(false), so only the first call, even among calls racing on
     * different threads, runs the one-time setup.
     */
    private val firstRun = AtomicBoolean(true)

    private val adLazy: PlayerErrorChecker by sessionInjector.instance()
    /**
     * Used only in onFailover, to mark the CDN being left as exhausted.
     */
    private val analyticsLazy: CdnMetalistManager by sessionInjector.instance()

    // With delayed status reporting, session events pass through a DelayedStatusChangedController.
    internal var activePlayerEngine: SessionEventListener? =
        if (sessionOptions.elteRoEnabled && sessionOptions.elteRoBufferingEventDelayMs > 0L) {
            // Built only when elteRoEnabled is set and the delay is above 0, so a delay of 0 sends
            // events straight to sessionListener. A null sessionListener is replaced by an
            // anonymous SessionEventListener with no overrides. The choice is made once at
            // construction, so setting sessionListener later, as shutdown does, does not change
            // where events go. This initializer reads scope, threadScope and listeners2, so it
            // must stay after them, since property initializers run in declaration order.
            sessionInjector.direct.instance<DelayedStatusChangedControllerArgs, DelayedStatusChangedController>(
                arg = DelayedStatusChangedControllerArgs(
                    sessionEventListener = sessionListener ?: object : SessionEventListener {},
                    sessionOptions = sessionOptions,
                    threadScope = threadScope,
                    asyncCoroutineScope = scope
                )
            ).also {
                // The delayed controller is also an ad listener, so it joins listeners2 and is
                // dropped with them in shutdown.
                listeners2.add(it)
            }
        } else {
            sessionListener
        }

    /**
     * Owned by the precursor and pointed at activePlayerEngine, so it must come after that
     * property; init adds vpiAddonManager to it as a content listener.
     */
    private val sessionContentManager: SessionContentManager = precursor.sessionContentManager.apply {
        setSessionListener(activePlayerEngine)
    }

    /**
     * Lazy, so the lifecycle observer is added when startSession first reads it on the main
     * thread, and at most once.
     */
    private val hostActivity: Lazy<Any?> = lazy { createHostActivity(strategy = playerUseStrategy, clearSession = clearSession) }

    private val lazyVideoPlayerView: VideoPlayerView by sessionInjector.instance()
    /**
     * instanceOrNull gives null when no Activity is bound; createHostActivity then returns null
     * and applyKeepScreenOn does nothing.
     */
    private val activity: Activity? by sessionInjector.instanceOrNull()

    /**
     * Starts true, is cleared when the engine first reports playing and is set again by
     * bufferingAfterRetry; while it is true, onSeekableRangeChanged uses the full seekable range.
     */
    private var isBuffering: Boolean = true

    /**
     * Receives user caps from setPlaybackConstraint and dispatchAction, reports the caps it
     * chooses to the listener added in init, and is destroyed in shutdown.
     */
    private val videoQualityCapSelector = with(sessionInjector) {
        direct.instance<SessionOptions, VideoQualityCapSelector>(
            arg = sessionOptions
        )
    }

    /**
     * Built with the precursor's addon manager, so it must come after precursor; it hears every
     * cap request, but cap changes only until playback starts.
     */
    private val videoQualityCapAnalyticsManager = with(sessionInjector) {
        direct.instance<AddonManager, VideoQualityCapAnalyticsManager>(
            arg = getAddonManager()
        )
    }

    /**
     * Built with the addon manager and added in init as a content listener of
     * sessionContentManager.
     */
    private val vpiAddonManager = with(sessionInjector) {
        direct.instance<AddonManager, VideoPlatformIntegrationProvider.Listener>(
            arg = getAddonManager()
        )
    }


    private val bufferingTimerScope = lazy { createLiveScheduleListener() }

    /**
     * Fetched only when stopSessionUponEmbargo is set; when it is null, SCTE signals are dropped
     * and no embargo callback is registered.
     */
    private val liveEngine = if (sessionOptions.stopSessionUponEmbargo) getLiveScheduleHandler() else null
    private val logTag = logTag(sessionId)

    /**
     * Init blocks and property initializers run in declaration order, so this block sees
     * precursor, sessionContentManager and liveEngine already set, but it runs before
     * isSsaiDisabled below is assigned.
     */
    init {
        val logger = Logger
        val level = LogLevel.DEBUG
        if (level == LogLevel.NONE) {
            throw IllegalStateException(
                "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
            )
        }
        // The message is built and written only when the logger accepts DEBUG.
        if (logger.isLoggable(level)) {
            logger.writer.log(level.priority, logTag, null, "init sessionItem=${sessionItem.identifier}")
        }

        sessionContentManager.addContentListener(vpiAddonManager)
        liveEngine?.setErrorCallback(EmbargoErrorHandler(target = this))
        addVideoQualityCapListener()
        // Only SessionPlaying ends startup; every milestone the startup timer reports goes to
        // handleMilestone, which ignores the others.
        val startupEvents = setOf(PlayerEvent.SessionPlaying::class)
        getStartupTimer().subscribeStartup { milestone ->
            handleMilestone(
                events = startupEvents,
                controller = this,
                milestone = milestone
            )
        }
    }

    /**
     * Only the None override counts as disabled; startPlayerEngineItem passes the negation to
     * loadItem, so any other mode gives true.
     */
    private val isSsaiDisabled: Boolean = sessionOptions.advertisingStrategyOverride == SsaiMode.None

    /**
     * A bound zero-argument reference to onPinCancelled: invoke casts the bound receiver to
     * SessionControllerImpl and calls the method, so a receiver of any other type throws
     * ClassCastException.
     */
    @Instrumented
    private class OnPinCancelledFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "onPinCancelled", "onPinCancelled()V", 0), () -> Any? {
        fun callOnPinCancelled() {
            (receiver as SessionControllerImpl).onPinCancelled()
        }

        override fun invoke() {
            callOnPinCancelled()
        }

    }

    @Instrumented
    class CoroutineScopeTypeRef2 : TypeReference<CoroutineScope>()

    @Instrumented
    class VideoStartupTimerTypeRef : TypeReference<VideoStartupTimer>()

    /**
     * Subclassing TypeReference keeps the generic argument, so this token carries
     * Queue<PrecursorUpdate> rather than a raw Queue.
     */
    @Instrumented
    class PrecursorQueueTypeRef : TypeReference<Queue<PrecursorUpdate>>()

    @Instrumented
    class CoroutineScopeTypeAlias : TypeReference<CoroutineScope>()

    @Instrumented
    class ActivityTypeRef : TypeReference<Activity>()

    /**
     * Token for the function type () -> Unit, which a class literal cannot express.
     */
    @Instrumented
    class UnitFunctionTypeRef : TypeReference<() -> Unit>()

    @Instrumented
    class ThreadScopeTypeRef : TypeReference<ThreadScope>()

    /**
     * Hands each CDN metalist result, null included, to onCdnMetalistUpdated in the collecting
     * coroutine's context, without switching threads.
     */
    @Instrumented
    private class SessionStateCollector(private val sessionController: SessionControllerImpl) : FlowCollector<CdnMetalistResult?> {

        suspend fun collectSessionState(cdnMetalistResult: CdnMetalistResult?) {
            sessionController.onCdnMetalistUpdated(cdnMetalistResult)
        }

        override suspend fun emit(value: CdnMetalistResult?) = collectSessionState(value)
    }

    /**
     * The token keeps the type argument, PlayheadTriggerController<PlayheadTrigger>.
     */
    @Instrumented
    class PlayheadTriggerControllerTypeRef : TypeReference<PlayheadTriggerController<PlayheadTrigger>>()

    @Instrumented
    class CvCueTriggerControllerTypeRef : TypeReference<CvCueTriggerController>()

    @Instrumented
    class SessionPropsTypeRef : TypeReference<DeviceContextArgs>()

    /**
     * Handles each update on the main dispatcher; emit suspends until handlePrefetch returns, so
     * updates are handled one at a time in the order they arrive.
     */
    @Instrumented
    private class PrecursorResponseCollector(private val sessionController: SessionControllerImpl) : FlowCollector<PrecursorUpdate> {

        suspend fun handlePrecursorResponse(precursorSessionResponse: PrecursorUpdate) {
            withContext(sessionController.threadScope.mainCoroutineDispatcher) {
                sessionController.handlePrefetch(precursorSessionResponse)
            }
        }

        override suspend fun emit(value: PrecursorUpdate) = handlePrecursorResponse(value)
    }

    @Instrumented
    class ClockTypeRef : TypeReference<Clock>()

    @Instrumented
    class DeviceContextTypeRef : TypeReference<DeviceContext>()

    /**
     * Same pattern as OnPinCancelledFunction, bound to setMidStreamBookmark.
     */
    @Instrumented
    private class SetMidStreamBookmarkFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "setMidStreamBookmark", "setMidStreamBookmark()V", 0), () -> Any? {
        fun callSetMidStreamBookmark() {
            (receiver as SessionControllerImpl).setMidStreamBookmark()
        }

        override fun invoke() {
            callSetMidStreamBookmark()
        }

    }

    @Instrumented
    class PlayerErrorCheckerTypeRef : TypeReference<PlayerErrorChecker>()

    /**
     * Same pattern as OnPinCancelledFunction, bound to setEndOfStreamBookmark.
     */
    @Instrumented
    private class SetEndOfStreamBookmarkFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "setEndOfStreamBookmark", "setEndOfStreamBookmark()V", 0), () -> Any? {
        fun callSetEndOfStreamBookmark() {
            (receiver as SessionControllerImpl).setEndOfStreamBookmark()
        }

        override fun invoke() {
            callSetEndOfStreamBookmark()
        }

    }

    @Instrumented
    class CdnMetaListServiceTypeRef : TypeReference<CdnMetalistManager>()

    /**
     * Unlike the other references, invoke returns the Int from timelineCurrentPosition.
     */
    @Instrumented
    private class TimelineCurrentPositionFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "timelineCurrentPosition", "timelineCurrentPosition()I", 0), () -> Any? {
        override fun invoke(): Int {
            return (receiver as SessionControllerImpl).timelineCurrentPosition()
        }
    }

    @Instrumented
    class SessionStatusTypeRef : TypeReference<SessionStatus>()

    /**
     * Same pattern as OnPinCancelledFunction, bound to bufferingAfterRetry.
     */
    @Instrumented
    private class BufferingAfterRetryFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "bufferingAfterRetry", "bufferingAfterRetry()V", 0), () -> Any? {
        fun callBufferingAfterRetry() {
            (receiver as SessionControllerImpl).bufferingAfterRetry()
        }

        override fun invoke() {
            callBufferingAfterRetry()
        }

    }

    @Instrumented
    class DelayedStatusChangedControllerTypeRef : TypeReference<DelayedStatusChangedController>()

    /**
     * Same pattern as OnPinCancelledFunction, bound to attemptElteRoRecovery.
     */
    @Instrumented
    private class AttemptElteRoRecoveryFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "attemptElteRoRecovery", "attemptElteRoRecovery()V", 0), () -> Any? {
        fun callAttemptElteRoRecovery() {
            (receiver as SessionControllerImpl).attemptElteRoRecovery()
        }

        override fun invoke() {
            callAttemptElteRoRecovery()
        }

    }

    /**
     * The token carries the nullable type VideoPlayerView?.
     */
    @Instrumented
    class VideoPlayerViewTypeRef : TypeReference<VideoPlayerView?>()

    @Instrumented
    class PlayerSessionTypeRef : TypeReference<SessionOptions?>()

    /**
     * Read from the precursor on every call, so all addon traffic goes to the manager the
     * precursor owns, whether prefetched or new.
     */
    internal fun getAddonManager(): AddonManager {
        return precursor.addonManager
    }

    /**
     * For example, a resolved timeout of 30000 gives a timer built with 30000 ms, while 0 or a
     * negative value gives null, so no buffering timeout is watched.
     */
    private fun createBufferingTimer(): BufferingTimer? {
        val timeoutMs = resolveTimeout(sessionOptions, configuration)
        if (timeoutMs <= 0L) return null
        return sessionInjector.direct.instance<Long, BufferingTimer>(arg = timeoutMs)
    }

    /** The engine the playlist attached (attachPlayer); playback calls go to it. */
    private var playerEngineItem: PlayerEngineItemInternal? = null

    /** Whether the attached engine reports that it is playing (onPlayingStateChanged). */
    private var playing: Boolean = false

    /** Set once the engine first reports playing; quality cap changes reach analytics only before that. */
    private var playbackStarted: Boolean = false

    /**
     * The previous engine's listener is removed first, so a replaced engine's callbacks stop
     * reaching this controller; the new engine is cleared, if asked, before this controller
     * listens to it. playlistSessionState is only logged.
     */
    override fun attachPlayer(
        player: PlayerEngineItemInternal,
        playlistSessionState: com.sky.core.player.sdk.playlist.SessionStatus,
        clearMedia: Boolean
    ) {
        Logger.i(logTag) { "attachPlayer player=$player, playlistSessionState=$playlistSessionState, clearMedia=$clearMedia" }
        playerEngineItem?.removePlayerListener(this)
        if (clearMedia) player.clear()
        player.addPlayerListener(this)
        playerEngineItem = player
    }

    /** The session mode this controller was built for (single or multiple sessions). */
    private val sessionMode: SessionMode = playerUseStrategy

    override fun setVolume(volume: Float) {
        // Kept for unmuting and session retries.
        sessionRetryCache.selectedVolume = volume
        // The post does nothing while no engine is attached; the cached volume is still used when
        // unmuting.
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.setVolume(volume) }
    }

    /**
     * For example, setVolume(0.4f) then setMuted(true) sends 0 to the engine, and setMuted(false)
     * then sends 0.4; with no volume ever set, unmuting sends 1.
     */
    override fun setMuted(on: Boolean) {
        sessionRetryCache.muteOn = on
        // Unmuting restores the last volume set, or full volume when none was.
        val volume = if (on) 0f else sessionRetryCache.selectedVolume ?: 1f
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.setVolume(volume) }
    }

    override fun shutdown(applyToMultiSessionPlayer: Boolean) {
        Logger.i(logTag) { "shutdown applyToMultiSessionPlayer=$applyToMultiSessionPlayer" }
        // Listeners and observers are detached and quality and buffering state reset before the
        // engine is shut down, so late player callbacks find no listener to reach.
        userExperienceController?.onSessionStopped(currentSessionItem)
        synchronized(listeners2) { listeners2.clear() }
        videoQualityCapSelector.destroy()
        if (bufferingTimer.isInitialized()) bufferingTimer.value?.stop()
        // The scope stays cancelled, so afterwards startSession and updateAssetMetadata launch
        // nothing and the precursor collection ends.
        scope.cancel()
        // The engine is captured before the field is cleared, so the posted block still releases
        // it while calls made meanwhile see no engine.
        val engine = playerEngineItem
        playerEngineItem = null
        // In multi-session mode the shared engine is kept unless applyToMultiSessionPlayer is set.
        threadScope.postInMainThreadIfNeeded {
            engine?.removePlayerListener(this)
            // Route discovery stops in every case.
            playbackListeners.removeListener(this)
            playbackListeners.detach()
            if (sessionMode == SessionMode.SINGLE_SESSION || applyToMultiSessionPlayer) {
                getAddonManager().shutDown()
                engine?.release()
                applyKeepScreenOn(false)
            }
        }
        // Only this field is cleared; activePlayerEngine keeps the listener it took at
        // construction.
        sessionListener = null
    }

    // A single-session player's owner ends the session (its clearSession shuts it down and lets the next one start).
    override fun release() = if (sessionMode == SessionMode.SINGLE_SESSION) clearSession() else shutdown()

    /**
     * Reports the buffering timeout to activePlayerEngine as a session error with code BLC.
     */
    override fun onTimeout(timeoutMs: Long, timerId: String) {
        Logger.e(logTag) { "BufferingTimer with id $timerId fired onBufferingTimeout after ${timeoutMs}ms" }
        activePlayerEngine?.onSessionError(PlayerError("BLC", "Buffering timeout reached.", true))
    }

    override fun pause() {
        Logger.i(logTag) { "pause" }
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.pause() }
    }

    override fun resume() {
        Logger.i(logTag) { "resume" }
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.resume() }
    }

    override fun stop() {
        Logger.i(logTag) { "stop()" }
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.stopPlayback() }
    }

    override fun seek(positionInMilliseconds: Long, exact: Boolean, onEnforcedAds: ((List<AdBreak>) -> Unit)?) {
        Logger.i(logTag) { "seek posInMs:$positionInMilliseconds, exact:$exact" }
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.seek(positionInMilliseconds, exact) }
    }

    override fun selectAudioTrack(audioId: Int) {
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.setAudioTrack(audioId) }
    }

    override fun selectSubtitleTrack(subtitleId: Int) {
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.setSubtitleTrack(subtitleId) }
    }

    override fun setSubtitlePosition(verticalPositionOffsetInPixels: Int) {
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.setVerticalOffset(verticalPositionOffsetInPixels) }
    }

    override val isPlaying: Boolean
        get() = playing

    /**
     * playbackStarted is never reset, so after the first play, cap changes stop reaching analytics
     * for the rest of the session; isBuffering is only cleared here, never set.
     */
    override fun onPlayingStateChanged(state: Boolean) {
        playing = state
        if (state) playbackStarted = true
        if (state) isBuffering = false
    }

    /**
     * 0 while no engine is attached.
     */
    override val position: Long
        get() = playerEngineItem?.getCurrentPosition() ?: 0L

    /** The thumbnail at [position]: the engine seeks its thumbnail track there. */
    override suspend fun getThumbnail(position: Long): Bitmap? = playerEngineItem?.seekTo(position)?.bitmap

    /**
     * Caps set here count as user restrictions, like SetMaximumBitrate in dispatchAction.
     */
    override fun setPlaybackConstraint(playbackConstraint: PlaybackConstraint) {
        Logger.i(logTag) { "setPlaybackConstraint constraint:$playbackConstraint" }
        videoQualityCapSelector.applyCap(QualityCap.create(playbackConstraint), QualityRestrictionType.User)
    }

    /**
     * Embargo cues are refused with false and never reach cvCueProvider, including those from the
     * CDN metalist; other cues return the provider's result.
     */
    override fun registerCue(cvCue: CvCue): Boolean {
        return if (cvCue.type != CvCueType.Embargo) {
            cvCueProvider.registerCue(cvCue)
        } else false
    }

    override fun setCvCueListener(cvCueListener: CvCueListener) {
        cvCueProvider.setCvCueListener(cvCueListener)
    }

    override fun onWatermarkEvent(attributes: Map<String, Any>) {
        getAddonManager().onWatermarkEvent(attributes)
    }

    /**
     * Ad configuration results and ad break request errors are only logged.
     */
    override fun onAdsConfigurationReceived(videoAdsConfigurationResponse: VideoAdsConfigurationResponse) {
        Logger.d(logTag) { "onVamSuccess" }
    }

    override fun onAdBreakRequestError(adBreakRequestError: StatusCodeException) {
        Logger.d(logTag) { "onVamError $adBreakRequestError" }
    }

    // Preload events of the shared engine: only those for this session's item count.
    override fun onPreloadStarted(sessionItem: SessionItem) {
        if (sessionItem == currentSessionItem) Logger.d(logTag) { "onPreloadStarted sessionItem=${sessionItem.identifier}" }
    }

    override fun onPreloadCompleted(sessionItem: SessionItem) {
        // A finished preload of this session's item prepares the session; others are ignored.
        if (sessionItem == currentSessionItem) {
            Logger.d(logTag) { "onPreloadComplete sessionItem=${sessionItem.identifier}" }
            prepare()
        }
    }

    override fun onPreloadError(sessionItem: SessionItem, preloadError: PreloadException) {
        if (sessionItem == currentSessionItem) Logger.w(logTag, preloadError) { "onPreloadError sessionItem=${sessionItem.identifier}" }
    }

    override fun onPreloadCancelled(sessionItem: SessionItem) {
        if (sessionItem == currentSessionItem) Logger.d(logTag) { "onPreloadCancelled sessionItem=${sessionItem.identifier}" }
    }

    override fun onSSAISessionReleased() {
        Logger.d(logTag) { "onSSAISessionReleased" }
        // Both ad lists are emptied before the addons are told, so they see a session without ad
        // breaks.
        adBreaks = emptyList()
        scheduledAdBreaks = emptyList()
        getAddonManager().onSSAISessionReleased()
    }

    /** Ads draw into the player view's overlay container, above the video. */
    override fun getAdContainer(): ViewGroup? = lazyVideoPlayerView.findViewById(ResourceIds.overlayContainer)

    override fun reportException(error: Throwable) {
        // Addon exceptions reach the session listener as non-fatal errors; playback goes on.
        threadScope.postInMainThreadIfNeeded { activePlayerEngine?.onNonFatalError(error) }
    }

    override fun reportAdError(code: String, message: String) {
        Logger.d(logTag) { "onAdFailoverReason $code: $message" }
    }

    private fun getStartupTimer(): VideoStartupTimer = cdnMetalistServiceLazy

    /**
     * A startup milestone among [events] (the session playing) ends startup: once the timer
     * flushes, the startup times gathered so far go to the addons.
     */
    private fun handleMilestone(events: Set<KClass<out PlayerEvent>>, controller: SessionControllerImpl, milestone: PlayerEvent) {
        // The check compares the exact class, so a subclass of SessionPlaying would not match. On
        // a match, a subscription waits for the timer to be ready and then sends every pending
        // event, mapped to group and duration, to the addons in one call.
        if (milestone::class in events) {
            controller.getStartupTimer().subscribeReady {
                controller.getAddonManager().onSessionVideoStartUpTimeGathered(
                    controller.getStartupTimer().getPendingEvents().map { it.toMetric().let { t -> VideoStartUpTime(t.group, t.duration) } }
                )
            }
        }
    }

    /** The live schedule's embargo callback (see [EmbargoErrorHandler]). */
    fun onEmbargoError(errorCode: String, isFatal: Boolean, cvCue: CvCue) {
        // Fatal embargo errors end in onPlayerError with the fatal flag; others only tell the
        // addons the code and cue, and playback goes on.
        if (isFatal) {
            onPlayerError(PlayerError(errorCode, isFatal = true))
            return
        }
        getAddonManager().onEmbargoInvalidCueEvent(mapOf("Error" to errorCode, "CvCue" to cvCue))
    }

    /** The after-fetch action that replaces the start action's own (the playlist sets it before it starts the session). */
    private var sessionOverride: SessionAction.AfterFetchAction? = null

    override fun setSessionOverride(override: SessionAction.AfterFetchAction?) {
        Logger.i(logTag) { "setSessionOverride override=$override" }
        sessionOverride = override
    }

    /** Asks the precursor for the session (playout and addons); the override, when set, is the action taken after the fetch. */
    override fun startSession(startAction: SessionAction) {
        Logger.i(logTag) { "startSession startAction=$startAction override=$sessionOverride" }
        // NoOp returns before the one-time setup, so when the first call is NoOp, firstRun stays
        // true and the setup waits for the first real action.
        if (startAction == SessionAction.NoOp) return
        // One-time setup on the first start: route discovery is started and this controller
        // registered as a listener only once, so repeated starts never add duplicate listeners.
        if (firstRun.getAndSet(false)) {
            // MediaRouter callbacks are added on the main thread, as the engine calls are.
            threadScope.postInMainThreadIfNeeded {
                // Reading the host creates it, so its lifecycle observer clears the session on destroy.
                hostActivity.value
                playbackListeners.attach()
                playbackListeners.addListener(this)
            }
            SessionTracker.startSession(currentSessionItem)
            updateExperience(playerExperience)
            listenForPrecursorResponses()
        }
        // sessionOverride is not cleared after use, so every later start takes it too until
        // setSessionOverride(null) is called.
        val action = sessionOverride ?: startAction
        // The session's own start, not a prefetch: the precursor fetches the playout and hands it on.
        scope.launch {
            // A new OVPRequestParams is built for each request, and the session mode goes with it.
            precursor.requestPrecursorResponse(ovpRequestParams = OVPRequestParams(), startAction = action, playerUseStrategy = sessionMode)
        }
    }

    override fun executeInstructions(playerInstructions: PlayerInstructions) {
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.setPlayerInstructions(playerInstructions) }
    }

    /**
     * enumValueOf maps by name, so the addon enum needs a constant with the name of each
     * PlaybackMode value, or this throws IllegalArgumentException.
     */
    override fun updateExperience(updatedExperience: PlaybackMode) {
        getAddonManager().updatePlayerExperience(enumValueOf(updatedExperience.name))
    }

    override fun updateAssetMetadata(assetMetadata: VideoMetadata) {
        Logger.i(logTag) { "updateAssetMetadata assetMetadata:$assetMetadata" }
        // Runs on scope, so after shutdown the metadata no longer reaches the addons.
        scope.launch { getAddonManager().updateAssetMetadata(assetMetadata) }
    }

    // Item lifecycle of the playlist: only this session's item counts.
    override fun onItemStarted(sessionItem: SessionItem) {
        // Sets playing as onPlayingStateChanged does, but leaves playbackStarted and isBuffering
        // unchanged.
        if (sessionItem == currentSessionItem) playing = true
    }

    override fun onItemEnded(sessionItem: SessionItem) {
        if (sessionItem != currentSessionItem) return
        playing = false
        // The user experience controller hears of the stop here as well as in shutdown, so it may
        // hear twice for one item.
        userExperienceController?.onSessionStopped(currentSessionItem)
    }

    override fun onItemReady(sessionItem: SessionItem) {
        if (sessionItem == currentSessionItem) Logger.d(logTag) { "onItemReady sessionItem=${sessionItem.identifier}" }
    }

    override fun onItemPaused(sessionItem: SessionItem) {
        if (sessionItem == currentSessionItem) playing = false
    }

    override fun onItemActivated(sessionItem: SessionItem) {
        // Activating this session's item tells the precursor that analytics is about to start.
        if (sessionItem == currentSessionItem) precursor.analyticsSessionWillStart()
    }

    override fun onItemError(sessionItem: SessionItem, error: Exception) {
        // A null message falls back to the exception's toString; the error is fatal.
        if (sessionItem == currentSessionItem) onPlayerError(PlayerError("ITEM", error.message ?: error.toString(), true))
    }

    /** A removed item's session lets go of the engine; the playlist tears the session down. */
    override fun onItemRemoved(sessionItem: SessionItem) {
        if (sessionItem != currentSessionItem) return
        // Only the listener is removed; the engine is not released here.
        playerEngineItem?.removePlayerListener(this)
        playerEngineItem = null
    }

    /** Back to the state before playback: the engine is reset and the session's ad breaks dropped. */
    override fun reset() {
        adBreaks = emptyList()
        scheduledAdBreaks = emptyList()
        pendingAdBreaks = emptyList()
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.reset() }
    }

    override fun prepare() {
        threadScope.postInMainThreadIfNeeded { playerEngineItem?.prepare() }
    }

    /**
     * A new, empty FriendlyObstructions is returned on each call.
     */
    override fun getAdBreakState(): FriendlyObstructions = FriendlyObstructions()

    override fun reportPlaybackError(code: String, message: String) {
        // Addon warnings reach the session listener as non-fatal errors.
        threadScope.postInMainThreadIfNeeded { activePlayerEngine?.onSessionError(PlayerError(code, message, false)) }
    }

    override fun dispatchAction(addonManagerAction: PlaybackCommand) {
        Logger.d(logTag) { "performAction $addonManagerAction" }
        // For example, SetMaximumBitrate with 5000000 applies MaxBitrateCap(5000000) as a user
        // cap, and a null bitrate passes a null cap; Stop goes through stop(), and None does
        // nothing.
        when (addonManagerAction) {
            is PlaybackCommand.Stop -> stop()
            is PlaybackCommand.SetMaximumBitrate -> videoQualityCapSelector.applyCap(
                addonManagerAction.maximumBitrateBps?.toInt()?.let { QualityCap.MaxBitrateCap(it) }, QualityRestrictionType.User
            )
            PlaybackCommand.None -> {}
        }
    }

    override fun onRouteEvent(mediaRouteInfo: MediaRoute) {
        getAddonManager().onMediaRouteInfoUpdate(mediaRouteInfo)
    }

    /** The activity hosting the player; a single-session player's session is cleared when that activity is destroyed. */
    private fun createHostActivity(strategy: SessionMode, clearSession: () -> Unit): Any? = activity?.also {
        // Only an activity that is a LifecycleOwner gets the observer, and only in single-session
        // mode; the activity itself is returned either way.
        if (strategy == SessionMode.SINGLE_SESSION) (it as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = clearSession()
        })
    }

    private fun createLiveScheduleListener(): LiveScheduleListener = getLiveScheduleHandler()

    /** The parental PIN was cancelled: the content may not play, so playback stops. */
    internal fun onPinCancelled() {
        Logger.i(logTag) { "onPinCancelled" }
        stop()
    }

    /** Live events of the CDN metalist become cues of this session. */
    private fun onCdnMetalistUpdated(result: CdnMetalistResult?) {
        // Success registers each live event through registerCue, where embargo events are dropped;
        // errors are logged and null is ignored.
        when (result) {
            is CdnMetalistResult.Success -> result.liveEvents.forEach { registerCue(it) }
            is CdnMetalistResult.Error -> Logger.d(logTag) { "onCdnMetalistUpdated error=${result.error}" }
            null -> {}
        }
    }

    /** A fetched playout is loaded into the attached engine; a failed fetch ends the session with a fatal error. */
    private fun handlePrefetch(update: PrecursorUpdate) {
        // Success with no engine in single-session mode builds one; otherwise the attached engine,
        // if any, gets the options again through load. Errors become a fatal OVP error, using
        // toString when the message is null, and other updates are only logged.
        when (update) {
            is PrecursorUpdate.Success -> if (playerEngineItem == null && sessionMode == SessionMode.SINGLE_SESSION) {
                startPlayerEngineItem(update)
            } else {
                playerEngineItem?.load(sessionOptions)
            }
            is PrecursorUpdate.Error -> onPlayerError(PlayerError("OVP", update.error.message ?: update.error.toString(), true))
            else -> Logger.d(logTag) { "handlePrefetch $update" }
        }
    }

    /**
     * A single-session player has no playlist to hand it an engine: the session builds its own
     * engine item once the playout is fetched, attaches to it, loads the playout's stream into it
     * and, with auto-play on, starts it.
     */
    internal fun startPlayerEngineItem(update: PrecursorUpdate.Success) {
        Logger.i(logTag) { "startPlayerEngineItem ${update.playoutResponse.assetType}" }
        // A null drmDelegate gives the engine no DRM delegate; otherwise each key request is
        // copied into the platform's request type, and the response headers and data are copied
        // back.
        val engine = sessionInjector.direct.instance<PlayerEngineItemArgs, PlayerEngineItemInternal>(
            arg = PlayerEngineItemArgs(
                videoPlayerView = lazyVideoPlayerView,
                capabilities = addonManagerLazy,
                configuration = configuration,
                playbackType = currentSessionItem.playbackType,
                drmDelegate = drmDelegate?.let { delegate ->
                    // The session's key requests go to the platform's delegate, as the engine asks them.
                    object : com.sky.core.player.sdk.playerEngine.drm.DrmDelegate {
                        override suspend fun executeKeyRequest(
                            keyRequest: com.sky.core.player.sdk.playerEngine.drm.DrmDelegate.DrmKeyRequest,
                        ) = delegate.requestKey(DrmDelegate.DrmKeyRequest(keyRequest.url, keyRequest.data)).let {
                            com.sky.core.player.sdk.playerEngine.drm.DrmDelegate.DrmKeyResponse(it.headers, it.data)
                        }
                    }
                },
                playerUseStrategy = SessionMode.SINGLE_SESSION,
            )
        )
        // Attaching before loadItem makes this controller the engine's listener before any load
        // event.
        attachPlayer(engine, com.sky.core.player.sdk.playlist.SessionStatus.ACTIVE, clearMedia = false)
        // The url mapper returns each url unchanged.
        engine.loadItem(update.playoutResponse, emptyList(), null, !isSsaiDisabled, null) { url, _ -> url }
        engine.load(sessionOptions)
        // A PlayerEngineItemImpl starts with play; any other engine starts with resume.
        if (sessionOptions.autoPlay) (engine as? PlayerEngineItemImpl)?.play() ?: engine.resume()
    }

    private fun setMidStreamBookmark() = setBookmark(position)

    /** At the end of the stream the bookmark is the stream's end. */
    private fun setEndOfStreamBookmark() = setBookmark(playerEngineItem?.getDuration() ?: position)

    /**
     * Bookmark callbacks only log, so a failed bookmark is neither retried nor reported.
     */
    private fun setBookmark(positionMs: Long) {
        bookmarkMs = positionMs
        bookmarkServiceLazy.setBookmark(currentSessionItem, sessionMetadata, positionMs, OnceCallbacks(
            onComplete = { Logger.d(logTag) { "bookmark set at $positionMs" } },
            onError = { Logger.d(logTag) { "bookmark failed: $it" } },
        ))
    }

    /**
     * Long.toInt keeps the low 32 bits, so positions past Int.MAX_VALUE ms, about 24.8 days, wrap
     * around.
     */
    private fun timelineCurrentPosition(): Int = position.toInt()

    /** After a retry the session is buffering again, so the buffering timer restarts. */
    private fun bufferingAfterRetry() {
        isBuffering = true
        // Reading value builds the timer on the first retry; it stays null when no timeout
        // applies, and start is then skipped.
        bufferingTimer.value?.start(this)
    }

    private fun attemptElteRoRecovery() {
        // Only a PlayerEngineItemImpl can attempt the recovery; other engines are skipped.
        threadScope.postInMainThreadIfNeeded { (playerEngineItem as? PlayerEngineItemImpl)?.attemptElteRoRecovery() }
    }

    // Player events passed on to the addons (and, where the session listener has a callback, to it on the main thread).

    override fun onVolumeChanged(volume: Float) {
        getAddonManager().nativePlayerVolumeDidChange(volume)
    }

    override fun onScteSignals(signals: List<ScteSignal>) {
        // Signals are dropped when liveEngine is null.
        liveEngine?.onSignals(signals)
    }

    /** Set by the first manifest ads received; later lists are not handed on again. */
    private var manifestAdsReceived = false

    override fun onAdsLoaded(adData: List<ManifestAd>) {
        Logger.d(logTag) { "onManifestAdsReceived size ${adData.size}" }
        // Manifest ads are handled once. The first call sets the flag and later calls return
        // early, so even an empty first list blocks later data.
        if (manifestAdsReceived) return
        manifestAdsReceived = true
        getAddonManager().handleManifestAdsData(
            adData.map {
                // A null payload is sent as empty text.
                ManifestAdData(it.id, it.startTime, it.duration, it.payload ?: "")
            }
        )
    }

    override fun onFullScreenChanged(isFullScreen: Boolean) {
        getAddonManager().onScreenStateChanged(if (isFullScreen) ScreenMode.FULLSCREEN else ScreenMode.NORMAL)
    }

    override fun onWarning(warning: PlayerWarning) {
        getAddonManager().nativePlayerDidWarning(warning)
    }

    /**
     * Addons hear first, on the calling thread; the listener hears later, on the main thread.
     */
    override fun onDroppedFrames2(droppedFrames: Int) {
        getAddonManager().onDroppedFrames(droppedFrames)
        threadScope.postInMainThreadIfNeeded { activePlayerEngine?.onDroppedFrames(droppedFrames) }
    }

    override fun onDeviceHealth(deviceHealth: DeviceHealth) {
        Logger.i(logTag) { "device-health=$deviceHealth" }
        getAddonManager().onDeviceHealthUpdate(deviceHealth)
        threadScope.postInMainThreadIfNeeded(true) { activePlayerEngine?.onDeviceHealth(deviceHealth) }
    }

    /**
     * Addons get the bitrate at once on the calling thread. Session listeners are only notified on
     * the main thread.
     */
    override fun onAverageBitrateChanged(bitrateBps: Int) {
        getAddonManager().bitrateChanged(bitrateBps)
        threadScope.postInMainThreadIfNeeded { activePlayerEngine?.playbackBitrateChanged(bitrateBps) }
    }

    /**
     * As with bitrate, addons get the delta at once and the listener on the main thread.
     */
    override fun liveEdgeDeltaUpdated(delta: Long) {
        getAddonManager().liveEdgeDeltaUpdated(delta)
        threadScope.postInMainThreadIfNeeded { activePlayerEngine?.onTimeDelta(delta) }
    }

    override fun onTimedMetaData(timedMetaData: TimedMetaData) {
        // Addons and listener are both called inside the posted block, so both hear on the main
        // thread, addons first.
        threadScope.postInMainThreadIfNeeded {
            getAddonManager().onTimedMetaData(timedMetaData)
            activePlayerEngine?.onTimedMetaData(timedMetaData)
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        getAddonManager().onVideoSizeChanged(width, height)
    }

    override fun onPlayerViewSizeChanged(width: Int, height: Int) {
        getAddonManager().onPlayerViewSizeChanged(width, height)
    }

    override fun onPositionDiscontinuity(reason: String) {
        getAddonManager().onPositionDiscontinuity(reason)
    }

    override fun onFrameRateChanged(framesPerSec: Float) {
        getAddonManager().frameRateChanged(framesPerSec)
        threadScope.postInMainThreadIfNeeded { activePlayerEngine?.frameRateChanged(framesPerSec) }
    }

    override fun onPlaybackSpeedChanged(realTimeMs: Long, playbackSpeed: Float) {
        getAddonManager().onPlaybackSpeedRateChanged(playbackSpeed)
        threadScope.postInMainThreadIfNeeded(true) { activePlayerEngine?.onPlaybackSpeedChanged(realTimeMs, playbackSpeed) }
    }

    override fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {
        getAddonManager().onAdaptiveTrackSelectionInfoChanged(info)
    }

    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
        // Both are called inside the posted block, so addons and listener hear on the main thread,
        // addons first.
        threadScope.postInMainThreadIfNeeded {
            getAddonManager().onEndOfEventMarkerReceived(markerPositionInMillis)
            activePlayerEngine?.onEndOfEventMarkerReceived(markerPositionInMillis)
        }
    }

    override fun onSeekPositionChanged(seekPositionMainContentInMilliseconds: Long) {
        getAddonManager().nativePlayerDidSeek(seekPositionMainContentInMilliseconds)
    }

    override fun onBaseProducerReferenceTimeChanged(baseProducerReferenceTimeMs: Long) {
        Logger.d(logTag) { "baseProducerReferenceTimeChanged $baseProducerReferenceTimeMs" }
        baseProducerReferenceTime = baseProducerReferenceTimeMs
    }

    override fun onLoadDurationReported(loadDurationMs: Long) {
        threadScope.postInMainThreadIfNeeded(true) { activePlayerEngine?.onLoadDuration(loadDurationMs) }
    }

    override fun onFailover(failoverUrl: String, failoverCdn: String, playerError: PlayerError) {
        // The stop is marked before the addons learn of the CDN switch.
        SessionTracker.markStopRequested()
        getAddonManager().onCdnSwitched(failoverUrl, failoverCdn, playerError)
        // The CDN that failed is marked exhausted in the metalist service, so it is not picked
        // again, and the failover CDN becomes the current one for retries.
        sessionRetryCache.currentCdn?.let { analyticsLazy.markCdnExhausted(it) }
        // For example, on the first failover currentCdn is null, so nothing is marked and the
        // failover CDN is recorded; on the next failover that CDN is marked exhausted before the
        // new one replaces it.
        sessionRetryCache.currentCdn = failoverCdn
        threadScope.postInMainThreadIfNeeded { activePlayerEngine?.onCdnChanged(failoverUrl) }
    }

    /**
     * Hidden tracks are filtered only for the listener; currentAudioTrack is chosen from the full
     * list, so a hidden selected track is still recorded.
     */
    override fun onTracksChanged(audioTracks: List<AudioTrackMetaData>, subtitleTracks: List<TextTrack>) {
        // Hidden tracks are filtered out before they reach the session listener.
        activePlayerEngine?.onTracksChanged(audioTracks.filter { !it.isHidden }, subtitleTracks.filter { !it.isHidden() })
        // The current audio track becomes the selected one, or null when none is flagged as selected.
        currentAudioTrack = audioTracks.firstOrNull { it.isSelected }
    }

    override fun onSeekableRangeChanged(seekableTimeRange: PlaybackClock, mainContentSeekableTimeRange: PlaybackClock) {
        // While isBuffering is true (from construction until the engine first reports playing, and
        // again after a retry), the whole seekable range sets analyticsHandle and the duration
        // sent to addons; otherwise the main-content range does. The listener and the addons'
        // seekable range always get the main-content range.
        val timeLapse = if (isBuffering) seekableTimeRange else mainContentSeekableTimeRange
        analyticsHandle = timeLapse

        threadScope.postInMainThreadIfNeeded { activePlayerEngine?.onSeekableRangeChanged(mainContentSeekableTimeRange) }
        getAddonManager().playbackDurationChanged(timeLapse.durationMs)

        getAddonManager().playbackSeekableRangeChanged(
            LongRange(
                mainContentSeekableTimeRange.startInMillis,
                mainContentSeekableTimeRange.endInMillis
            )
        )
    }

    /**
     * The buffering timer's start and error callbacks are only logged.
     */
    override fun onBufferingStarted(timeoutMs: Long, timerId: String) {
        Logger.d(logTag) { "BufferingTimer started with id $timerId and timeout ${timeoutMs}ms" }
    }

    override fun onBufferingError(reason: Throwable, bufferingDurationMs: Long, timerId: String) {
        Logger.d(logTag) {
            "BufferingTimer with id $timerId cancelled after ${bufferingDurationMs}ms (reason: ${reason.message})"
        }
    }

    /** The screen stays on while playback is active (playing, rebuffering, seeking or loading). */
    override fun onPlayerStateChanged(state: PlaybackState) {
        // The screen flag is updated for every state, including those with no session status.
        applyKeepScreenOn(state.isActive())
        // The session's status names the engine's states that it shares (a stopped engine has no
        // session status of its own).
        val status = com.sky.core.player.sdk.sessionController.PlaybackState.entries.firstOrNull { it.name == state.name } ?: return
        // For example, the engine's PLAYING becomes the session's PLAYING by name; a name with no
        // match returns before anything is posted.
        threadScope.postInMainThreadIfNeeded(true) { activePlayerEngine?.onStatusChanged(status) }
    }

    /** The engine's and the playout's fatal errors end at the session's listener. */
    override fun onError(error: PlayerError) {
        Logger.e(logTag) { "onError $error" }
        threadScope.postInMainThreadIfNeeded(true) { activePlayerEngine?.onSessionError(error) }
    }

    override fun onCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAinMillis: Long) {
        // Only the time without SSAI ads reaches the listener.
        threadScope.postInMainThreadIfNeeded(true) { activePlayerEngine?.onPlayheadUpdate(currentTimeWithoutSSAinMillis) }
    }

    /**
     * A when expression over the enum with no else, so a new PlaybackState constant will not
     * compile until it is placed in one branch here.
     */
    private fun PlaybackState.isActive(): Boolean = when (this) {
        PlaybackState.REBUFFERING, PlaybackState.PLAYING, PlaybackState.SEEKING, PlaybackState.LOADING -> true
        PlaybackState.PAUSED, PlaybackState.STOPPED, PlaybackState.FINISHED -> false
    }

    private fun applyKeepScreenOn(enabled: Boolean) {
        Logger.i(logTag) { "setKeepScreenOn $enabled" }
        // Without an activity or window the flag is left alone.
        val window = activity?.window ?: return
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /** Caps chosen by the selector go to the engine; analytics hears of them as well. */
    private fun addVideoQualityCapListener() {
        videoQualityCapSelector.addListener(object : VideoQualityCapListener {
            // For example, a resolution cap with no width and a height of 720 reaches the engine
            // as (Int.MAX_VALUE, 720); a missing bitrate or resolution cap passes null.
            override fun onMaxVideoQualityChanged(old: MaximumVideoQuality?, new: MaximumVideoQuality) {
                // A resolution cap without a width leaves the width unbounded.
                playerEngineItem?.setMaximumVideoQuality(
                    new.maxBitrate?.second?.bitsPerSecond,
                    new.maxResolution?.second?.let { Pair(it.maxWidth ?: Int.MAX_VALUE, it.maxHeight) },
                    new.clearBuffer
                )

                // After the first play, cap changes still reach the engine but no longer reach
                // analytics; requested caps reach analytics at any time through
                // onVideoQualityCapRequested.
                if (!playbackStarted) {
                    videoQualityCapAnalyticsManager.onCapChanged(old, new)
                }
            }

            override fun onVideoQualityCapRequested(cap: QualityCap?, origin: QualityRestrictionType) {
                videoQualityCapAnalyticsManager.onCapApplied(cap, origin)
            }
        })
    }

    /**
     * Launches a coroutine that collects the precursor's responses; cancelling [scope] at shutdown
     * stops the collection, so no response is handled after shutdown.
     */
    private fun listenForPrecursorResponses() {
        Logger.d(logTag) { "listenForPrecursorResponses" }
        // Called only from the first startSession, so each controller has one collection.
        scope.launch { precursor.getPrecursorResponses().collect(PrecursorResponseCollector(this@SessionControllerImpl)) }
    }

    /** The end of an ELTE-RO stream: pending ad breaks are dropped and the session listener is told. */
    override fun onPlaybackEnded() {
        Logger.d(logTag) { "onElteRoCompleted" }
        pendingAdBreaks = emptyList()
        threadScope.postInMainThreadIfNeeded { activePlayerEngine?.onElteRoCompleted() }
    }

    companion object {
        /**
         * Shared by every instance; getAndIncrement keeps ids unique even when controllers are
         * built on several threads.
         */
        private val sessionCounter = AtomicInteger(1)
    }

}
