/*
 * Keeps a thread-safe queue of playhead triggers and fires every trigger whose shouldInvoke
 * accepts a given playhead range. Triggers are added one at a time or in bulk. Firing does not
 * remove them from the queue; only clearAllTriggers empties it.
 */
package com.sky.core.player.sdk.trigger

import com.sky.core.player.sdk.cvLogger.CvLog
import kotlin.ranges.LongRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

internal class PlayheadTriggerControllerImpl : PlayheadTriggerController<PlayheadTrigger> {
    override var playheadTriggers = ConcurrentLinkedQueue<PlayheadTrigger>()

    companion object {
        const val TAG = "PlayheadTrigger"
    }

    override fun add(playheadTrigger: PlayheadTrigger): Boolean {
        return playheadTriggers.add(playheadTrigger)
    }

    override fun addAll(playheadTriggers: List<PlayheadTrigger>) {
        this.playheadTriggers.addAll(playheadTriggers)
    }

    override fun clearAllTriggers() {
        CvLog.d(TAG) { "Clearing all triggers: ${playheadTriggers.size}" }
        playheadTriggers.clear()
    }

    override fun notifyTriggersInPlayheadRange(
        range: LongRange,
        scope: CoroutineScope?,
    ): Boolean {
        // Every matching trigger runs. With a scope, each one runs in its own launched coroutine,
        // because launch returns a non-null Job and the elvis fallback is skipped. Without a
        // scope, each runs synchronously on the caller. The result is true if at least one trigger
        // matched, and false if none did.
        return playheadTriggers
            .filter { it.shouldInvoke(range) }
            .fold(false) { _, trigger ->
                scope?.launch {
                    trigger()
                } ?: trigger()
                true
            }
    }
}
