package com.sky.core.player.sdk.trigger

import com.sky.core.player.sdk.cvcue.CvCueActivation

/**
 * A cue's entry and exit handlers together with its activation state. The cue range is in
 * milliseconds ([CvCueActivation.range]); the controller tests each playhead range against it.
 */
internal class CvCueTrigger(
    val cueWrapper: CvCueActivation,
    val onEntry: () -> Unit,
    val onExit: () -> Unit,
) {
    /** True while the playhead range overlaps the cue's range. */
    fun shouldEnter(range: LongRange): Boolean =
        range.first <= cueWrapper.range.last && range.last >= cueWrapper.range.first

    /** True once the playhead range lies wholly outside the cue's range (past its end or seeked back). */
    fun shouldExit(range: LongRange): Boolean = !shouldEnter(range)

    override fun toString(): String = "CvCueTrigger@${cueWrapper.cueId}"
}
