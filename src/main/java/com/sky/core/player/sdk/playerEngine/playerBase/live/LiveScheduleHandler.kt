/*
 * Declares how live schedule data and SCTE signals become embargo cues, with the error codes the
 * handler reports. It also provides helpers that turn program start and end tags into embargo
 * CvCues whose times are in whole seconds.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.live

import R4.AdEventCallback
import com.sky.core.player.addon.common.playout.Schedule
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueListener
import com.sky.core.player.sdk.scte35.ScteSignal
import com.sky.core.player.addon.common.scte35Parser.data.ProgramEndTag
import com.sky.core.player.addon.common.scte35Parser.data.ProgramStartTag
import com.sky.core.player.addon.common.scte35Parser.data.ProgramTag
import com.sky.core.player.sdk.cvcue.CvCueType
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toDuration

interface LiveScheduleHandler {
    fun addOrUpdateCue(cvCue: CvCue, isUpdate: Boolean): Boolean
    fun parseScteSignals(signals: List<ScteSignal>)
    fun setCvCueListener(listener: CvCueListener)
    fun setOnError(onError: AdEventCallback)
    fun setSchedule(schedule: List<Schedule>?)

    companion object {
        // These codes are passed as the first argument of the AdEventCallback set through
        // setOnError.
        const val ERROR_EMBARGO_CUE_INVALID = "EMBARGO.CUE_INVALID"
        const val ERROR_EMBARGO_CUE_CONFLICT = "EMBARGO.EMBARGO.CUE_ID_CONFLICT"
        const val ERROR_EMBARGO_BLOCKED_PROGRAM = "EMBARGO.BLOCKED_PROGRAM"
        const val KEY_ERROR = "Error"
        const val KEY_CVCUE = "CvCue"
    }
}

/**
 * Truncates to whole seconds: 90500 ms gives 90.
 */
val ProgramTag.elapsedPresentationTimeSeconds: Long
    get() = elapsedPresentationTimeMs.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds

/**
 * The default data is the UUID that LiveScheduleHandlerImpl uses to recognise cues it created. The
 * last two CvCue arguments are fixed at true and 0L.
 */
fun newEmbargoCue(
    id: String,
    startTime: Long,
    endTime: Long?,
    data: UUID = LiveScheduleHandlerImpl.EMBARGO_CUE_ID,
) = CvCue(id, CvCueType.Embargo, startTime, endTime, data, true, 0L)

/**
 * An end tag alone gives a cue running from 0 to the tag's time.
 */
internal fun ProgramEndTag.toBoundCvCue(): CvCue =
    newEmbargoCue(programId, 0, elapsedPresentationTimeSeconds)

/**
 * A start tag gives a cue with no end time, which a later end tag for the same program id can fill
 * in.
 */
internal fun ProgramStartTag.toUnboundCvCue(): CvCue =
    newEmbargoCue(programId, elapsedPresentationTimeSeconds, null)
