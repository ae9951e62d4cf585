package com.sky.core.player.sdk.trigger

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Holds the playhead triggers of a session and fires those whose start time the playhead passes.
 */
internal interface PlayheadTriggerController<T : PlayheadTrigger> {
    val playheadTriggers: ConcurrentLinkedQueue<T>

    fun add(playheadTrigger: T): Boolean

    fun addAll(playheadTriggers: List<T>)

    fun clearAllTriggers()

    /**
     * Invokes every trigger whose start time lies in [range], on [scope] when one is given, else
     * at once; true when at least one fired.
     */
    fun notifyTriggersInPlayheadRange(range: LongRange, scope: CoroutineScope?): Boolean
}
