/*
 * Wraps a CvCue so its id, times and persistence are read through to the cue, and records whether
 * playback is inside it. getCueRange turns the millisecond times into a PlayheadRange. The
 * activity flags change only through setCueActivityStates. NonRewatchable adds a settable
 * wasWatched flag, while Deregisterable adds nothing to the base.
 */
package com.sky.core.player.sdk.cvcue

import kotlin.time.Duration.Companion.milliseconds
import playhead.PlayheadRange

internal sealed class CvCueWrapper(val cvCue: CvCue) {
    val id: String
        get() = cvCue.id

    val startTime: Long
        get() = cvCue.startTime

    val endTime: Long?
        get() = cvCue.endTime

    var hasEntered = false
        private set

    var hasExited = false
        private set

    // A cue without an end time covers only its start time.
    fun getCueRange(): PlayheadRange = cvCue.run {
        PlayheadRange(
            startTime.milliseconds,
            (endTime ?: startTime).milliseconds
        )
    }

    /**
     * The flags are always set as opposites, so after any call exactly one is true; before the
     * first call both are false.
     */
    fun setCueActivityStates(isActive: Boolean) {
        if (isActive) {
            hasEntered = true
            hasExited = false
        } else {
            hasEntered = false
            hasExited = true
        }
    }

    val isPersistent: Boolean
        get() = cvCue.persistent

    class NonRewatchable(cvCue: CvCue) : CvCueWrapper(cvCue) {
        var wasWatched = false
    }

    class Deregisterable(cvCue: CvCue) : CvCueWrapper(cvCue)
}
