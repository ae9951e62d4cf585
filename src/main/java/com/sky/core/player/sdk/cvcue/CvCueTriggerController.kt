package com.sky.core.player.sdk.cvcue

import com.sky.core.player.sdk.trigger.CvCueTrigger
import com.sky.core.player.sdk.trigger.PlayheadTriggerController

internal interface CvCueTriggerController: PlayheadTriggerController<CvCueTrigger> {

    /**
     * Adding a trigger whose cue is already registered is how updates replace the existing
     * schedule.
     */
    fun addTrigger(cvCueTrigger: CvCueTrigger): Boolean

    fun isValidCvCue(cvCue: CvCue): Boolean

    fun isCvCueRegistered(cvCue: CvCue): Boolean

    /**
     * Null result is passed straight to the trigger factory rather than rejecting the cue.
     */
    fun getTriggerTime(clientCue: CvCue): Long?

    fun reset()
}
