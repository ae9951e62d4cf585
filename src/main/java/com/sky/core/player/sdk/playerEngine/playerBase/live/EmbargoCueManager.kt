/*
 * Receives SCTE signals, extracts program start and end markers, and turns markers of embargoed
 * programs into cues registered with the filter under the program id. A start and an end marker
 * for the same program merge: whichever arrives second finds the cue in the trigger controller and
 * changes only its start or end time. Nothing is processed until a non-empty schedule has arrived
 * through updateSchedule. Validation, start, end, registration and update-failure callbacks from
 * the filter are forwarded to the sink, and embargo conditions are reported through the error
 * callback.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.live

import app.ads.playout.RestrictionType
import app.ads.playout.Schedule
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueFilter
import com.sky.core.player.sdk.cvcue.CvCueListener
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.cvcue.CvCueValidationListener
import com.sky.core.player.sdk.scte35.ScteSignal
import logging.LogTag
import logging.Logger2
import scte35.markers.MarkerExtractor as ProgramTagParser
import logging.debug
import logging.error
import logging.verbose
import logging.warn
import fenvilia.ProgramEndTag
import fenvilia.ProgramStartTag
import fenvilia.ProgramTag
import java.util.UUID

internal class EmbargoCueManager(
    private val cvCueProvider: CvCueFilter,
    private val triggerController: CvCueTriggerController,
    private val programTagParser: ProgramTagParser
) : LiveScheduleListener, CvCueValidationListener {

    /**
     * Latest schedule; while it is null or empty, onSignals ignores every signal.
     */
    private var schedule: List<Schedule>? = null
    private var cueSink: CvCueListener? = null
    private var errorHandler: ((String, Boolean, CvCue) -> Unit)? = null
    /**
     * Counts parsed signal batches for the verbose log only.
     */
    private var signalCount: Int = 0

    private val tag = LogTag.forInstance(this)

    init {
        // Registers this manager as the filter's listener during construction, so validation and
        // cue lifecycle callbacks arrive here.
        cvCueProvider.setCvCueListener(this)
    }

    companion object {
        // Marks cues created by this manager; cues carrying other data are treated as conflicts
        val EMBARGO_CUE_ID = UUID.randomUUID()
    }

    private fun findCueFor(programTag: ProgramTag): CvCue? {
        // Returns null when there is no trigger, wrapper or cue for this program id.
        return triggerController.triggers[programTag.programId]?.wrapper?.cvCue
    }

    private fun parseTags(signals: List<ScteSignal>): List<ProgramTag> {
        // A signal may hold several markers or none, and results keep signal order, so markers in
        // one batch are handled in sequence.
        return signals.flatMap { signal -> programTagParser.extractMarkers(signal) }
    }

    private fun isEmbargoed(programTag: ProgramTag): Boolean {
        // Programs absent from the schedule are never embargoed, so no new cue is built for them.
        val programInfo = schedule?.firstOrNull { it.id == programTag.programId } ?: return false
        // A scheduled program without a restriction list counts as embargoed
        return programInfo.restrictions?.any { it.type == RestrictionType.EMBARGO }
            ?: true
    }

    private fun handleProgramEnd(programEndTag: ProgramEndTag) {
        Logger2.warn(tag, programEndTag.toString())
        val currentCue = findCueFor(programEndTag)
        // Example: an existing cue ending at 120 meets a marker at 125000 ms and becomes a copy
        // ending at 125, while a marker at 120000 ms changes nothing.
        val newCue = if (currentCue != null) {
            if (currentCue.endTime != programEndTag.elapsedPresentationTimeSeconds()) {
                currentCue.copy(endTime = programEndTag.elapsedPresentationTimeSeconds()).also {
                    Logger2.warn(tag, "\t- Already registered, updating cue:")
                    Logger2.warn(tag, "\t\t- Old end time: ${currentCue.endTime}")
                    Logger2.warn(tag, "\t\t- New end time: ${it.endTime}")
                }
            } else {
                Logger2.warn(tag, "\t- Already registered, no change")
                null
            }
        } else if (isEmbargoed(programEndTag)) {
            Logger2.warn(tag, "\t- Registering")
            buildEndCue(programEndTag)
        } else {
            Logger2.warn(tag, "\t- Not embargoed")
            null
        }
        // A cue that already existed goes through as an update, and any other cue is registered as
        // new.
        newCue?.let { registerCue(it, isUpdate = currentCue != null) }
    }

    private fun handleProgramStart(programStartTag: ProgramStartTag) {
        Logger2.debug(tag, programStartTag.toString())
        val currentCue = findCueFor(programStartTag)
        // Only a cue carrying this manager's marker UUID may be changed; any other cue under the
        // same id is reported as a conflict and left as it is.
        if (!(currentCue == null || currentCue.data == EMBARGO_CUE_ID)) {
            errorHandler?.invoke("EMBARGO.EMBARGO.CUE_ID_CONFLICT", true, currentCue)
            return
        }
        val newCue = if (currentCue != null) {
            // Example: a cue first built from an end marker has start 0, and a later start marker
            // at 30500 ms moves its start to 30.
            if (currentCue.startTime != programStartTag.elapsedPresentationTimeSeconds()) {
                currentCue.copy(startTime = programStartTag.elapsedPresentationTimeSeconds()).also {
                    Logger2.debug(tag, "\t- Already registered, updating cue:")
                    Logger2.debug(tag, "\t\t- Old start time: ${currentCue.startTime}")
                    Logger2.debug(tag, "\t\t- New start time: ${it.startTime}")
                }
            } else {
                Logger2.debug(tag, "\t- Already registered, no change")
                null
            }
        } else if (isEmbargoed(programStartTag)) {
            Logger2.debug(tag, "\t- Registering")
            buildStartCue(programStartTag)
        } else {
            Logger2.debug(tag, "\t- Not embargoed")
            null
        }
        newCue?.let { registerCue(it, isUpdate = currentCue != null) }
    }

    /**
     * Replaces the whole schedule, and cues already registered are not re-checked against it.
     */
    override fun updateSchedule(schedule: List<Schedule>) {
        Logger2.verbose(tag, "Schedule received: $schedule")
        this.schedule = schedule
    }

    override fun onValidated(cvCue: CvCue, isValid: Boolean, alreadyExists: Boolean) {
        // Invalid or duplicate cues are forwarded to the sink as rejections; both error checks
        // can fire for one cue.
        if (!isValid || alreadyExists) {
            cueSink?.onCvCueRejected(cvCue)
        }
        if (!isValid) {
            Logger2.error(tag, "Failed to register invalid cue: $cvCue")
            errorHandler?.invoke("EMBARGO.CUE_INVALID", false, cvCue)
        }
        if (alreadyExists) {
            Logger2.error(tag, "Failed to register duplicate cue: $cvCue")
            errorHandler?.invoke("EMBARGO.EMBARGO.CUE_ID_CONFLICT", true, cvCue)
        }
    }

    /**
     * Reaching a cue's start reports a blocked program on every call, with the boolean set to true.
     */
    override fun onCvCueStart(cvCue: CvCue) {
        Logger2.verbose(tag, "Ended $cvCue")
        cueSink?.onCvCueStart(cvCue)
        errorHandler?.invoke("EMBARGO.BLOCKED_PROGRAM", true, cvCue)
    }

    /**
     * Only forwards the end; no error callback is raised when an embargo ends.
     */
    override fun onCvCueEnd(cvCue: CvCue) {
        Logger2.verbose(tag, "Started $cvCue")
        cueSink?.onCvCueEnd(cvCue)
    }

    /**
     * Passing null removes the callback, so later conditions are only logged and forwarded.
     */
    override fun setErrorCallback(onError: ((String, Boolean, CvCue) -> Unit)?) {
        errorHandler = onError
    }

    override fun onCvCueUpdateFailed(cvCue: CvCue) {
        Logger2.error(tag, "Failed to update $cvCue")
        cueSink?.onCvCueUpdateFailed(cvCue)
    }

    override fun onCvCueRegistered(cvCue: CvCue) {
        Logger2.verbose(tag, "Registered $cvCue")
        cueSink?.onCvCueRegistered(cvCue)
    }

    override fun onSignals(signals: List<ScteSignal>) {
        // Signals arriving before a non-empty schedule are dropped, not queued.
        if (schedule.isNullOrEmpty()) {
            return
        }
        Logger2.verbose(tag, "${++signalCount}. Parsing signals: $signals")
        // Markers that are neither start nor end tags fall through the when and are ignored.
        parseTags(signals).forEach { tag ->
            when (tag) {
                is ProgramEndTag -> handleProgramEnd(tag)
                is ProgramStartTag -> handleProgramStart(tag)
            }
        }
    }

    /**
     * Returns the filter's result, which the handlers in this class discard.
     */
    fun registerCue(cvCue: CvCue, isUpdate: Boolean): Boolean {
        return if (isUpdate) {
            cvCueProvider.accepts(cvCue)
        } else {
            cvCueProvider.registerCue(cvCue)
        }
    }
}
