/*
 * Sits between the player and a SessionEventListener, forwarding nearly every callback unchanged
 * while dropping repeated statuses and holding back REBUFFERING after ad activity. The hold is
 * armed only after the first PLAYING status, by ad end, ad error or ad insertion exception
 * callbacks, or once by onMediaLoaded. It is disarmed when playhead updates show the position
 * moving. While it is armed, REBUFFERING is sent by a coroutine after the configured delay, and
 * any other status that arrives first cancels it; reset clears all state.
 */
package com.sky.core.player.sdk.sessionController

import app.ads.playout.DeviceHealth
import app.ads.playout.TimedMetaData
import com.sky.core.player.addon.common.error.AdInsertionException as AdvertException
import app.player.errors.OvpException
import app.player.errors.PlaybackDrmError
import app.player.errors.PlayerError
import app.player3.PinCallbacks
import app.player3.SessionItemBase
import app.player3.SessionOptions
import com.sky.core.player.addon.common.ads.AdData as Ad
import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.util.ThreadScope
import playback.PlaybackClock
import com.sky.core.player.addon.common.ads.AdListener as AdBreakListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger2
import logging.logTag

/**
 * Passes most events straight through, but may hold back REBUFFERING by
 * elteRoBufferingEventDelayMs after ad activity once playback has started.
 */
internal class DelayedStatusChangedController(
    private val sessionEventListener: SessionEventListener,
    private val sessionOptions: SessionOptions,
    private val threadScope: ThreadScope,
    private val asyncCoroutineScope: CoroutineScope
) : SessionEventListener,
    AdBreakListener {
    private val logTag = logTag()

    /**
     * Pending delayed REBUFFERING dispatch; at most one exists, because scheduling cancels the
     * previous job first.
     */
    private var rebufferingJob: Job? = null
    /**
     * Last status handed to the listener, used to drop consecutive duplicates; when it is null the
     * next status is always sent.
     */
    private var lastStatus: PlaybackState? = null
    private var lastPositionMs: Long? = null
    /**
     * Set by the first PLAYING status; until then the hold cannot be armed and playhead positions
     * are not tracked.
     */
    private var playbackStarted: Boolean = false
    /**
     * Once true, ad callbacks no longer arm the hold.
     */
    private var noAdBreaksDetected: Boolean = false
    /**
     * Whether the next REBUFFERING is held back; this differs from isRebufferingDelayActive, which
     * reports a pending job.
     */
    private var rebufferingDelayActive: Boolean = false
    /**
     * Read only at the first PLAYING, so ad break data arriving later has no effect.
     */
    private var adBreakDataReceived: Boolean = false

    override fun onPlaybackReady() {
        sessionEventListener.onPlaybackReady()
    }

    override fun onLoadDuration(loadDurationMs: Long) {
        sessionEventListener.onLoadDuration(loadDurationMs)
    }

    override fun onPlayerError(error: PlaybackDrmError) {
        sessionEventListener.onPlayerError(error)
    }

    override fun onSeek(seekPositionInMilliseconds: Long) {
        sessionEventListener.onSeek(seekPositionInMilliseconds)
    }

    override fun onPlayheadUpdate(currentTimeInMillis: Long) {
        if (playbackStarted) {
            // Example after ad activity: lastPositionMs is null, an update of 5000 only records
            // it, and 5200 then differs and disarms the hold; a repeated 5000 or a 0 would not.
            val positionAdvanced =
                lastPositionMs != null && currentTimeInMillis > 0 && (lastPositionMs == null || currentTimeInMillis != lastPositionMs)
            if (rebufferingDelayActive && positionAdvanced) {
                rebufferingDelayActive = false
            }
            lastPositionMs = currentTimeInMillis
        }

        threadScope.postInMainThreadIfNeeded {
            sessionEventListener.onPlayheadUpdate(currentTimeInMillis)
        }
    }

    override fun onPlayStarted() {
        sessionEventListener.onPlayStarted()
    }

    override fun onOvpError(error: OvpException) {
        sessionEventListener.onOvpError(error)
    }

    override fun onNonLinearAdEvent(nonLinearAdEvent: AdEventCallbacks) {
        sessionEventListener.onNonLinearAdEvent(nonLinearAdEvent)
    }

    override fun onMilestone(milestoneName: String, durationMs: Long?) {
        sessionEventListener.onMilestone(milestoneName, durationMs)
    }

    override fun onPlaybackComplete() {
        sessionEventListener.onPlaybackComplete()
    }

    override fun onResumed() {
        sessionEventListener.onResumed()
    }

    override fun onStatusChanged(status: PlaybackState) {
        // Runs on every status, but only the first PLAYING changes any flags.
        checkAdBreakOnPlaying(status)
        val delayMs = sessionOptions.elteRoBufferingEventDelayMs
        // Every status except an armed REBUFFERING with a positive delay is sent now; with a delay
        // of 0, for example, REBUFFERING goes out at once.
        if (!rebufferingDelayActive || delayMs <= 0 || status != PlaybackState.REBUFFERING) {
            resetStatus(status)
            return
        }
        // With 2000 ms, REBUFFERING at 0 ms and then PLAYING at 500 ms cancels the job, so the
        // listener never sees REBUFFERING; a second REBUFFERING restarts the timer.
        scheduleRebufferingStatus(delayMs)
    }

    override fun onSeekableRangeChanged(seekableTimeRange: PlaybackClock) {
        sessionEventListener.onSeekableRangeChanged(seekableTimeRange)
    }

    override fun onHttpError(httpErrorStatus: Int) {
        sessionEventListener.onHttpError(httpErrorStatus)
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        sessionEventListener.onDroppedFrames(droppedFrames)
    }

    override fun onBitrateChanged(bitrateBps: Int) {
        sessionEventListener.onBitrateChanged(bitrateBps)
    }

    override fun onDeviceHealth(deviceHealth: DeviceHealth) {
        sessionEventListener.onDeviceHealth(deviceHealth)
    }

    override fun onTimeDelta(delta: Long) {
        sessionEventListener.onTimeDelta(delta)
    }

    override fun onNonFatalError(nonFatalError: Throwable) {
        sessionEventListener.onNonFatalError(nonFatalError)
    }

    override fun onSessionError(error: PlayerError) {
        sessionEventListener.onSessionError(error)
    }

    override fun onBitrateSelected(bitrateBps: Int) {
        sessionEventListener.onBitrateSelected(bitrateBps)
    }

    override fun onPlaybackProgress(realtimeMs: Long, playbackSpeed: Float) {
        sessionEventListener.onPlaybackProgress(realtimeMs, playbackSpeed)
    }

    override fun onBitrateAvailable(bitrateBps: Int) {
        sessionEventListener.onBitrateAvailable(bitrateBps)
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreak>) {
        adBreakDataReceived = true
    }

    override fun onAdEnded(adData: Ad, adBreak: AdBreak) {
        // Ignored before the first PLAYING or once noAdBreaksDetected is set.
        updateDelayState(force = false)
    }

    override fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) {
        updateDelayState(force = false)
    }

    override fun onAdInsertionException(exception: AdvertException) {
        updateDelayState(force = false)
    }

    override fun onTimedMetaData(timedMetadata: TimedMetaData) {
        sessionEventListener.onTimedMetaData(timedMetadata)
    }

    override fun onTracksChanged(audioTracks: List<AudioTrackMetaData>, textTracks: List<TextTrack>) {
        sessionEventListener.onTracksChanged(audioTracks, textTracks)
    }

    override fun onPinRequired(sessionItem: SessionItemBase, info: PinRequiredInfo, callback: PinCallbacks) {
        sessionEventListener.onPinRequired(sessionItem, info, callback)
    }

    override fun onStopped() {
        sessionEventListener.onStopped()
    }

    override fun onSeekComplete() {
        sessionEventListener.onSeekComplete()
    }

    fun reset() {
        rebufferingJob?.cancel()
        rebufferingJob = null
        lastStatus = null
        lastPositionMs = null
        playbackStarted = false
        noAdBreaksDetected = false
        rebufferingDelayActive = false
        adBreakDataReceived = false
    }

    override fun onMediaLoaded() {
        // Runs only while noAdBreaksDetected is false, and setting it also stops later ad
        // callbacks from arming the hold.
        if (!noAdBreaksDetected) {
            noAdBreaksDetected = true
            // Forced, so the hold is armed despite the flag just set, provided playback has
            // started.
            updateDelayState(force = true)
        }
        threadScope.postInMainThreadIfNeeded {
            sessionEventListener.onMediaLoaded()
        }
    }

    /**
     * Reports an unfinished job, not rebufferingDelayActive; it returns false once the job has
     * dispatched or been cancelled.
     */
    fun isRebufferingDelayActive(): Boolean = rebufferingJob?.isActive == true

    override fun onCdnChanged(cdnUrl: String) {
        sessionEventListener.onCdnChanged(cdnUrl)
    }

    override fun onPlayoutRulesChanged(playoutRules: PlayoutRules) {
        sessionEventListener.onPlayoutRulesChanged(playoutRules)
    }

    override fun frameRateChanged(framesPerSec: Float) {
        sessionEventListener.frameRateChanged(framesPerSec)
    }

    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
        sessionEventListener.onEndOfEventMarkerReceived(markerPositionInMillis)
    }

    private fun updateDelayState(force: Boolean) {
        if (!playbackStarted || (!force && noAdBreaksDetected)) return
        rebufferingDelayActive = true
        // Clearing the baseline means two differing playhead updates are needed before the hold is
        // disarmed.
        lastPositionMs = null
    }

    private fun checkAdBreakOnPlaying(status: PlaybackState) {
        if (playbackStarted || status != PlaybackState.PLAYING) return
        playbackStarted = true
        if (!adBreakDataReceived) {
            Logger2.debug(logTag) {
                "No adbreak received. Never delay rebuffering events."
            }
            // From here until reset nothing can arm the hold, since the forced path in
            // onMediaLoaded also needs this flag to be false.
            noAdBreaksDetected = true
        }
    }

    private fun resetStatus(status: PlaybackState) {
        // Any new status cancels a pending delayed REBUFFERING before it is dispatched.
        cancelDelayedRebuffering(status)
        dispatchStatus(status)
    }

    /**
     * Synchronized because it runs both on the caller's thread and inside the coroutine launched
     * on asyncCoroutineScope.
     */
    @Synchronized
    private fun dispatchStatus(status: PlaybackState) {
        // A delayed REBUFFERING sends nothing when REBUFFERING was already the last status sent.
        if (lastStatus != status) {
            lastStatus = status
            threadScope.postInMainThreadIfNeeded {
                sessionEventListener.onStatusChanged(status)
            }
        }
    }

    private fun scheduleRebufferingStatus(delayMs: Long) {
        cancelDelayedRebuffering(PlaybackState.REBUFFERING)
        rebufferingJob =
            asyncCoroutineScope.launch {
                Logger2.debug(logTag) {
                    "Delay REBUFFERING event by $delayMs ms."
                }
                // delay is cancellable, so a cancel before it ends means dispatchStatus is never
                // reached.
                delay(delayMs)
                dispatchStatus(PlaybackState.REBUFFERING)
            }
    }

    private fun cancelDelayedRebuffering(status: PlaybackState) {
        rebufferingJob?.let {
            Logger2.debug(logTag) {
                "Active delayed REBUFFERING cancelled. Received $status status."
            }
            it.cancel()
        }
        // Cleared even when no job existed, so isRebufferingDelayActive reports false right after.
        rebufferingJob = null
    }
}
