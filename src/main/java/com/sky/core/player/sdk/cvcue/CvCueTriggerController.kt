package com.sky.core.player.sdk.cvcue

import com.sky.core.player.sdk.trigger.CvCueTrigger
import com.sky.core.player.sdk.trigger.PlayheadTriggerController

internal interface CvCueTriggerController: PlayheadTriggerController<CvCueTrigger> {

    /** Registered triggers by cue id. */
    val triggers: Map<String, CvCueTrigger>

    /** Fires the entry and exit handlers the playhead [range] (ms) calls for; false when it was skipped. */
    fun notifyTriggersInPlayheadRange(range: LongRange): Boolean

    /** Adds the trigger and fires its entry at once when the playhead is already inside the cue. */
    fun register(cvCueTrigger: CvCueTrigger): Boolean

    fun clearTriggers()

    fun addTrigger2(playheadTrigger: CvCueTrigger): Boolean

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
