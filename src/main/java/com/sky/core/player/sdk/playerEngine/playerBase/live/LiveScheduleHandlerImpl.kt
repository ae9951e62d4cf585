/*
 * Turns SCTE signals into embargo cues for programs in the live schedule. parseScteSignals parses
 * signals into program tags. Each start or end tag then either adjusts the cue the trigger
 * controller already holds for that program id or, if the schedule marks the program embargoed,
 * registers a new cue with the cue provider. At construction the handler sets itself as the
 * provider's listener, forwards each cue event to the external listener and adds error callbacks
 * for invalid, conflicting and started cues. Signals have no effect until setSchedule is given a
 * non-empty schedule.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.live

import E1.createLogTag
import R4.AdEventCallback

import com.sky.core.player.addon.common.playout.Schedule
import com.sky.core.player.addon.common.playout.ScheduleRestrictionType
import com.sky.core.player.addon.common.scte35Parser.data.ProgramEndTag
import com.sky.core.player.addon.common.scte35Parser.data.ProgramStartTag
import com.sky.core.player.addon.common.scte35Parser.data.ProgramTag
import com.sky.core.player.sdk.addon.scte35Parser.ProgramTagParser
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueListener
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.cvcue.InternalCvCueListener
import com.sky.core.player.sdk.cvcue.InternalCvCueProvider
import com.sky.core.player.sdk.scte35.ScteSignal

import java.util.UUID

internal class LiveScheduleHandlerImpl(
    private val cvCueProvider: InternalCvCueProvider,
    private val triggerController: CvCueTriggerController,
    private val programTagParser: ProgramTagParser
) : LiveScheduleHandler, InternalCvCueListener {

    /**
     * The listener, schedule and error callback stay null until their setters run, and null-safe
     * calls skip them until then.
     */
    private var externalListener: CvCueListener? = null
    private var liveSchedule: List<Schedule>? = null
    private var onErrorCallback: AdEventCallback? = null
    private var parseCount = 0

    init {
        // Registering here means provider events reach this handler before any external listener
        // is set, and those events are not forwarded.
        cvCueProvider.setCvCueListener(this)
    }

    private val log = createLogTag(null)

    private fun getCueForProgramTag(programTag: ProgramTag): CvCue? {
        // Returns null when no trigger exists for the program id or the trigger has no wrapper.
        return triggerController.playheadTriggers[programTag.programId]?.cvCueWrapper?.cvCue
    }

    private fun getProgramTags(scteSignals: List<ScteSignal>): List<ProgramTag> {
        // Signals that do not parse into a program tag are dropped.
        return scteSignals.map { programTagParser.parse(it) }.filterNotNull()
    }

    // a scheduled program without restrictions counts as embargoed
    private fun isEmbargoed(programTag: ProgramTag): Boolean {
        // Only the first entry with a matching id counts. Null restrictions give true,
        // restrictions without EMBARGO give false, and no matching entry gives false.
        return liveSchedule?.firstOrNull { it.id == programTag.programId }?.let {
            it.restrictions?.any { r -> r.type == ScheduleRestrictionType.EMBARGO }
                ?: true
        } ?: false
    }

    private fun onProgramEndTag(programEndTag: ProgramEndTag) {
        // Unlike the start-tag path, this does not check the cue's data against EMBARGO_CUE_ID.
        val cue = getCueForProgramTag(programEndTag)
        when {
            cue != null -> {
                val endTimeSeconds = cue.endTime
                // An update is sent only when the end time changes. For example, an end of 120 and
                // a tag at 125000 ms updates the end to 125, while a tag at 120400 ms sends
                // nothing.
                if ((endTimeSeconds == null) || (endTimeSeconds != programEndTag.elapsedPresentationTimeSeconds)) {
                    val updatedCvCue = cue.copy(endTime = programEndTag.elapsedPresentationTimeSeconds)
                    addOrUpdateCue(updatedCvCue, true)
                }
            }
            isEmbargoed(programEndTag) -> {
                addOrUpdateCue(programEndTag.toBoundCvCue(), false)
            }
        }
    }

    private fun onProgramStartTag(programStartTag: ProgramStartTag) {
        // an existing cue that was not created for the embargo is a conflict
        val cue = getCueForProgramTag(programStartTag)?.let {
            // A cue carrying other data makes the return exit the whole method, so nothing is
            // updated or registered.
            if (it.data == EMBARGO_CUE_ID) {
                it
            } else {
                onErrorCallback?.invoke(
                    ERROR_EMBARGO_CUE_CONFLICT,
                    true,
                    it
                )
                return
            }
        }

        when {
            cue != null -> {
                // Only the start time changes. The existing end time is kept by copy.
                if (cue.startTime != programStartTag.elapsedPresentationTimeSeconds) {
                    val updatedCvCue = cue.copy(startTime = programStartTag.elapsedPresentationTimeSeconds)
                    addOrUpdateCue(updatedCvCue, true)
                }
            }
            isEmbargoed(programStartTag) -> {
                addOrUpdateCue(programStartTag.toUnboundCvCue(), false)
            }
        }
    }

    /**
     * Returns the provider's result for update or register, unchanged.
     */
    override fun addOrUpdateCue(cvCue: CvCue, isUpdate: Boolean): Boolean {
        return if (isUpdate) {
            cvCueProvider.updateCue(cvCue)
        } else {
            cvCueProvider.registerCue(cvCue)
        }
    }

    override fun onCueEnded(cvCue: CvCue) {
        externalListener?.onCueEnded(cvCue)
    }

    /**
     * Both errors can fire for one cue. The second argument is false for an invalid cue and true
     * for a conflict.
     */
    override fun onCueFailedToRegisterInternal(cvCue: CvCue, isValid: Boolean, alreadyExists: Boolean) {
        externalListener?.onCueFailedToRegister(cvCue)
        if (!isValid) {
            onErrorCallback?.invoke(ERROR_EMBARGO_CUE_INVALID, false, cvCue)
        }
        if (alreadyExists) {
            onErrorCallback?.invoke(ERROR_EMBARGO_CUE_CONFLICT, true, cvCue)
        }
    }

    override fun onCueFailedToUpdate(cvCue: CvCue) {
        externalListener?.onCueFailedToUpdate(cvCue)
    }

    override fun onCueRegistered(cvCue: CvCue) {
        externalListener?.onCueRegistered(cvCue)
    }

    override fun onCueStarted(cvCue: CvCue) {
        externalListener?.onCueStarted(cvCue)
        // Each cue start reported by the provider is also reported as a blocked program, after the
        // listener is told.
        onErrorCallback?.invoke(ERROR_EMBARGO_BLOCKED_PROGRAM, true, cvCue)
    }

    override fun onCueUnregistered(cvCueId: String) {
        externalListener?.onCueUnregistered(cvCueId)
    }

    override fun parseScteSignals(signals: List<ScteSignal>) {
        val schedule = liveSchedule
        // Signals that arrive while the schedule is null or empty are dropped, not kept for later.
        if (schedule.isNullOrEmpty()) return
        getProgramTags(signals).forEach {
            when (it) {
                is ProgramStartTag -> onProgramStartTag(it)
                is ProgramEndTag -> onProgramEndTag(it)
                else -> Unit
            }
        }
    }

    override fun setCvCueListener(listener: CvCueListener) {
        externalListener = listener
    }

    override fun setOnError(onError: AdEventCallback) {
        onErrorCallback = onError
    }

    override fun setSchedule(schedule: List<Schedule>?) {
        liveSchedule = schedule
    }

    companion object {
        /**
         * A new value is created each time the class loads, so cues can be matched against it only
         * within the same run.
         */
        internal val EMBARGO_CUE_ID: UUID = UUID.randomUUID()
    }
}
