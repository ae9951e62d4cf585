package com.sky.core.player.sdk.addon.conviva

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.conviva.PlayerState2

/**
 * Workaround for buffering that is reported during an audio track change.
 * 1. A buffering timer is started at the beginning of an audio track switch.
 * 2. The timer ends after 2 seconds.
 * 3. If the player starts buffering while the timer is still running, the timer is cancelled and
 *  buffering start and buffering end are reported at the same playback position, thus 0s
 *  buffering duration.
 */
internal class AudioTrackChangeInducedBufferingWorkaround(
    private val scope: CoroutineScope,

    private val convivaAnalytics: ConvivaAnalyticsWrapper,
    private val sessionId: String,
) {
    private companion object {
        /**
         * Window after an audio track switch starts during which a BUFFERING state is treated as
         * switch-induced.
         */
        private const val AudioTrackChangeTimeoutMillis = 2000L
    }

    private var positionMillis: Long = 0
    /**
     * Must be kept current, since the zero-length buffering report uses the last position set
     * here; before any call it is 0.
     */
    fun setPlaybackPosition(positionMillis: Long) {
        this.positionMillis = positionMillis
    }

    // Starts out completed, so no timer is running until an audio track switch begins
    private var bufferingJob: Job = CompletableDeferred(Unit)
    fun onPlayerStateChanged(state: PlayerState2) {
        // Only buffering inside the 2 s window is collapsed; later buffering passes through
        // untouched, and once cancelled the job is inactive so a second BUFFERING in the same
        // window is not reported again.
        if (bufferingJob.isActive && state == PlayerState2.BUFFERING) {
            // 3. Stop the timer
            bufferingJob.cancel()
            convivaAnalytics.reportBufferingStart(sessionId, positionMillis)
            // Report buffering end at the same position, so the buffering has no duration.
            convivaAnalytics.reportBufferingEnd(sessionId, positionMillis)
        }
    }

    // 1. Audio switch has started
    fun onNativePlayerWillSetAudioTrack() {
        // Cancels any earlier window so back-to-back switches restart the full 2 s rather than
        // stacking timers.
        bufferingJob.cancel()
        // 2. Start the timer
        bufferingJob = scope.launch {
            delay(AudioTrackChangeTimeoutMillis)
        }
    }
}
