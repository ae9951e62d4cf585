package com.sky.core.player.sdk.cvcue

/**
 * A cue scheduled to fire within a stream based on a relative media time [startTime] and [endTime].
 *
 * @param id Id of the cue.
 * @param type See [CvCueType] for more details on cue type.
 * @param startTime The time at which the cue starts.
 * @param endTime The time at which the cue ends, or null.
 * @param data The data attached to this cue.
 * @param persistent Whether this cue is persistent.
 * @param timeTolerance The time tolerance of the cue.
 *
 * @see [CvCueListener]
 * @see [CvCueType]
 */
public data class CvCue(
    val id: String,
    val type: CvCueType,
    val startTime: Long,
    val endTime: Long?,
    val data: Any?,
    val persistent: Boolean,
    val timeTolerance: Long
)
