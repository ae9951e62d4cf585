package com.sky.core.player.sdk.trigger

/**
 * Represents a special type of [PlayheadTrigger] for handling the invocation of
 * actions associated with stuck subtitles removal.
 *
 * This trigger is used to time precisely and execute
 * actions associated with the stuck subtitles removal. It extends [PlayheadTrigger],
 * inheriting its core behavior of invoking an [action] when a specified
 * [startTime] is reached.
 *
 * @param startTime NOTE: Same as [PlayheadTrigger]
 * @param action NOTE: Same as [PlayheadTrigger]
 */
internal class StuckSubtitlesRemovalTrigger(
    startTime: Long,
    action: () -> Unit,
) : PlayheadTrigger(startTime, action) {
    override fun toString(): String {
        return "StuckSubtitlesRemovalTrigger@$startTime"
    }
}
