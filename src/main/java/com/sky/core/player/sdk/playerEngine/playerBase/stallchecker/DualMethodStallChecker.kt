/*
 * Decides whether playback has stalled by combining two PlayerStallChecker instances, one fed the
 * playhead and one fed the rendered frame count. checkStall is called repeatedly. A frames stall
 * is reported at once, while a playhead stall may be held back in stallMark, and any reported
 * stall resets both checkers. setStallTimeout needs a positive value first, since checkStall
 * reports nothing otherwise.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.stallchecker

import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.common.PlayerState
import playback.PlaybackSuppressionReason
import com.sky.core.player.sdk.common.ovp.PlaybackType
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import com.sky.core.player.sdk.playerEngine.playerBase.stallchecker.PlayerStallChecker as StallChecker

internal class DualMethodStallChecker(
    private val playheadStallChecker: StallChecker,
    private val framesStallChecker: StallChecker,
) {

    private var lastFrameMark: Duration? = null
    private var stallMark: Duration? = null
    private var stallTimeoutMs = 0L

    private val noStallResult: StallCause? get() = null
    /**
     * Reading this property resets both checkers and clears stallMark, so checkStall reads it only
     * when returning a stall.
     */
    private val resultFramesStall: StallCause get() = StallCause.Frames.also { resetCheckers() }

    private val resultPlayheadStall: StallCause
        get() {
            // The cause is decided before the checkers are reset
            val cause = if (framesStallChecker.timeSinceMark() > Duration.ZERO) {
                StallCause.PlayheadWithFramesOnItsWay
            } else {
                StallCause.Playhead
            }
            resetCheckers()
            return cause
        }

    /**
     * Half the last frame mark, or zero when none is set; a 6 s mark gives 3 s.
     */
    private fun elapsedSinceFrameMark(): Duration = lastFrameMark?.div(2) ?: Duration.ZERO

    private fun resetCheckers() {
        playheadStallChecker.reset()
        framesStallChecker.reset()
        stallMark = null
    }

    fun hasStalled(
        lastKnownPlayerState: PlaybackState?,
        lastKnownPlaybackSuppressionReason: PlaybackSuppressionReason,
        assetType: PlaybackType?,
        isPlayingOrWillPlayElteRo: Boolean,
    ): Boolean =
        // The two state enums hold the same constants.
        framesStallChecker.isStalled(lastKnownPlayerState?.let { PlayerState.valueOf(it.name) }, lastKnownPlaybackSuppressionReason, assetType, isPlayingOrWillPlayElteRo)

    fun checkStall(playhead: Long, renderedFramesCount: Long): StallCause? {
        if (stallTimeoutMs <= 0) return noStallResult
        val localStallMark = stallMark
        // A deferred playhead stall is reported only while the playhead stays stuck and the frames
        // time since mark is below the stored mark. A moving playhead drops the deferral.
        if (localStallMark != null) {
            if (playheadStallChecker.isStalled(playhead)) {
                if (framesStallChecker.isStalled(renderedFramesCount))
                    return resultFramesStall
                if (framesStallChecker.timeSinceMark() < localStallMark)
                    return resultPlayheadStall
                return noStallResult
            } else {
                stallMark = null
                if (framesStallChecker.isStalled(renderedFramesCount))
                    return resultFramesStall
                return noStallResult
            }
        } else {
            if (framesStallChecker.isStalled(renderedFramesCount))
                return resultFramesStall
            if (playheadStallChecker.isStalled(playhead))
                // Defers when the timeout plus the frames time since mark fits in half the frame
                // mark. With 2000 ms, 1 s and an 8 s mark, 3 s ≤ 4 s, so it waits. With no frame
                // mark, 3 s > 0 s, so it reports at once.
                if ((stallTimeoutMs.milliseconds + framesStallChecker.timeSinceMark()) <= elapsedSinceFrameMark())
                    stallMark = framesStallChecker.timeSinceMark()
                else
                    return resultPlayheadStall
        }
        return noStallResult
    }

    fun setStallTimeout(timeoutMs: Long) {
        stallTimeoutMs = timeoutMs
        framesStallChecker.setTimeout(timeoutMs)
        playheadStallChecker.setTimeout(timeoutMs)
    }

    fun setFrameMark(timeSinceFrameMark: Duration?) {
        lastFrameMark = timeSinceFrameMark
    }

    enum class StallCause {
        Playhead, PlayheadWithFramesOnItsWay, Frames
    }

}
