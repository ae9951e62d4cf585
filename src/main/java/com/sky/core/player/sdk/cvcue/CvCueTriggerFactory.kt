package com.sky.core.player.sdk.cvcue

import com.sky.core.player.sdk.trigger.CvCueTrigger

internal class CvCueTriggerFactory(
    private val cvCue: CvCue,
    private val cvCueListener: CvCueListener?,
) {

    /** Hands the cue's start and end to the listener, when one is set. */
    private val cueCallback = object : CvCueListener {
        override fun onCvCueStart(cvCue: CvCue) { cvCueListener?.onCvCueStart(cvCue) }
        override fun onCvCueEnd(cvCue: CvCue) { cvCueListener?.onCvCueEnd(cvCue) }
    }

    /**
     * Persistent cues stay until they are deregistered; the others are watched once. The
     * controller keeps each cue's entry and exit state itself (CvCueActivation.of).
     */
    private fun createWrapper(cue: CvCue): CvCueWrapper =
        if (cue.persistent) CvCueWrapper.Deregisterable(cue) else CvCueWrapper.NonRewatchable(cue)

    private fun shiftCue(cue: CvCue, shiftedStartTime: Long): CvCue {
        // The cue's duration is kept. Start 10 and end 15 shifted to 40 gives end 45, and a cue
        // with no end stays without one.
        val diff = cue.endTime?.minus(cue.startTime)
        val shiftedEnd = diff?.plus(shiftedStartTime)
        return cue.copy(startTime = shiftedStartTime, endTime = shiftedEnd)
    }

    /**
     * With a null start time the cue is used unshifted.
     */
    fun createTrigger(shiftedStartTime: Long?): CvCueTrigger {
        val cue = when (shiftedStartTime) {
            null -> cvCue
            else -> shiftCue(cvCue, shiftedStartTime)
        }
        return CvCueTrigger(createWrapper(cue), cueCallback, cueCallback)
    }
}
