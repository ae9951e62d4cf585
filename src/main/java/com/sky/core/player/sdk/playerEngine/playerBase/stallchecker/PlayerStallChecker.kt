/*
 * Detects playback stalls by watching a caller-supplied metric and reporting a stall once its
 * value has stayed the same for longer than stallThresholdMs, timed with the injected Clock.
 * Callers gate checks with canCheckPlayerStalled, which drops any running stall timer when its
 * conditions fail. They then feed each new value to isPlayerStalled, which starts the timer on the
 * first unchanged reading and clears it when the value moves. The isStalled overloads,
 * timeSinceMark and setTimeout forward to these same members and state.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.stallchecker

import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import logging.Log2
import playback.PlaybackSuppressionReason

class PlayerStallChecker(
    private val clock: Clock,
    private val metricName: String,
    private val unit: String,
    logTagPrefix: String,
) {
    /**
     * Null until the first isPlayerStalled call, so that call has nothing to compare with and
     * returns false.
     */
    private var lastKnownMetricValue: Long? = null
    /**
     * Clock time of the first reading that matched the previous one; null means no stall is being
     * timed.
     */
    private var stallStartTime: Long? = null
    /**
     * Limits the stall log to once per stall; only reset() clears it, so a new threshold or a
     * failed gate does not re-enable the log.
     */
    private var stallHasBeenLogged = false
    private val tag = "${logTagPrefix}StallChecker"
    var stallThresholdMs = 0L
        set(value) {
            field = value
            // A new threshold restarts timing from the next unchanged reading instead of judging
            // an old start time against it.
            stallStartTime = null
            Log2.d(tag) { describeStallThreshold(value) }
        }

    /**
     * Zero when no stall is being timed; otherwise the time elapsed since stallStartTime.
     */
    val stalledDuration: Duration
        get() = stallStartTime?.let { (clock.currentTime() - it).milliseconds } ?: Duration.ZERO

    fun canCheckPlayerStalled(
        lastKnownPlayerState: PlayerState?,
        lastKnownPlaybackSuppressionReason: PlaybackSuppressionReason,
        assetType: PlaybackType?,
        isPlayingOrWillPlayElteRo: Boolean,
    ) = (stallThresholdMs > 0 && lastKnownPlayerState == PlayerState.PLAYING
            && lastKnownPlaybackSuppressionReason == PlaybackSuppressionReason.PLAYBACK_SUPPRESSION_REASON_NONE
            && isStallDetectionAllowedForThisAssetType(assetType, isPlayingOrWillPlayElteRo)
            ).also { canCheckPlayerStalled ->
            if (!canCheckPlayerStalled) {
                // Stops a stall from building up while playback is paused, suppressed or not
                // eligible.
                stallStartTime = null
            }
        }

    /**
     * Returns true if the player has been stalled for more than [stallThresholdMs] ms.
     */
    fun isPlayerStalled(currentMetricValue: Long): Boolean {
        // Returns null only before any value has been recorded; otherwise the change since the
        // last call, which may be negative.
        fun calcDiff(): Long? {
            val lastMetricValue = lastKnownMetricValue
            return if (lastMetricValue != null) currentMetricValue - lastMetricValue else null
        }

        try {
            // Any non-zero difference, negative included, means the metric moved, so the timer and
            // log flag are reset. With a 2000 ms threshold and readings 100 at t=0, 100 at t=500
            // and 100 at t=3000, the calls return false (no previous value), false (timer starts
            // at 500) and true (2500 ms > 2000 ms).
            return when (calcDiff()) {
                null -> false
                0L -> when (stallStartTime) {
                    null -> {
                        stallStartTime = clock.currentTime()
                        false
                    }

                    else -> when (stalledDuration > stallThresholdMs.milliseconds) {
                        true -> true
                            .also {
                                if (!stallHasBeenLogged) {
                                    stallHasBeenLogged = true
                                    Log2.i(tag) { describeStall(this) }
                                }
                            }
                        false -> false
                    }
                }

                else -> false.also { reset() }
            }
        } finally {
            // Runs on every return path, so each call compares against the value passed just
            // before it.
            lastKnownMetricValue = currentMetricValue
        }
    }

    /** [isPlayerStalled] under the name the dual-method checker calls. */
    fun isStalled(currentMetricValue: Long): Boolean = isPlayerStalled(currentMetricValue)

    /** [canCheckPlayerStalled] under the name the dual-method checker calls. */
    fun isStalled(
        lastKnownPlayerState: PlayerState?,
        lastKnownPlaybackSuppressionReason: PlaybackSuppressionReason,
        assetType: PlaybackType?,
        isPlayingOrWillPlayElteRo: Boolean,
    ): Boolean = canCheckPlayerStalled(lastKnownPlayerState, lastKnownPlaybackSuppressionReason, assetType, isPlayingOrWillPlayElteRo)

    /** How long the metric has stood still ([stalledDuration]). */
    fun timeSinceMark(): Duration = stalledDuration

    /** Sets [stallThresholdMs]. */
    fun setTimeout(timeoutMs: Long) {
        stallThresholdMs = timeoutMs
    }

    /**
     * Clears the timer and log flag but keeps lastKnownMetricValue, so the next call still
     * computes a difference.
     */
    fun reset() {
        stallStartTime = null
        stallHasBeenLogged = false
    }

    private fun isStallDetectionAllowedForThisAssetType(
        assetType: PlaybackType?,
        isPlayingOrWillPlayElteRo: Boolean,
    ): Boolean =
        when (assetType) {
            null -> false
            // Live and linear assets are checked only when the caller's flag is true; a null type
            // is never checked.
            PlaybackType.SingleLiveEvent, PlaybackType.Linear -> isPlayingOrWillPlayElteRo
            PlaybackType.VOD,
            PlaybackType.FullEventReplay,
            PlaybackType.Download,
            PlaybackType.Clip,
            PlaybackType.VerticalClip,
            PlaybackType.Preview -> true
        }

    companion object {
        private fun describeStallThreshold(stallThresholdMs: Long) =
            "stallThresholdMs: $stallThresholdMs"

        /**
         * Reads stalledDuration when the message is built, so it shows the duration at logging
         * time.
         */
        private fun describeStall(obj: PlayerStallChecker) =
            "isPlayerStalled | stall detected (no ${obj.metricName} updates for ${obj.stalledDuration}, threshold ${obj.stallThresholdMs}ms)"

        private fun describeCanCheckPlayerStalled(
            canCheckPlayerStalled: Boolean,
            lastKnownPlayerState: PlayerState?,
            lastKnownPlaybackSuppressionReason: PlaybackSuppressionReason,
            assetType: PlaybackType?,
            isPlayingOrWillPlayElteRo: Boolean,
        ) =
            "canCheckPlayerStalled == $canCheckPlayerStalled | playerState: $lastKnownPlayerState, playbackSuppressionReason: $lastKnownPlaybackSuppressionReason, assetType: $assetType, isPlayingOrWillPlayElteRo: $isPlayingOrWillPlayElteRo"

        private fun describeStalledTimeSet(obj: PlayerStallChecker) =
            "isPlayerStalled | stalledTime set to ${obj.stallStartTime}"

        private fun describeMetricUpdate(
            obj: PlayerStallChecker,
            currentMetricValue: Long,
            d: Long?,
        ) =
            "isPlayerStalled | ${obj.metricName}: ${obj.lastKnownMetricValue}${obj.unit} -> ${currentMetricValue}${obj.unit} (d = $d${obj.unit}), stall duration/threshold: ${obj.stalledDuration}/${obj.stallThresholdMs}ms, stalledTime: ${obj.stallStartTime}"
    }
}
