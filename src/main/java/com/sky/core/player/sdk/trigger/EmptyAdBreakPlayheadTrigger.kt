package com.sky.core.player.sdk.trigger

/**
 * Represents a special type of [PlayheadTrigger] for handling the invocation of
 * actions associated with empty ad breaks.
 *
 * It extends [PlayheadTrigger], inheriting its core functionality
 * for executing a specified [action] when a given [startTime] is reached.
 *
 * @constructor Creates a new [EmptyAdBreakPlayheadTrigger] instance.
 *
 * @param startTime The playhead position (in milliseconds) at which the trigger
 * should be activated and its action executed.
 * NOTE: Same as [PlayheadTrigger]
 * @param action The block of code (defined as a lambda or function reference)
 * to be executed when the player reaches the [startTime].
 * NOTE: Same as [PlayheadTrigger]
 */
internal class EmptyAdBreakPlayheadTrigger(startTime: Long, action: () -> Unit) :
    PlayheadTrigger(startTime, action)
