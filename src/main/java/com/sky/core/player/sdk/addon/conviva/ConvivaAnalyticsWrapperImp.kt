/*
 * Wraps the Conviva SDK so that reporting runs on one background handler thread, which
 * createSession starts. Each call posts its work to that thread's handler, or runs it on the
 * caller's thread when no handler exists yet. Playback events and user-wait events are held in a
 * queue until reportMainPlaybackRequest. At that point the queue is flushed behind the
 * playback-requested call and a short sleep. The adInProgress flag, set and cleared by the ad
 * callbacks, decides whether metrics also go to the ad analytics. The code expects createSession
 * first, then initVideoAnalytics before initAdAnalytics, then reporting, and finally release.
 */
package com.sky.core.player.sdk.addon.conviva

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.conviva.sdk.ConvivaAdAnalytics
import com.conviva.sdk.ConvivaAnalytics
import com.conviva.sdk.ConvivaExperienceAnalytics
import com.conviva.sdk.ConvivaSdkConstants
import com.conviva.sdk.ConvivaVideoAnalytics
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdPlayerType
import com.sky.core.player.addon.common.ads.AdType
import com.sky.core.player.addon.common.config.ConvivaConfiguration
import com.sky.core.player.sdk.addon.conviva.data.NativeConvivaKeys
import org.kodein.di.DI
import org.kodein.di.instance
import java.util.concurrent.ConcurrentLinkedQueue

internal class ConvivaAnalyticsWrapperImp(
    private val configuration: ConvivaConfiguration,
    private val isDebug: Boolean,
    di: DI
) : ConvivaAnalyticsWrapper {

    /**
     * Resolved lazily from DI; the context getter casts it to DeviceContextImpl, so any other
     * bound implementation throws ClassCastException on first use.
     */
    private val deviceContext: DeviceContext by di.instance()
    private val context: Context
        get() = (deviceContext as DeviceContextImpl).context

    private var handler: Handler? = null
    private var handlerThread: HandlerThread? = null
    private var videoAnalytics: ConvivaVideoAnalytics? = null
    private var adAnalytics: ConvivaAdAnalytics? = null
    /**
     * Read and written only inside posted blocks, so once a session exists it is touched only on
     * the handler thread.
     */
    private var adInProgress: Boolean = false
    private var playbackRequested: Boolean = false
    /**
     * Stays -1 until reportBitrateChanged runs, so an ad that starts before any bitrate change
     * reports a bitrate of -1.
     */
    private var lastReportedBitrate = BITRATE_NOT_INITIALIZED
    /**
     * Holds blocks from postEvent that arrive while playbackRequested is false; they are drained
     * in arrival order.
     */
    private val eventCalls = ConcurrentLinkedQueue<() -> Unit>()

    /**
     * The elvis branch runs only when handler is null, because Handler.post returns a non-null
     * Boolean.
     */
    private fun post(block: () -> Unit) {
        handler?.post { block() } ?: block()
    }

    private fun postEvent(block: () -> Unit) {
        // Locks on the same object as postPlaybackRequested, so an event cannot be queued after
        // the flush has already run and then stay queued.
        synchronized(eventCalls) {
            if (playbackRequested) {
                post(block)
            } else {
                eventCalls.add(block)
            }
        }
    }

    /**
     * Flushes any events that were queued before playback was requested
     */
    private fun postEventQueue() {
        // Each block is removed right after it is posted, so blocks already moved onto the handler
        // are not posted twice.
        val iterator = eventCalls.iterator()
        while (iterator.hasNext()) {
            post(iterator.next())
            iterator.remove()
        }
    }

    /**
     * The order matters: the playback-requested block is posted first, then a sleep, then the
     * queued events, so on the handler thread every earlier event runs after the request.
     */
    private fun postPlaybackRequested(block: () -> Unit) {
        post(block)
        // Short pause on the handler thread before the queued events are posted
        handler?.post { Thread.sleep(EVENT_QUEUE_DELAY_MS) }
        synchronized(eventCalls) {
            playbackRequested = true
            postEventQueue()
        }
    }

    override fun adBreakEnded(adBreakData: AdBreakData) {
        post {
            videoAnalytics?.reportAdBreakEnded()
            adInProgress = false
        }
    }

    override fun adBreakStarted(adBreakData: AdBreakData) {
        post {
            videoAnalytics?.reportAdBreakStarted(
                adBreakData.playerType.toConviva(),
                adBreakData.eventSource.type.toConviva()
            )
        }
    }

    /**
     * Clearing the flag stops reportMetric from copying later metrics to the ad analytics.
     */
    override fun adEnded() {
        post {
            adAnalytics?.reportAdEnded()
            adInProgress = false
        }
    }

    override fun adLoaded(adInfo: Map<String, Any>) {
        post {
            adInProgress = true
            adAnalytics?.let { it.reportAdLoaded(adInfo) }
        }
    }

    override fun adSkipped() {
        post {
            adAnalytics?.reportAdSkipped()
            adInProgress = false
        }
    }

    /**
     * Reports the ad as loaded before it is started, then sends the playing state and the cached
     * bitrate, so the ad session gets metrics without waiting for a new change.
     */
    override fun adStarted(adInfo: Map<String, Any>) {
        post {
            adInProgress = true
            adAnalytics?.let { it ->
                it.reportAdLoaded(adInfo)
                it.reportAdStarted(adInfo)
                it.reportAdMetric(NativeConvivaKeys.PLAYBACK_METRIC_PLAYER_STATE, NativeConvivaKeys.PLAYER_STATE_PLAYING)
                it.reportAdMetric(NativeConvivaKeys.PLAYBACK_METRIC_BITRATE, lastReportedBitrate)
            }
        }
    }

    override fun createSession() {
        // A new thread and handler are created on each call; release quits only the thread it last
        // stored.
        val handlerThread = HandlerThread("ConvivaAnalyticsThread")
        handlerThread.start()

        handler = Handler(handlerThread.looper)
        this.handlerThread = handlerThread

        post {
            if (isDebug) {
                // Debug builds also pass the gateway URL and DEBUG log level; release builds use
                // only the customer key.
                ConvivaAnalytics.init(
                    context,
                    configuration.customerKey,
                    mapOf(
                        ConvivaSdkConstants.GATEWAY_URL to configuration.gatewayUrl,
                        ConvivaSdkConstants.LOG_LEVEL to ConvivaSdkConstants.LogLevel.DEBUG
                    )
                )
            } else {
                ConvivaAnalytics.init(context, configuration.customerKey)
            }
        }
    }

    override fun initAdAnalytics() {
        post {
            // Uses whatever videoAnalytics holds when this block runs, so it must be posted after
            // initVideoAnalytics or it receives null.
            adAnalytics = ConvivaAnalytics.buildAdAnalytics(context, videoAnalytics)
        }
    }

    override fun initVideoAnalytics(playerMetricsProvider: () -> Map<String, Any>) {
        post {
            val videoAnalytics = ConvivaAnalytics.buildVideoAnalytics(context)
            this.videoAnalytics = videoAnalytics
            this.videoAnalytics?.setCallback(object : ConvivaExperienceAnalytics.ICallback {
                // The SDK asks for metrics through this callback; the provider is called on the
                // handler thread, and each entry is sent as a playback metric.
                override fun update() {
                    post {
                        playerMetricsProvider().forEach { (key, value) ->
                            this@ConvivaAnalyticsWrapperImp.videoAnalytics?.reportPlaybackMetric(key, value)
                        }
                    }
                }

                // The string overload is left empty, so those callbacks have no effect.
                override fun update(p0: String?) {
                }
            })
        }
    }

    /**
     * Runs on the caller's thread, not the handler. Resetting playbackRequested makes later events
     * queue again until the next playback request.
     */
    override fun release() {
        adAnalytics?.release()
        videoAnalytics?.release()
        ConvivaAnalytics.release()
        handlerThread?.quit()
        playbackRequested = false
    }

    override fun reportAdConfigData(adConfigData: Map<String, Any>) {
        // Empty maps are skipped, so they never overwrite content info already set.
        if (adConfigData.isNotEmpty()) updateMetadata(adConfigData)
    }

    override fun reportAdError(errorToReport: String, adData: Map<String, Any>) {
        post {
            adAnalytics?.let { it.reportAdFailed(errorToReport, adData) }
            adInProgress = false
        }
    }

    override fun reportAdPlaybackEvent(eventName: String, attributes: Map<String, Any>) {
        postEvent { adAnalytics?.reportPlaybackEvent(eventName, attributes) }
    }

    override fun reportBitrateChanged(toKbps: Int) {
        // Cached on the caller's thread before posting, so adStarted reads the newest value.
        lastReportedBitrate = toKbps
        reportMetric(NativeConvivaKeys.PLAYBACK_METRIC_BITRATE, toKbps)
    }

    override fun reportDroppedFrames(droppedFrames: Int) {
        reportMetric(NativeConvivaKeys.PLAYBACK_METRIC_DROPPED_FRAMES_COUNT, droppedFrames)
    }

    override fun reportMainPlaybackEnded() {
        post { videoAnalytics?.reportPlaybackEnded() }
    }

    override fun reportMainPlaybackRequest(initialContentInfo: Map<String, Any>) {
        postPlaybackRequested { videoAnalytics?.reportPlaybackRequested(initialContentInfo) }
    }

    override fun reportMetric(key: String, value: Any?) {
        post {
            // While an ad is in progress, the same metric goes to both the ad and the video
            // analytics.
            if (adInProgress) adAnalytics?.let { it.reportAdMetric(key, value) }
            videoAnalytics?.let { it.reportPlaybackMetric(key, value) }
        }
    }

    override fun reportPlaybackError(errorMessage: String, isFatal: Boolean) {
        post {
            videoAnalytics?.let {
                it.reportPlaybackError(
                    errorMessage,
                    if (isFatal) ConvivaSdkConstants.ErrorSeverity.FATAL
                    else ConvivaSdkConstants.ErrorSeverity.WARNING
                )
            }
        }
    }

    override fun reportPlaybackEvent(eventName: String, attributes: Map<String, Any>) {
        postEvent { videoAnalytics?.reportPlaybackEvent(eventName, attributes) }
    }

    override fun reportPlayerState(playerState: String) {
        reportMetric(NativeConvivaKeys.PLAYBACK_METRIC_PLAYER_STATE, playerState)
    }

    override fun reportSeekEnded(positionMillis: Long) {
        // The seek-ended metric carries no value; positionMillis is not used.
        reportMetric(NativeConvivaKeys.PLAYBACK_METRIC_SEEK_ENDED, null)
    }

    override fun reportSeekStarted(positionMillis: Long) {
        // Narrowed to Int, so positions above 2,147,483,647 ms (about 24.8 days) wrap around.
        reportMetric(NativeConvivaKeys.PLAYBACK_METRIC_SEEK_STARTED, positionMillis.toInt())
    }

    override fun setPlayerInfo(playerInfo: Map<String, Any>) {
        post { videoAnalytics?.setPlayerInfo(playerInfo) }
    }

    /**
     * Posted at once rather than queued, so content info can be set before playback is requested.
     */
    override fun updateMetadata(contentInfo: Map<String, Any>) {
        post { videoAnalytics?.setContentInfo(contentInfo) }
    }

    /**
     * Both user-wait events go through postEvent, so they wait for the playback request like other
     * playback events.
     */
    override fun userWaitEnded() {
        postEvent { videoAnalytics?.reportPlaybackEvent(NativeConvivaKeys.USER_WAIT_ENDED, null) }
    }

    override fun userWaitStarted() {
        postEvent { videoAnalytics?.reportPlaybackEvent(NativeConvivaKeys.USER_WAIT_STARTED, null) }
    }

    companion object {
        private const val BITRATE_NOT_INITIALIZED = -1

        private const val EVENT_QUEUE_DELAY_MS = 10L

        /**
         * Main maps to CONTENT and Separate to SEPARATE; CSAI and SSAI map to the client-side and
         * server-side ad types below.
         */
        fun AdPlayerType.toConviva(): ConvivaSdkConstants.AdPlayer = when (this) {
            AdPlayerType.Main -> ConvivaSdkConstants.AdPlayer.CONTENT
            AdPlayerType.Separate -> ConvivaSdkConstants.AdPlayer.SEPARATE
        }

        fun AdType.toConviva(): ConvivaSdkConstants.AdType = when (this) {
            AdType.CSAI -> ConvivaSdkConstants.AdType.CLIENT_SIDE
            AdType.SSAI -> ConvivaSdkConstants.AdType.SERVER_SIDE
        }
    }

}
