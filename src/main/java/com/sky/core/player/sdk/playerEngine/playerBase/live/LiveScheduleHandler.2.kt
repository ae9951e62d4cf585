package com.sky.core.player.sdk.playerEngine.playerBase.live

import com.sky.core.player.addon.common.scte35Parser.data.ProgramEndTag
import com.sky.core.player.addon.common.scte35Parser.data.ProgramStartTag
import com.sky.core.player.addon.common.scte35Parser.data.ProgramTag
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueType
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Truncates toward zero, so 2999 ms becomes 2 seconds and sub-second precision is lost.
 */
val ProgramTag.elapsedPresentationTimeSeconds: Long
    get() = elapsedPresentationTimeMs.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds

fun newEmbargoCue(
    id: String,
    startTime: Long,
    endTime: Long?,
    data: UUID = LiveScheduleHandlerImpl.EMBARGO_CUE_ID,
) = CvCue(id, CvCueType.Embargo, startTime, endTime, data, true, 0L)

/**
 * An end tag yields a cue bound from zero up to the program end, in seconds.
 */
internal fun ProgramEndTag.toBoundCvCue(): CvCue =
    newEmbargoCue(programId, 0, elapsedPresentationTimeSeconds)

/**
 * A start tag yields an open-ended cue from the program start, with a null end time.
 */
internal fun ProgramStartTag.toUnboundCvCue(): CvCue =
    newEmbargoCue(programId, elapsedPresentationTimeSeconds, null)
