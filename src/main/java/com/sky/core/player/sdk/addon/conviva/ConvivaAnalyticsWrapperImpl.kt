/*
 * Forwards a player's Conviva analytics calls to the Conviva SDK, keeping one SessionAnalytics
 * entry per session id. Each public call is wrapped in a block that dispatchBlock either posts to
 * a shared HandlerThread or runs inline. Per-session calls therefore run one at a time and in the
 * order they were made. initialize and release2 share a reference count, so only the first
 * initialize starts the thread and SDK, and only the matching last release2 tears them down.
 * Playback events reported before startContentSession are held in a per-session queue and replayed
 * right after reportPlaybackRequested has been sent.
 */
@file:OptIn(com.sky.core.player.addon.common.PrivateAddonManagerApi::class)

package com.sky.core.player.sdk.addon.conviva

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import logging.LogTag
import logging.Logger
import com.conviva.sdk.ConvivaAdAnalytics
import com.conviva.sdk.ConvivaAnalytics
import com.conviva.sdk.ConvivaExperienceAnalytics
import com.conviva.sdk.ConvivaSdkConstants
import com.conviva.sdk.ConvivaSdkConstants.AdPlayer
import com.conviva.sdk.ConvivaSdkConstants.AdType
import com.conviva.sdk.ConvivaSdkConstants.ErrorSeverity
import com.conviva.sdk.ConvivaVideoAnalytics
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import org.kodein.di.DI
import org.kodein.di.instance
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import ads.model3.AdBreak
import ads.model3.AdInsertionType
import ads.model3.AdSessionMode
import app.conviva.ConvivaPlayerStates

/**
 * Handles Conviva calls on a single HandlerThread, or directly on the
 * calling thread while no HandlerThread is running.
 */

class ConvivaAnalyticsWrapperImpl(
    private val configuration: ConvivaConfiguration,
    private val isDebug: Boolean,
    di: DI,
) : ConvivaAnalyticsWrapper {

    private val logTag: String = LogTag.get(this, "ConvivaAnalyticsWrapper")
    /**
     * Must be a DeviceContextImpl at runtime, because androidContext casts it to reach the Android
     * Context.
     */
    private val deviceContext: DeviceContext by di.instance()
    /**
     * Called once per start-up cycle in initialize; the thread it returns is started here and
     * later quit by release2.
     */
    private val handlerThreadFactory: () -> HandlerThread by di.instance()

    private var handlerThread: HandlerThread? = null
    /**
     * Non-null only between the first initialize and the release2 that brings refCount back to
     * zero; dispatchBlock uses it to decide between posting and running inline.
     */
    private var handler: Handler? = null

    /**
     * Filled by createVideoSession and emptied by endSessionInternal; lookups for any other id log
     * a warning and skip the call.
     */
    private val sessions = ConcurrentHashMap<String, SessionAnalytics>()
    /**
     * Number of initialize calls not yet matched by release2; it never goes below zero.
     */
    private val refCount = AtomicInteger(0)

    private val androidContext: Context
        get() = (deviceContext as DeviceContextImpl).context

    /**
     * For example, two calls move refCount 0→1→2, but only the first (getAndIncrement returned 0)
     * creates the thread, the Handler and the SDK.
     */
    override fun initialize() {
        Logger.i(logTag) {
            "initSdk enter, sessionCount=${sessions.size}, refCount=${refCount.get()}"
        }
        if (refCount.getAndIncrement() == 0) {
            Logger.i(logTag) {
                "Conviva sdk INITIALISING, sessionCount=${sessions.size}, refCount=${refCount.get()}"
            }
            val thread = handlerThreadFactory()
            handlerThread = thread
            thread.start()
            // Comes after start(), because looper is only available once the thread runs; building
            // the Handler on it sends every later dispatchBlock to this thread.
            handler = Handler(thread.looper)
            Logger.i(logTag) {
                "handlerThread.isAlive=${handlerThread?.isAlive}, threadState: ${handlerThread?.state}"
            }
            // Posted before any other block, so the SDK is initialised ahead of every call queued
            // after it.
            dispatchBlock { initSdkInternal() }
        }
        Logger.i(logTag) {
            "initSdk exit, sessionCount=${sessions.size}, refCount=${refCount.get()}"
        }
    }

    /**
     * With refCount 2, the first call returns 2 and leaves 1; the second returns 1 and tears down.
     * At 0 the update keeps 0 and returns 0, so an extra call does nothing.
     */
    override fun release2() {
        Logger.i(logTag) {
            "shutDownSdk enter, sessionCount=${sessions.size}, refCount=${refCount.get()}"
        }
        // Decrement, but never below zero
        if (refCount.getAndUpdate { if (it > 0) it - 1 else 0 } == 1) {
            // releaseSdk is posted before quitSafely, and quitSafely still delivers messages that
            // are already due, so pending blocks and the SDK release run before the thread stops.
            dispatchBlock { releaseSdk() }
            handlerThread?.quitSafely()
            // From here on dispatchBlock runs blocks on the caller's thread until initialize
            // creates a new Handler.
            handler = null
        }
        Logger.i(logTag) {
            "shutDownSdk exit, sessionCount=${sessions.size}, refCount=${refCount.get()}"
        }
    }

    /**
     * Creates the session entry. Most other calls look the id up and skip or throw when it is
     * missing, so this has to be dispatched first for each session.
     */
    override fun registerPlayerMetrics(
        sessionId: String,
        playerMetricsProvider: () -> Map<String, Any?>,
    ) {
        dispatchBlock { createVideoSession(sessionId, playerMetricsProvider) }
    }

    override fun startSession(
        sessionId: String,
        playerInfo: Map<String, Any>,
    ) {
        dispatchBlock { applyPlayerInfo(sessionId, playerInfo) }
    }

    /**
     * Ends the queueing phase for this session: once handlePlaybackRequested runs, held and later
     * enqueueOrRun events go straight to dispatchBlock.
     */
    override fun startContentSession(
        sessionId: String,
        initialContentInfo: Map<String, Any>,
    ) {
        postPlaybackRequested(sessionId, initialContentInfo)
    }

    override fun updateContentInfo(
        sessionId: String,
        contentInfo: Map<String, Any>,
    ) {
        dispatchBlock { applyContentInfo(sessionId, contentInfo) }
    }

    /**
     * Held in the session queue until playback has been requested, and dropped if no session
     * exists yet at call time.
     */
    override fun reportPlaybackStarted(sessionId: String) {
        enqueueOrRun(sessionId) { reportPlaybackStartEvent(sessionId) }
    }

    /**
     * Must follow registerPlayerMetrics; getSession throws IllegalStateException inside the block
     * if the session is missing.
     */
    fun createAdAnalytics(sessionId: String) {
        dispatchBlock { buildAdAnalytics(sessionId) }
    }

    override fun reportPlaybackPaused(sessionId: String) {
        enqueueOrRun(sessionId) { reportPlaybackStopEvent(sessionId) }
    }

    override fun reportPlaybackResumed(sessionId: String) {
        enqueueOrRun(sessionId) { reportPlaybackResumeEvent(sessionId) }
    }

    override fun reportPlaybackEnded(sessionId: String) {
        dispatchBlock { reportPlaybackEndedInternal(sessionId) }
    }

    override fun endSession(sessionId: String) {
        dispatchBlock { endSessionInternal(sessionId) }
    }

    override fun reportError(
        sessionId: String,
        errorMessage: String,
        isFatal: Boolean,
    ) {
        dispatchBlock { reportPlaybackErrorInternal(sessionId, errorMessage, isFatal) }
    }

    override fun reportPlayerState(
        sessionId: String,
        playerState: String,
    ) {
        setCustomTag(sessionId, "Conviva.playback_state", playerState)
    }

    override fun reportDroppedFrames(
        sessionId: String,
        droppedFrames: Int,
    ) {
        setCustomTag(sessionId, "Conviva.playback_dropped_frames_count", droppedFrames)
    }

    override fun setCustomTag(
        sessionId: String,
        key: String,
        value: Any?,
    ) {
        dispatchBlock { reportMetricInternal(sessionId, key, value) }
    }

    override fun reportPlayerEvent(
        sessionId: String,
        eventName: String,
        attributes: Map<String, Any>,
    ) {
        enqueueOrRun(sessionId) {
            reportExperienceEventWithAttributes(sessionId, eventName, attributes)
        }
    }

    override fun sendCustomEvent(
        sessionId: String,
        eventName: String,
        attributes: Map<String, Any>,
    ) {
        enqueueOrRun(sessionId) { reportExperienceEventInternal(sessionId, eventName, attributes) }
    }

    /**
     * Both blocks go to the same handler in this order, so lastReportedBitrate is stored before
     * the bitrate metric is reported.
     */
    override fun reportBitrateChange(
        sessionId: String,
        toKbps: Int,
    ) {
        dispatchBlock { applyBitrate(sessionId, toKbps) }
        setCustomTag(sessionId, "Conviva.playback_bitrate", toKbps)
    }

    override fun reportBufferingStart(
        sessionId: String,
        positionMillis: Long,
    ) {
        // The millisecond position is narrowed to Int before being sent as a metric.
        setCustomTag(sessionId, "Conviva.playback_seek_started", positionMillis.toInt())
    }

    override fun reportBufferingEnd(
        sessionId: String,
        positionMillis: Long,
    ) {
        setCustomTag(sessionId, "Conviva.playback_seek_ended", null)
    }

    override fun setAdInfo(
        sessionId: String,
        adInfo: Map<String, Any>,
    ) {
        dispatchBlock { loadAd(sessionId, adInfo) }
    }

    override fun reportAdStart(
        sessionId: String,
        adInfo: Map<String, Any>,
    ) {
        dispatchBlock { startAd(sessionId, adInfo) }
    }

    override fun reportAdEnd(sessionId: String) {
        dispatchBlock { endAd(sessionId) }
    }

    override fun reportAdBreakStart(
        sessionId: String,
        adBreakData: AdBreak,
    ) {
        dispatchBlock { startAdBreak(sessionId, adBreakData) }
    }

    override fun reportAdBreakEnded2(
        sessionId: String,
        adBreakData: AdBreak,
    ) {
        dispatchBlock { endAdBreak(sessionId) }
    }

    override fun reportAdBreakEnd(sessionId: String) {
        dispatchBlock { endAdBreak(sessionId) }
    }

    override fun reportErrorWithAdData(
        sessionId: String,
        errorToReport: String,
        adData: Map<String, Any>,
    ) {
        dispatchBlock { reportAdFailedInternal(sessionId, errorToReport, adData) }
    }

    /**
     * adInProgress is set by loadAd and startAd and cleared by endAd, endAdBreak and
     * reportAdFailedInternal; it routes metrics to adAnalytics too. lastReportedBitrate stays -1
     * until a bitrate is applied. playbackRequested is only set by handlePlaybackRequested.
     */
    private data class SessionAnalytics(
        val videoAnalytics: ConvivaVideoAnalytics,
        var adAnalytics: ConvivaAdAnalytics? = null,
        var adInProgress: Boolean = false,
        var lastReportedBitrate: Int = -1,
        val playbackRequested: AtomicBoolean = AtomicBoolean(false),
        val eventCalls: ConcurrentLinkedQueue<() -> Unit> = ConcurrentLinkedQueue<() -> Unit>()
    )

    private fun initSdkInternal() {
        Logger.i(logTag) {
            "Conviva sdk INITIALISED, sessionCount=${sessions.size}, refCount=${refCount.get()}"
        }
        /**
         * In debug builds the SDK is given the configured gateway and debug log level; otherwise
         * only the customer key is passed.
         */
        if (isDebug) {
            val sdkConfig =
                mapOf(
                    "gatewayUrl" to configuration.gatewayUrl,
                    "logLevel" to ConvivaSdkConstants.LogLevel.DEBUG
                )
            ConvivaAnalytics.init(
                androidContext,
                configuration.customerKey,
                sdkConfig
            )
        } else {
            ConvivaAnalytics.init(androidContext, configuration.customerKey)
        }
    }

    private fun releaseSdk() {
        Logger.i(logTag) {
            "Conviva sdk RELEASED, sessionCount=${sessions.size}, refCount=${refCount.get()}"
        }
        ConvivaAnalytics.release()
    }

    private fun postPlaybackRequested(
        sessionId: String,
        initialContentInfo: Map<String, Any?>,
    ) {
        dispatchBlock { handlePlaybackRequested(sessionId, initialContentInfo) }
    }

    /**
     * With a Handler the block is queued and runs later on the handler thread; without one it runs
     * synchronously before this returns.
     */
    private fun dispatchBlock(block: () -> Unit) {
        val h = handler
        if (h != null) {
            h.post { block() }
        } else {
            block()
        }
    }

    /**
     * Replaces any existing entry with the same id. The metrics callback is attached before the
     * entry is stored, and a null builder result throws here.
     */
    private fun createVideoSession(
        sessionId: String,
        playerMetricsProvider: () -> Map<String, Any?>,
    ) {
        val videoAnalytics = ConvivaAnalytics.buildVideoAnalytics(androidContext)
        videoAnalytics?.setCallback(PlayerMetricsCallback(sessionId, playerMetricsProvider))
        sessions[sessionId] = SessionAnalytics(videoAnalytics = videoAnalytics!!)
    }

    /**
     * The check and the add share the eventCalls lock with the drain in handlePlaybackRequested. A
     * block can therefore not be queued after the drain has run, where it would never be sent.
     */
    private fun enqueueOrRun(
        sessionId: String,
        block: () -> Unit,
    ) {
        val session = getSessionOrNull(sessionId) ?: return
        synchronized(session.eventCalls) {
            if (session.playbackRequested.get()) {
                dispatchBlock(block)
            } else {
                session.eventCalls.add(block)
            }
        }
    }

    /**
     * Runs on the handler thread. reportPlaybackRequested is sent first, then the held events
     * follow in the order they were queued.
     */
    private fun handlePlaybackRequested(
        sessionId: String,
        initialContentInfo: Map<String, Any?>
    ) {
        val session = getSessionOrNull(sessionId)
        if (session != null) {
            session.videoAnalytics.reportPlaybackRequested(initialContentInfo)

            // Short pause after reportPlaybackRequested before the queued playback events are sent
            Thread.sleep(10)

            // The flag is set and the queue emptied under one lock. Any enqueueOrRun racing with
            // this waits, then sees the flag and dispatches directly, behind the replayed events.
            synchronized(session.eventCalls) {
                session.playbackRequested.set(true)
                val iter = session.eventCalls.iterator()
                while (iter.hasNext()) {
                    val call = iter.next()
                    // Queued blocks are run here directly rather than re-dispatched, so they
                    // finish before any later-posted block.
                    call()
                    iter.remove()
                }
            }
        } else Logger.e(logTag) {
            "postPlaybackRequested2: $sessionId, session is null! Conviva session will not report correctly!"
        }
    }

    private fun applyPlayerInfo(
        sessionId: String,
        playerInfo: Map<String, Any?>,
    ) {
        getSessionOrNull(sessionId)?.videoAnalytics?.setPlayerInfo(playerInfo)
    }

    private fun applyContentInfo(
        sessionId: String,
        contentInfo: Map<String, Any?>,
    ) {
        getSessionOrNull(sessionId)?.videoAnalytics?.setContentInfo(contentInfo)
    }

    private fun reportPlaybackStartEvent(sessionId: String) {
        getSessionOrNull(sessionId)?.videoAnalytics?.reportPlaybackEvent(ConvivaPlayerStates.userWaitStartedEvent)
    }

    private fun reportPlaybackResumeEvent(sessionId: String) {
        getSessionOrNull(sessionId)?.videoAnalytics?.reportPlaybackEvent(ConvivaPlayerStates.userWaitEndedEvent)
    }

    private fun reportPlaybackStopEvent(sessionId: String) {
        getSessionOrNull(sessionId)?.videoAnalytics?.reportPlaybackEvent(ConvivaPlayerStates.stoppedState)
    }

    private fun reportPlaybackEndedInternal(sessionId: String) {
        getSessionOrNull(sessionId)?.videoAnalytics?.reportPlaybackEnded()
    }

    /**
     * Removing the entry first makes all later calls for this id find no session; both analytics
     * objects of the session are then released.
     */
    private fun endSessionInternal(sessionId: String) {

        val session = sessions.remove(sessionId) ?: return

        session.videoAnalytics.release()
        session.adAnalytics?.release()
    }

    /**
     * Marks an ad as running even when no ad analytics exist yet, so later metrics are also
     * offered to adAnalytics.
     */
    private fun loadAd(
        sessionId: String,
        adInfo: Map<String, Any?>,
    ) {
        val session = getSessionOrNull(sessionId) ?: return
        session.adInProgress = true
        session.adAnalytics?.reportAdLoaded(adInfo)
    }

    /**
     * Reports load and start together, then seeds the ad with a playing state and the last known
     * bitrate, which is -1 if none was reported.
     */
    private fun startAd(
        sessionId: String,
        adInfo: Map<String, Any?>,
    ) {
        val session = getSessionOrNull(sessionId) ?: return

        session.adInProgress = true
        session.adAnalytics?.run {
            reportAdLoaded(adInfo)
            reportAdStarted(adInfo)
            reportAdMetric("Conviva.playback_state", ConvivaPlayerStates.playingState)
            reportAdMetric(
                "Conviva.playback_bitrate",
                session.lastReportedBitrate,
            )
        }
    }

    /**
     * Maps the break's session mode and insertion type through the companion helpers before
     * reporting to the video analytics.
     */
    private fun startAdBreak(
        sessionId: String,
        adBreakData: AdBreak,
    ) {
        getSessionOrNull(sessionId)?.videoAnalytics?.reportAdBreakStarted(
            adBreakData.playerType.toConvivaPlayer(),
            adBreakData.eventSource.type.toConvivaAdType(),
        )
    }

    /**
     * Clears adInProgress even when no individual ad end was reported, so later metrics go only to
     * video analytics.
     */
    private fun endAdBreak(sessionId: String) {
        getSessionOrNull(sessionId)?.let { session ->
            session.videoAnalytics.reportAdBreakEnded()
            session.adInProgress = false
        }
    }

    private fun endAd(sessionId: String) {
        getSessionOrNull(sessionId)?.let { session ->
            session.adAnalytics?.reportAdEnded()
            session.adInProgress = false
        }
    }

    private fun applyBitrate(
        sessionId: String,
        bitrate: Int,
    ) {
        getSessionOrNull(sessionId)?.lastReportedBitrate = bitrate
    }

    private fun reportExperienceEventInternal(
        sessionId: String,
        eventName: String,
        attributes: Map<String, Any?>,
    ) {
        getSessionOrNull(sessionId)?.adAnalytics?.reportPlaybackEvent(eventName, attributes)
    }

    private fun reportAdFailedInternal(
        sessionId: String,
        errorMessage: String,
        adInfo: Map<String, Any?>,
    ) {
        getSessionOrNull(sessionId)?.let { session ->
            session.adAnalytics?.reportAdFailed(errorMessage, adInfo)
            session.adInProgress = false
        }
    }

    private fun reportPlaybackErrorInternal(
        sessionId: String,
        errorMessage: String,
        isFatal: Boolean,
    ) {
        getSessionOrNull(sessionId)?.videoAnalytics?.reportPlaybackError(
            errorMessage,
            if (isFatal) {
                ErrorSeverity.FATAL
            } else {
                ErrorSeverity.WARNING
            },
        )
    }

    /**
     * During an ad a metric is sent to both ad and video analytics; otherwise only to video
     * analytics.
     */
    private fun reportMetricInternal(
        sessionId: String,
        key: String,
        value: Any?,
    ) {
        getSessionOrNull(sessionId)?.let { session ->
            if (session.adInProgress) {
                session.adAnalytics?.reportAdMetric(key, value)
            }

            session.videoAnalytics.reportPlaybackMetric(key, value)
        }
    }

    /**
     * Ad analytics are built on top of the session's video analytics, so the session must already
     * exist.
     */
    private fun buildAdAnalytics(sessionId: String) {
        getSession(sessionId).let { session ->
            session.adAnalytics =
                ConvivaAnalytics.buildAdAnalytics(androidContext, session.videoAnalytics)
        }
    }

    private fun reportExperienceEventWithAttributes(
        sessionId: String,
        eventName: String,
        attributes: Map<String, Any?>,
    ) {
        getSessionOrNull(sessionId)?.videoAnalytics?.reportPlaybackEvent(
            eventName,
            attributes,
        )
    }

    /**
     * Throws IllegalStateException for an unknown id, unlike getSessionOrNull.
     */
    private fun getSession(sessionId: String): SessionAnalytics =
        sessions[sessionId]
            ?: error("Conviva session $sessionId not initialized")

    /**
     * Returns the entry or null, logging a warning for null so skipped calls can be traced.
     */
    private fun getSessionOrNull(sessionId: String): SessionAnalytics? {
        return sessions[sessionId].apply {
            if (this == null) {
                Logger.w(logTag) { "getSessionOrNull: $sessionId: null" }
            }
        }
    }

    /**
     * Attached to each video analytics in createVideoSession. Each time the SDK calls update(),
     * the current metrics are read from the provider and reported on the handler thread.
     */
    private inner class PlayerMetricsCallback(
        private val sessionId: String,
        private val playerMetricsProvider: () -> Map<String, Any?>,
    ) : ConvivaExperienceAnalytics.ICallback {
        override fun update() {
            dispatchBlock { reportPlayerMetrics(sessionId, playerMetricsProvider) }
        }

        /**
         * The variant with a string argument does nothing.
         */
        override fun update(p0: String?) {}

        private fun reportPlayerMetrics(
            sessionId: String,
            playerMetricsProvider: () -> Map<String, Any?>,
        ) {
            // The provider is invoked when the block runs, so the reported values are those
            // current on the handler thread. Each key/value pair is reported as a separate
            // playback metric.
            getSessionOrNull(sessionId)?.let { session ->
                playerMetricsProvider().forEach { (key, value) ->
                    session.videoAnalytics.reportPlaybackMetric(key, value)
                }
            }
        }
    }

    /**
     * Exhaustive whens: a new AdSessionMode or AdInsertionType value will not compile until it is
     * mapped here.
     */
    private companion object {
        fun AdSessionMode.toConvivaPlayer(): AdPlayer =
            when (this) {
                AdSessionMode.Main -> AdPlayer.CONTENT
                AdSessionMode.Separate -> AdPlayer.SEPARATE
            }

        fun AdInsertionType.toConvivaAdType(): AdType =
            when (this) {
                AdInsertionType.CSAI -> AdType.CLIENT_SIDE
                AdInsertionType.SSAI -> AdType.SERVER_SIDE
            }
    }
}
