/*
 * Narrows a stream of scrub samples to those that should cause a haptic pulse, then vibrates once
 * for each sample that gets through. shouldVibrate works out a rate from how far the scrub
 * position is from the playback time, relative to the duration. It keeps the previous rate and a
 * cooldown start time as instance state. Surviving samples are throttled to one per 80 ms before
 * vibrate runs.
 */
package com.dortano.player.ui.hud.core.utils.scrubvibration

import com.dortano.core.coroutines.throttleLatest
import com.dortano.core.time.ClockSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import app.vibration.VibrationController

internal class ScrubVibrationManagerImpl(
    private val vibrationHandler: VibrationController,
    private val deviceClock: ClockSource,
) : ScrubVibrationManager {

    /**
     * A value of 0.0 means no scrub is in progress, and it is reset whenever a sample is not a
     * user scrub or has zero duration.
     */
    private var previousScrubRate = 0.0
    private var lastVibrationTime = -1L

    override fun captureScrubInfo(
        dataFlow: Flow<ScrubInfo>,
    ): Flow<ScrubInfo> = dataFlow
        .filter { scrubInfo -> shouldVibrate(scrubInfo) }
        .throttleLatest(80L)
        .onEach { vibrationHandler.vibrate() }

    private fun shouldVibrate(scrubInfo: ScrubInfo): Boolean {
        if (previousScrubRate == 0.0) {
            lastVibrationTime = deviceClock.elapsedRealtime().inWholeMilliseconds
        }
        // The first sample, and any sample within 500 ms of the last time the rate was zero, is
        // held back. For example, if the rate was zero at 1000 ms, nothing vibrates before 1500
        // ms.
        val slightCooldown = previousScrubRate == 0.0 ||
            deviceClock.elapsedRealtime().inWholeMilliseconds - lastVibrationTime < 500L
        return if (scrubInfo.isUserScrubbing && scrubInfo.playbackDuration != 0L) {
            // Example: playback 60000, scrub 59880, duration 60000 gives a rate of 0.002, which is
            // slightly forward.
            val scrubRate = (scrubInfo.playbackCurrentTime.toDouble() - scrubInfo.scrubTimePosition.toDouble()) /
                scrubInfo.playbackDuration.toDouble()
            val vibrate = scrubRate.isSignificantRate()
            // The rate is stored even when there is no vibration, so the direction check compares
            // each sample with the one before it.
            previousScrubRate = scrubRate
            vibrate && !slightCooldown
        } else {
            previousScrubRate = 0.0
            lastVibrationTime = 0
            false
        }
    }

    private fun Double.isSignificantRate() =
        isSlightlyForward() || (hasDirectionChanged() && !isSlightlyBackward())

    /**
     * The product is negative only when the signs differ and neither value is zero.
     */
    private fun Double.hasDirectionChanged() = (this * previousScrubRate) < 0

    private fun Double.isSlightlyForward() = this >= 0 && this <= 0.003

    private fun Double.isSlightlyBackward() = this >= -0.003 && this <= 0

    companion object
}
