package com.sky.core.player.sdk.trigger

/**
 * Represents a special type of [PlayheadTrigger] for handling the invocation of
 * the Skip Ad functionality at a specific time.
 *
 * This trigger is used to time precisely and execute
 * actions associated with the skip ad functionality. It extends [PlayheadTrigger],
 * inheriting its core behavior of invoking an [action] when a specified
 * [startTime] is reached.
 *
 * It also uses a constant [AD_SKIP_PADDING_DURATION_MS] for subtracting and adding
 * an offset to the start time.
 *
 * @param startTime NOTE: Same as [PlayheadTrigger]
 * @param action NOTE: Same as [PlayheadTrigger]
 */
internal class SkipAdPlayheadTrigger(startTime: Long, action: () -> Unit) : PlayheadTrigger(startTime, action) {

    companion object {
        const val AD_SKIP_PADDING_DURATION_MS = 1050L
    }
}
