package com.sky.core.player.sdk.cvcue

import com.sky.core.player.sdk.util.secondsToMillis
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

sealed class CvCueActivation(val cvCue: CvCue) {

    private val state = AtomicReference(ActivityState(false, false))

    val isEntered: Boolean
        get() = state.get().hasEntered

    val isExited: Boolean
        get() = state.get().hasExited

    val cueId: String
        get() = cvCue.id

    val cueStart: Long
        get() = cvCue.startTime

    val cvCueEnd: Long?
        get() = cvCue.endTime

    val isPersistent: Boolean
        get() = cvCue.persistent

    /**
     * Seconds are converted to milliseconds. A cue with no end becomes a single-point range at its
     * start.
     */
    val range: LongRange
        get() = LongRange(cueStart.secondsToMillis(), (cvCueEnd ?: cueStart).secondsToMillis())

    /**
     * Class to hold the entry and exit state of a cvCue
     */
    private data class ActivityState(
        val hasEntered: Boolean,
        val hasExited: Boolean
    )

    /**
     * Transitions the cue to the specified activation state if valid.
     *
     * @param isActive true to transition to active state, false for inactive state
     * @return true if the transition was successful, false if invalid or already in that state
     */
    fun tryTransition(isActive: Boolean): Boolean {
        // Compare-and-set loop: it retries when another thread changes the state between the read
        // and the write, so only one caller wins each transition.
        while (true) {
            val current = state.get()

            val newState = if (isActive) {
                when {
                    // Entry is refused only while the cue is entered and not yet exited. A fresh
                    // or already exited cue may enter again.
                    current.hasEntered && !current.hasExited -> return false
                    else -> ActivityState(hasEntered = true, hasExited = false)
                }
            } else {
                // Exit requires the entered state, so an exit with no prior entry returns false.
                when {
                    current.hasEntered && !current.hasExited ->
                        ActivityState(hasEntered = false, hasExited = true)
                    else -> return false
                }
            }

            if (state.compareAndSet(current, newState)) {
                return true
            }
        }
    }

    /** True while the playhead [playhead] range overlaps the cue's range. */
    fun shouldEnter(playhead: LongRange): Boolean = playhead.first <= range.last && playhead.last >= range.first

    /** True once the playhead range lies wholly outside the cue's range (past its end or seeked back). */
    fun shouldExit(playhead: LongRange): Boolean = !shouldEnter(playhead)

    companion object {
        /**
         * Only non-persistent live-action cues get the activation that can be forced. Persistent
         * live-action cues get a simple activation.
         */
        fun of(cue: CvCue): CvCueActivation =
            if (cue.type == CvCueType.LiveAction && !cue.persistent) LiveActionCueActivation(cue) else SimpleCueActivation(cue)
    }

    class SimpleCueActivation(cvCue: CvCue) : CvCueActivation(cvCue)

    class LiveActionCueActivation(cvCue: CvCue) : CvCueActivation(cvCue) {

        private val forcedFlag = AtomicBoolean(false)

        var forced: Boolean
            get() = forcedFlag.get()
            set(value) {
                forcedFlag.set(value)
            }
    }
}
