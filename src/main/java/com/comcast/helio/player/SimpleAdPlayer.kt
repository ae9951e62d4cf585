package com.comcast.helio.player

import android.view.View
import player.swap.AdBreakTracker
import com.comcast.helio.ads.AdBreak
import com.comcast.helio.ads.AlternateContentLoader
import com.comcast.helio.ads.AsyncAltContentProvider
import com.comcast.helio.ads.insert.DashAdSourceFactory
import com.comcast.helio.ads.replace.ReplacementAdEventReporter
import com.comcast.helio.subscription.AdBreakExitedEvent
import com.comcast.helio.subscription.AdBreakMissedEvent
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.VolumeChangedEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import exowrapper.AdBreakListener
import exo.wrapper.ExoWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.VolumeListener
import logger.Logger2
import logger.loggerOf
import app.mediasource.MediaSourceCollector
import mediautil.MediaTimeUtil
import playback.Player
import kotlin.coroutines.CoroutineContext

/**
 * This class represents a simple ad player; it plays a player view instance and listens to events from it.
 *
 * @property exoWrapper wrapper around an ExoPlayer that plays an ad
 * @property linearAdStateManager used to keep information about the current and scheduled ad break
 * @property adEventReporter used to send ad events
 * @property helioAdsMediaSourceFactory used to create a new media source from a new ad break
 */
@Instrumented
internal class SimpleAdPlayer(
    private val exoWrapper: ExoWrapper,
    eventSubscriptionManager: EventSubscriptionManager,
    private val mediaSource: MediaSourceCollector,
    asyncAltContentProvider: AsyncAltContentProvider,
    private val helioAdsMediaSourceFactory: DashAdSourceFactory,
    private val linearAdStateManager: AdBreakTracker = AdBreakTracker(),
    private val adEventReporter: ReplacementAdEventReporter = ReplacementAdEventReporter(eventSubscriptionManager),
    private val dispatcher: CoroutineContext = Dispatchers.Main
) : Player {

    private val logTag: Logger2 by lazy { loggerOf(this) }
    private val adBreakCallbacks = mutableListOf<(List<AdBreak>) -> Unit>()

    private var enabled = true

    override val isEnabled: Boolean
        get() = enabled

    override val renderer: AdBreakListener
        get() = exoWrapper.playerViewInstance

    val nextAdStartTime: Long?
        get() = linearAdStateManager.getAdStartTime()

    val adBreakEndTime: Long?
        get() = linearAdStateManager.getAdStartOffset(exoWrapper.currentMediaItemIndex, exoWrapper.duration)

    val currentPosition: Long
        get() = exoWrapper.currentPosition

    val duration: Long
        get() = exoWrapper.totalDuration

    val contentPosition: Long
        get() = exoWrapper.currentPositionOrStart

    val currentWindowIndex: Int
        get() = exoWrapper.currentMediaItemIndex

    override val view: View?
        get() = exoWrapper.videoView

    override val volume: Float
        get() = exoWrapper.volume

    override val isContentPlaying: Boolean
        get() = exoWrapper.isPlaying

    override val playbackState: Int
        get() = exoWrapper.playbackState

    /**
     * Subscribes to the [AsyncAltContentProvider] and passes every resolved list of [AdBreak]s
     * to [onAdBreaksResolved].
     */
    private val alternateContentLoader = AlternateContentLoader(asyncAltContentProvider, eventSubscriptionManager) { onAdBreaksResolved(it) }

    init {
        // Every volume change on the player is republished as a VolumeChangedEvent for
        // subscribers.
        exoWrapper.addVolumeListener(object : VolumeListener {
            override fun onVolumeChanged(volume: Float) {
                eventSubscriptionManager.publish(VolumeChangedEvent(volume))
            }
        })
    }

    override fun attachView(view: AdBreakListener?) {
        exoWrapper.setPlayerView(view)
    }

    override fun setSurface(view: View) {
        exoWrapper.setVideoView(view)
    }

    override fun enable() {
        enabled = true
    }

    override fun disable() {
        enabled = false
    }

    override fun detachView(view: AdBreakListener?) {
        exoWrapper.clearPlayerView(view)
    }

    override fun setVolume(value: Float) {
        exoWrapper.setVolume(value)
    }

    override fun setPlayWhenReady(value: Boolean) {
        exoWrapper.setPlayWhenReady(value)
    }

    /**
     * stop() only clears the video view. It does not stop the player or clear the sources;
     * resetPlayback() does that.
     */
    override fun stop() {
        exoWrapper.clearVideoView()
    }


    /**
     * This function will be called when new ad breaks are resolved.
     *
     * Only the first ad break of the list is scheduled; afterwards all registered ad break callbacks
     * receive the whole list.
     *
     * @param adBreaks the list of ad breaks resolved from [AlternateContentLoader]
     */
    private fun onAdBreaksResolved(adBreaks: List<AdBreak>) {
        // An empty list is ignored entirely: nothing is scheduled and no callback is invoked.
        if (adBreaks.isNotEmpty()) {
            logTag.i("Ad break resolved at start: ${MediaTimeUtil.usToMs(adBreaks[0].effectiveStartTimeUs)} ms")
            // Only the first break is scheduled. The other breaks in the list reach the callbacks
            // but are never scheduled here.
            schedule(adBreaks[0])

            adBreakCallbacks.forEach { it.invoke(adBreaks) }
        }
    }

    /**
     * Sets the passed in ad break as the current one on a coroutine of [dispatcher]. A media source is created
     * for every ad URI of the ad break; if there are any and the player is in state 1 or 4, they are added
     * to the media source collection and the player is prepared with it without starting playback.
     *
     * @param adBreak the newly resolved ad break
     */
    private fun schedule(adBreak: AdBreak) {
        // Each call launches a new scope on dispatcher (Main by default), so scheduling runs after
        // onAdBreaksResolved returns. Callbacks in adBreakCallbacks may therefore run before the
        // ad break is set.
        CoroutineScope(dispatcher).launch {
            logTag.i("Valid next ad break scheduled at start time: ${MediaTimeUtil.usToMs(adBreak.effectiveStartTimeUs)} ms")

            // The ad break is stored before its URIs are read, because getAdUris reads from the
            // stored break.
            linearAdStateManager.setAdBreak(adBreak)

            val mediaSources = linearAdStateManager.getAdUris().map {
                helioAdsMediaSourceFactory.createAdMediaSourceFromUri(it)
            }

            logTag.d("Scheduling ad break, ad count=${mediaSources.size}, ad player state: ${exoWrapper.playbackState}")

            // Sources are added and prepared only when there is at least one ad and the player is
            // in state 1 or 4. In any other state, the ad break is still recorded in
            // linearAdStateManager, but nothing is queued for playback.
            if (mediaSources.isNotEmpty() && (exoWrapper.playbackState == 1 || exoWrapper.playbackState == 4)) {
                mediaSource.addSources(mediaSources)
                // Play-when-ready is cleared before prepare so the ad buffers without starting.
                // Playback starts later through play() or setPlayWhenReady(true).
                exoWrapper.setPlayWhenReady(false)
                exoWrapper.prepare(mediaSource)
            }
        }
    }

    fun reportPlaybackNotReady() {
        // A missing ad break id is reported as an empty string rather than null.
        adEventReporter.sendAdBreakFailed(linearAdStateManager.getAdBreakId() ?: "", AdBreakMissedEvent.AdBreakMissedReason.PlaybackNotReady)
        resetPlayback()
    }

    fun reportAdError() {
        adEventReporter.sendAdBreakStart(linearAdStateManager.getAdBreakId() ?: "")
        resetPlayback()
    }

    /**
     * The same failure is reported as skipped when this is the current player and as missed
     * otherwise. In both cases playback is reset afterwards.
     */
    fun reportPlaybackFailed(isCurrentPlayer: Boolean) {
        val id = linearAdStateManager.getAdBreakId() ?: ""
        when {
            isCurrentPlayer -> adEventReporter.sendAdBreakSkipped(id, AdBreakExitedEvent.AdBreakExitedReason.PlaybackFailed)
            !isCurrentPlayer -> adEventReporter.sendAdBreakFailed(id, AdBreakMissedEvent.AdBreakMissedReason.PlaybackFailed)
        }
        resetPlayback()
    }

    fun reportPlaybackStalled() {
        adEventReporter.sendAdBreakSkipped(linearAdStateManager.getAdBreakId()?: "", AdBreakExitedEvent.AdBreakExitedReason.PlaybackStalled)
        resetPlayback()
    }

    fun reportAdCancelled() {
        // The reporter is reset before the end event is sent. Reporting is then restarted for
        // whichever ad is found at the current media item index and duration, if any.
        adEventReporter.reset()
        adEventReporter.sendAdBreakEnd(linearAdStateManager.getAdBreakId()?: "")
        linearAdStateManager.getAdAt(exoWrapper.currentMediaItemIndex, exoWrapper.duration)?.run {
            adEventReporter.startAdReporting(exoWrapper, linearAdStateManager.getAdBreakId() ?: "", this.id)
        }
    }

    /**
     * Resets the ad event reporter and starts ad reporting for the ad at the current position, if there is one.
     */
    fun reportAdStart() {
        // Resetting first stops reporting for the previous ad, so two ads are never reported at
        // once.
        adEventReporter.reset()

        linearAdStateManager.getAdAt(exoWrapper.currentMediaItemIndex, exoWrapper.duration)?.also {
            adEventReporter.startAdReporting(exoWrapper, linearAdStateManager.getAdBreakId() ?: "", it.id)
        }
    }

    /**
     * Returns true if the associated ad break exists
     */
    fun hasActiveAdBreak() = linearAdStateManager.hasAdBreak()

    /**
     * Logs a warning when the duration of the current ad differs from the playlist duration.
     */
    fun checkAdDuration() {
        linearAdStateManager.getAdAt(exoWrapper.currentMediaItemIndex, exoWrapper.duration)?.also {
            val adDuration = MediaTimeUtil.usToMs(it.durationUs)
            // This compares the ad's duration, converted from microseconds to milliseconds, with
            // the player's duration. For example, 15,000,000 µs becomes 15,000 ms, which matches a
            // duration of 15000.
            if (adDuration != exoWrapper.duration) {
                logTag.w("Ad durations does not match, from ad: $adDuration, from playlist: ${exoWrapper.duration}")
            }
        }
    }

    fun pause() {
        setPlayWhenReady(false)
    }

    fun play() {
        setPlayWhenReady(true)
    }

    /**
     * Callbacks are held for the life of this object and are invoked in the order they were added.
     */
    fun addAdBreakCallback(callback: (List<AdBreak>) -> Unit) = adBreakCallbacks.add(callback)

    /**
     * The loader is unsubscribed first so no newly resolved breaks are scheduled during teardown.
     * The player is released last, after the sources and break it uses are cleared.
     */
    fun reset() {
        alternateContentLoader.unsubscribe()
        adEventReporter.reset()
        mediaSource.clear()
        linearAdStateManager.clearAdBreak()
        exoWrapper.release()
    }

    /**
     * Unlike reset(), this keeps the loader subscription and does not release the player, so later
     * ad breaks can still be scheduled and played.
     */
    private fun resetPlayback() {
        mediaSource.clear()
        linearAdStateManager.clearAdBreak()
        exoWrapper.stop(true)
    }

    /**
     * This is resetPlayback() plus a reporter reset, without unsubscribing or releasing the
     * player.
     */
    fun resetAll() {
        adEventReporter.reset()
        resetPlayback()
    }

    fun getAdId(): String? {
        return linearAdStateManager.getAdBreakId()
    }

    fun getAdSessionId(): String? {
        return linearAdStateManager.getAdBreakName()
    }

    fun registerPlayerListeners(
        onTimelineChanged: (Int) -> Unit,
        onPlaybackStateChanged: (Int) -> Unit,
        onPlayerError: (Exception) -> Unit,
        onPositionDiscontinuity: (Int) -> Unit
    ) {
        // The first timeline argument is dropped, and only the Int is forwarded.
        exoWrapper.addEventListeners({ _, i -> onTimelineChanged(i) }, onPlaybackStateChanged, onPlayerError, onPositionDiscontinuity)
    }
}
