/*
 * Presents one player facade that plays main content and, when an ad break is due, hands output to
 * a separate ad player through a swap controller. Ad break descriptions arrive from the ad
 * player's listener into a list. Each time the content becomes ready or is prepared, or the list
 * changes, pending swaps are rebuilt as timer tasks that post back to the main thread. Swaps to
 * the ad player also happen on content period-transition discontinuities, and swaps back happen on
 * ad end, on an ad error while the ad is on screen, on a stall and on a seek. Most control and
 * query calls forward to the content player, while position and state come from whichever player
 * is active.
 */
package com.comcast.helio.player

import android.os.Handler
import android.os.Looper
import app.drm.DrmSessionConfig
import app.media.dash.LogRateLimiter
import app.position.PositionSource
import b4.i_2
import b4.t0_2
import com.comcast.helio.ads.AdBreak
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.ImageTemplateDto
import com.comcast.helio.subscription.PlayerErrorEvent
import com.comcast.helio.subscription.TimelineChangedEvent
import controls.ExtendedPlayerControls
import controls.Player
import controls.PlayerControls
import logging.LogTag
import logging.Logger2
import player.stall.MainContentStalledException
import player.swap.BasePlayerSwapController
import s6.a_2
import timerange.SeekableTimeRange
import java.util.Timer
import java.util.TimerTask

/**
 * Replaces the main content with an Ad Break when there is one to be shown, by swapping from the
 * [contentPlayer] to the [adPlayer].
 */
class ReplacementDaiPlayer(
    private val contentPlayer: PlaybackController,
    private val adPlayer: SimpleAdPlayer,
    private val swapController: BasePlayerSwapController,
    private val stallThresholdInMilliseconds: Long? = null,
    private val clock: i_2 = i_2.a,
    private val eventSubscriptionManager: EventSubscriptionManager? = null,
) : PlayerControls, ExtendedPlayerControls {
    /**
     * Lazy, so the tag is built from this instance only when something is first logged.
     */
    private val logTagLazy = lazy { Logger2.forTag(LogTag.logTag(this)) }

    /**
     * Time from clock.b() when the buffered duration was first seen unchanged, or null when not
     * stalling. It is cleared by hasStalled on any change and by isSwapStateReady when swapping
     * isn't ready, so a stall only accumulates while ready.
     */
    private var stallStartTimeMs: Long? = null
    /**
     * Buffered duration from the previous timeline event. It is null before the first event, which
     * hasStalled treats as 0.
     */
    private var lastPositionMs: Long? = null

    /**
     * Replaced rather than reused by recreateTimer, because a cancelled java.util.Timer rejects
     * new tasks with IllegalStateException.
     */
    private lateinit var timer: Timer

    /**
     * Rate limits the ad position log written from getCurrentPosition, which may be polled often.
     */
    private val positionUpdateThrottle = LogRateLimiter(900)

    /**
     * Known ad breaks. They are appended on the main thread via mainHandler, cleared by seekTo,
     * pruned on ad errors and walked by scheduleAdBreakSwaps.
     */
    private val adBreaks = ArrayList<AdBreak>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Creates the first timer so that scheduling works before any other call.
        recreateTimer()

        contentPlayer.setPlaybackCallbacks(
            { state ->
                if (swapController.isActivePlayer(adPlayer) && adPlayer.isContentPlaying()) {
                    Logger2.d(logTag, "Content player state changed during ad playback: $state")
                    if (state == STATE_READY) {
                        Logger2.d(logTag, "Ad player: restarting playback because content player state changed, state: $state")
                        adPlayer.play()
                    } else {
                        Logger2.d(logTag, "Ad player: pausing playback because content player state changed, state: $state")
                        adPlayer.pause()
                    }
                }
                // Each ready transition rebuilds the swap timers from the current content
                // position, which also restores timers dropped by pause.
                if (state == STATE_READY) {
                    scheduleAdBreakSwaps()
                }
            },
            { reason ->
                Logger2.i(logTag, "Content player position discontinuity reason: $reason, ${contentPlayer.getCurrentUrl()}")
                // Example: on a period transition with an active ad break and a matching signal,
                // content is kept or restored if the ad player isn't ready. If the ad player is
                // ready and content is active, the swap happens here instead of waiting for the
                // timer.
                if (canSwapOnDiscontinuity(reason)) {
                    if (adPlayer.playbackState != STATE_READY) {
                        // Not-ready is reported only when the ad player isn't already on screen;
                        // the swapTo below does nothing when content is already active.
                        if (!swapController.isActivePlayer(adPlayer)) {
                            Logger2.i(logTag, "Abandoned swap, ad player is not ready")
                            adPlayer.reportPlaybackNotReady()
                        }
                        swapTo(contentPlayer)
                    } else if (swapController.isActivePlayer(contentPlayer)) {
                        swapToAdBreak()
                    }
                } else {
                    Logger2.d(logTag, "Discontinuity did not belong to ad break. ${contentPlayer.getCurrentUrl()}")
                }
            },
        )

        adPlayer.setAdBreaksListener {
            // Adding and rescheduling go through the main handler because this listener may be
            // called off the main thread, while the timer scheduling reads the breaks and the
            // content position.
            mainHandler.post {
                adBreaks.addAll(it)
                scheduleAdBreakSwaps()
            }
        }

        adPlayer.registerPlayerListeners(
            // onTimelineChanged
            { reason ->
                Logger2.i(logTag, "Ad player timeline change, reason: $reason, ${contentPlayer.getCurrentUrl()}")
                logAdPlayerPosition()
                // Timeline changes and position discontinuities both re-run the ad duration check
                // after logging the position.
                adPlayer.checkAdDuration()
            },
            // onPlaybackStateChanged
            { state ->
                Logger2.d(logTag, "Ad player state changed: $state")
                when (state) {
                    STATE_BUFFERING -> Logger2.d(logTag, "Ad player buffer: ${contentPlayer.getCurrentUrl()}")
                    STATE_READY -> {
                        Logger2.i(logTag, "Ad player ready: ${contentPlayer.getCurrentUrl()}")
                    }
                    // An ended ad break returns output to content; swapTo does nothing if content
                    // is already active.
                    STATE_ENDED -> {
                        adPlayer.reportAdError()

                        Logger2.i(logTag, "Ad break completed (STATE_ENDED), resuming main content: ${contentPlayer.getCurrentUrl()}")
                        swapTo(contentPlayer)
                    }
                }
            },
            // onPlayerError
            { error ->
                Logger2.e(logTag, error, "Ad player error.")

                // The ad id is matched against AdBreak.getId() in removeAdBreak, so the failed
                // break is dropped before the timers are rebuilt without it.
                val clientManifestUri = adPlayer.getAdId()

                if (clientManifestUri != null) {
                    removeAdBreak(clientManifestUri)
                    scheduleAdBreakSwaps()
                }

                // Whether the failure happened on screen is passed to the report, and only in that
                // case is content swapped back in.
                val isActivePlayer = swapController.isActivePlayer(adPlayer)
                adPlayer.reportPlaybackFailed(isActivePlayer)
                if (isActivePlayer) {
                    swapTo(contentPlayer)
                }
            },
            // onPositionDiscontinuity
            { reason ->
                Logger2.i(logTag, "Ad player position discontinuity, reason: $reason, ${contentPlayer.getCurrentUrl()}")
                logAdPlayerPosition()
                adPlayer.checkAdDuration()
                // Every ad-player discontinuity is reported as an ad start, after the duration
                // check.
                adPlayer.reportAdStart()
            },
        )

        // Timeline events feed the stall check in handleTimelineChanged; without a manager no
        // stall detection runs.
        eventSubscriptionManager?.subscribe(TimelineChangedEvent::class.java) { event ->
            handleTimelineChanged(event)
        }
    }

    /**
     * True only when getSwapState equals STATE_READY and isSwapEnabled holds; otherwise the stall
     * start is cleared, so an earlier unchanged run is not counted later.
     */
    private fun isSwapStateReady(): Boolean {
        val isSwapEnabled = getSwapState() == STATE_READY && isSwapEnabled()
        if (!isSwapEnabled) {
            stallStartTimeMs = null
        }
        return isSwapEnabled
    }

    private fun removeAdBreak(adBreakId: String) {
        // Only the first break with a matching id is removed; an unknown id leaves the list
        // unchanged.
        val activeAdBreak = adBreaks.firstOrNull { it.getId() == adBreakId }
        activeAdBreak?.let {
            Logger2.w(logTag, "Clear failed AdBreak $it.")
            adBreaks.remove(it)
        }
    }

    private fun recreateTimer() {
        cancelTimer()
        // Passing false makes the timer thread non-daemon; cancelTimer ends the previous one each
        // time a new timer is made.
        timer = Timer("ReplacementDaiPlayer AdBreak Scheduler Timer", false)
    }

    private val logTag: String
        get() = logTagLazy.value.tag

    /**
     * A missing ad session id counts as the wrong period; otherwise content must have seen the
     * signal for that session.
     */
    private fun isPeriodValidForAdBreak(): Boolean {
        val isCorrect =
            adPlayer.getAdSessionId()?.let {
                contentPlayer.hasSignal(it)
            } ?: false
        if (!isCorrect) {
            Logger2.w(logTag, "Period is not correct for ad break start.")
        }
        return isCorrect
    }

    /**
     * Check whether the ad player is in a state that is ready to swap, from the perspective of
     * a callback from [contentPlayer.onPositionDiscontinuity].
     *
     * @param reason The reason the discontinuity callback has been called.
     * @return Whether the ad player should swap
     */
    private fun canSwapOnDiscontinuity(reason: Int): Boolean {
        // All three conditions must hold; the period check runs last, so its warning is logged
        // only for period transitions with an active break.
        val willSwap = adPlayer.hasActiveAdBreak() && reason == DISCONTINUITY_REASON_PERIOD_TRANSITION && isPeriodValidForAdBreak()
        return willSwap
    }

    private fun hasStalled(positionToCheckMs: Long): Boolean {
        // Worked example: threshold 5,000, lastPositionMs 1,200, new value 1,200. The first such
        // call records the start, and a call 5,000 later on the clock returns true. Any change, or
        // a null threshold, clears the start and returns false.
        return if (stallThresholdInMilliseconds != null && (positionToCheckMs - (lastPositionMs ?: 0) == 0L)) {
            if (stallStartTimeMs == null) {
                stallStartTimeMs = clock.b()
            }

            val elapsedSinceStalledMs = clock.b() - stallStartTimeMs!!

            elapsedSinceStalledMs >= stallThresholdInMilliseconds
        } else {
            stallStartTimeMs = null
            false
        }
    }

    private fun logAdPlayerPosition() {
        Logger2.d(logTag, "Ad player current position: ${adPlayer.currentPosition} ms, buffer position=${adPlayer.bufferedPosition} ms, duration: ${adPlayer.duration} ms, ${contentPlayer.getCurrentUrl()}")
    }

    private fun cancelTimer() {
        // The guard covers the first call from init, before timer is assigned.
        if (::timer.isInitialized) {
            timer.cancel()
        }
    }

    /**
     * Schedules a Timer for all registered Ad Breaks, we subtract 250ms from each break's start.
     */
    private fun scheduleAdBreakSwaps() {
        // Every call drops all pending tasks and schedules again from the list, so repeated calls
        // add no duplicate tasks.
        recreateTimer()
        for (adBreak in adBreaks) {
            val currentlyOn = t0_2.M0(contentPlayer.getCurrentPosition())

            // Example: an effective start of 60,000,000 minus a currentlyOn of 50,000,000 gives
            // 10,000 − 250 = 9,750 ms; integer division truncates.
            val delay = (adBreak.getEffectiveStartTimeUs() - currentlyOn) / 1_000 - 250 // 250 ms from the point of view of currentPosition
            Logger2.i(logTag, "Schedule adBreak swap in $delay ms")

            // Breaks with a delay of zero or less (already started, past, or within 250 ms) get no
            // task. They can still be swapped in by the content discontinuity callback.
            if (delay > 0) {
                timer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            // Run the swap on the main thread
                            mainHandler.postAtFrontOfQueue {
                                Logger2.i(logTag, "AdBreak swap called by scheduled timeout")
                                if (contentPlayer.isReady() && adPlayer.playbackState == STATE_READY) {
                                    swapToAdBreak()
                                }
                            }
                        }
                    },
                    delay,
                )
            }
        }
    }

    /**
     * Swaps the currently active player to the [nextPlayer].
     *
     * @param nextPlayer The player to swap in.
     */
    private fun swapTo(nextPlayer: Player) {
        val isActivePlayer = swapController.isActivePlayer(nextPlayer)

        if (!isActivePlayer) {
            // Names the player being swapped away from, for the log only.
            val notActivePlayer = if (swapController.isActivePlayer(contentPlayer)) "content" else "ad"
            Logger2.d(logTag, "Swapping players (current player = $notActivePlayer): ${contentPlayer.getCurrentUrl()}")
            swapController.swapPlayer(nextPlayer)
        }
    }

    /**
     * Swaps from the [contentPlayer] to the [adPlayer] for the next ad break, unless the [adPlayer] is
     * already active. The start time of the next ad break falls back to [Long.MAX_VALUE] when it is unknown.
     */
    private fun swapToAdBreak() {
        val isActivePlayer = swapController.isActivePlayer(adPlayer)

        if (!isActivePlayer) {
            // The fallback only affects the logged time.
            val nextBreakTimeUs = adPlayer.getNextAdStartTime() ?: Long.MAX_VALUE
            Logger2.i(logTag, "Swapping for ad break at: ${t0_2.t1(nextBreakTimeUs)} ms")

            logAdPlayerPosition()

            adPlayer.checkAdDuration()
            swapTo(adPlayer)
            adPlayer.reportAdCancelled()
        }
    }

    override fun getDuration() = contentPlayer.getDuration()

    /**
     * isSwapEnabled reads swapController.isPlaying() and getSwapState reads
     * swapController.getPosition(); isSwapStateReady combines both.
     */
    fun isSwapEnabled(): Boolean = swapController.isPlaying()

    fun getSwapState(): Int = swapController.getPosition()

    override fun getVolume(): Float = swapController.getVolume()

    override fun getPlaybackLooper(): Looper = contentPlayer.playbackLooper

    override fun prepareAdPlayer() = contentPlayer.prepareAdPlayer()

    /**
     * Runs the stall check for each timeline event that has an event time. When swapping is ready
     * and the buffered duration stays unchanged past the threshold, an on-screen ad is reported
     * stalled, timers are rebuilt and content is swapped in. Stalled content is instead published
     * as a PlayerErrorEvent.
     */
    fun handleTimelineChanged(timelineChangedEvent: TimelineChangedEvent) {
        val eventTime = timelineChangedEvent.eventTime
        val eventManager = eventSubscriptionManager

        if (eventTime != null) {
            val timeToCheckMs = eventTime.totalBufferedDurationMs
            if (isSwapStateReady()) {
                if (hasStalled(timeToCheckMs)) {
                    if (swapController.isActivePlayer(adPlayer)) {
                        adPlayer.reportPlaybackStalled()
                        scheduleAdBreakSwaps()
                        swapTo(contentPlayer)
                    } else {
                        eventManager?.publish(
                            PlayerErrorEvent(
                                timelineChangedEvent.eventTime,
                                ImageTemplateDto(MainContentStalledException()),
                            ),
                        )
                    }
                }
            }
            // Updated on every event with an event time, even when swapping isn't ready, so the
            // next comparison uses the latest value.
            lastPositionMs = timeToCheckMs
        }
    }

    override fun start() = contentPlayer.start()

    override fun prepare() {
        // Timers are set before content prepares, and an ad that is on screen is resumed.
        scheduleAdBreakSwaps()

        if (swapController.isActivePlayer(adPlayer)) {
            adPlayer.play()
        }
        contentPlayer.prepare()
    }

    override fun getBufferedPosition(): Long = contentPlayer.getBufferedPosition()

    override fun setVolume(value: Float) = swapController.setVolume(value)

    override fun setMuted(value: Boolean) = swapController.setPlayWhenReady(value)

    override fun seekTo(
        timeMs: Long,
        exact: Boolean?,
    ) {
        if (swapController.isActivePlayer(adPlayer)) {
            Logger2.w(logTag, "Seeking during an advert.")
            // We are allowed to seek during an ad playing
            // Firstly, clear failed adbreak
            adPlayer.getAdId()?.let { removeAdBreak(it) }
            // report an error
            adPlayer.reportPlaybackFailed(true)
            // pause ad player
            adPlayer.pause()
        }

        // Every seek drops all breaks and timers; new breaks arrive only through the ad breaks
        // listener.
        adBreaks.clear()
        recreateTimer()

        // Content always becomes active before the seek is forwarded to it.
        swapTo(contentPlayer)
        contentPlayer.seekTo(timeMs, exact)
    }

    override fun load(
        media: PositionSource,
        shouldAutoPlay: Boolean,
        resumePositionMs: Long,
        drmConfig: DrmSessionConfig?,
    ) = contentPlayer.load(media, shouldAutoPlay, resumePositionMs, drmConfig)

    override fun setApplyEmbeddedSubtitleStyle(applyEmbeddedSubtitleStyle: Boolean) {
        contentPlayer.setApplyEmbeddedSubtitleStyle(applyEmbeddedSubtitleStyle)
    }

    override fun setSubtitleStyle(
        styleCompat: a_2,
        textSize: Float?,
        textSizeUnit: Int,
    ) {
        contentPlayer.setSubtitleStyle(styleCompat, textSize, textSizeUnit)
    }

    override fun getStallThreshold(): Long? {
        return contentPlayer.stallThreshold
    }

    override fun getCurrentTrack(): SeekableTimeRange {
        return contentPlayer.currentTrack
    }

    override fun pause() {
        // Pending swaps are dropped so none fires while paused; the content READY callback
        // schedules them again.
        recreateTimer()
        if (swapController.isActivePlayer(adPlayer)) {
            adPlayer.pause()
        }
        contentPlayer.pause()
    }

    override fun setSubtitleOffset(offsetInPixels: Int) {
        contentPlayer.setSubtitleOffset(offsetInPixels)
    }

    override fun getCurrentPosition(): Long {
        // Logging only, throttled by a fixed key, while an ad break is active.
        if (adPlayer.hasActiveAdBreak()) {
            if (positionUpdateThrottle.shouldLog("ReplacementDaiPlayer.playbackPositionMs")) {
                logAdPlayerPosition()
            }
        }
        return if (swapController.isActivePlayer(adPlayer)) {
            // offset the ad position by the ad break time when it is known, otherwise use the content position
            adPlayer.getAdBreakEndTime()?.let {
                // Example: if t0_2.t1 yields 120,000 and the ad position is 3,000, the reported
                // position is 123,000.
                t0_2.t1(it.toLong()) + adPlayer.currentPosition
            } ?: contentPlayer.getCurrentPosition()
        } else {
            contentPlayer.getCurrentPosition()
        }
    }

    override fun release() {
        // The timer is cancelled first so that no scheduled swap is posted while the players are
        // being torn down.
        cancelTimer()
        adPlayer.resetAll()
        contentPlayer.stop()
        adPlayer.reset()
        contentPlayer.release()
    }

    override fun preload(
        media: PositionSource,
        preloadDuration: Long,
    ): Unit = contentPlayer.preload(media, preloadDuration)

    override fun stop() {
        // Recreated rather than only cancelled, so the instance can be prepared and scheduled
        // again after stopping.
        recreateTimer()
        adPlayer.resetAll()
        contentPlayer.stop()
    }

    override fun resetPlayer(reset: Boolean) {
        contentPlayer.resetPlayer(reset)
    }

    override fun canPlay(media: PositionSource): Boolean {
        return contentPlayer.canPlay(media)
    }

    /**
     * Returns the ad player's state while it is the active player, otherwise the content player's state.
     */
    override fun getPlaybackState(): Int =
        if (swapController.isActivePlayer(adPlayer)) {
            adPlayer.playbackState
        } else {
            contentPlayer.getPlaybackState()
        }

    // Player states and discontinuity reason as reported by the players' callbacks.
    private companion object {
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
        /**
         * The only discontinuity reason that canSwapOnDiscontinuity accepts.
         */
        const val DISCONTINUITY_REASON_PERIOD_TRANSITION = 0
    }
}
