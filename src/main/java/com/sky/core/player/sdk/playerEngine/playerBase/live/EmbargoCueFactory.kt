/*
 * Turns program start and end markers into embargo cues keyed by the program id. A start marker
 * yields an open-ended cue beginning at its presentation time. An end marker yields a cue running
 * from 0 to that time, with all times in whole seconds.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.live

import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueType
import fenvilia.ProgramEndTag
import fenvilia.ProgramStartTag
import fenvilia.ProgramTag
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Truncates toward zero, so 2999 ms gives 2 seconds and 125000 ms gives 125.
 */
fun ProgramTag.elapsedPresentationTimeSeconds(): Long {
    return this.elapsedPresentationTimeMs.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds
}

/**
 * Data defaults to the manager's marker UUID, which handleProgramStart checks to tell its own cues
 * from conflicting ones.
 */
fun createEmbargoCue(
    id: String,
    startTime: Long,
    endTime: Long?,
    data: UUID = EmbargoCueManager.EMBARGO_CUE_ID,
) = CvCue(
    id = id,
    type = CvCueType.Embargo,
    startTime = startTime,
    endTime = endTime,
    data = data,
    true,
    0L,
)

internal fun buildEndCue(programEndTag: ProgramEndTag): CvCue = createEmbargoCue(
    id = programEndTag.programId,
    startTime = 0L,
    endTime = programEndTag.elapsedPresentationTimeSeconds()
)

internal fun buildStartCue(programStartTag: ProgramStartTag): CvCue = createEmbargoCue(
    id = programStartTag.programId,
    startTime = programStartTag.elapsedPresentationTimeSeconds(),
    endTime = null
)
