package com.sky.core.player.sdk.cvcue

import com.sky.core.player.sdk.trigger.CvCueTrigger

internal class CvCueTriggerFactory(
    private val cvCue: CvCue,
    private val cvCueListener: CvCueListener?,
) {

    private fun notifyEntered(ready: CvCue) {
        cvCueListener?.onCvCueEnd(ready)
    }

    private fun notifyExited(ready: CvCue) {
        cvCueListener?.onCvCueStart(ready)
    }

    /**
     * Only non-persistent live-action cues get the activation that can be forced. Persistent
     * live-action cues get a simple activation.
     */
    private fun createActivation(cue: CvCue) = when (cue.type) {
        CvCueType.LiveAction if cue.isPersistent.not() ->
            CvCueActivation.LiveActionCueActivation(cue)

        else ->
            CvCueActivation.SimpleCueActivation(cue)
    }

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
        return CvCueTrigger(
            cueWrapper = createActivation(cue),
            onEntry = { notifyEntered(cue) },
            onExit = { notifyExited(cue) }
        )
    }
}
