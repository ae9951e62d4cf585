/*
 * Sends a list of listener events to the item's listeners, then may seek to the window start for
 * playheadPosMs.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class PlaybackTimeChangedNotifier(
    private val events: List<(PlayerEngineItemListener) -> Unit>,
    private val impl: PlayerEngineItemImpl,
    private val playheadPosMs: Long,
) {

    operator fun invoke(scope: CoroutineScope) {
        // Each event reaches all visited listeners before the next event runs.
        events.forEach { event ->
            impl.forEachListener { invokeEvent(event, it) }
        }
        // No seek once the scope is cancelled.
        if (scope.isActive) {
            impl.maybeSeekToBeginningOfWindow(playheadPosMs)
        }
    }

    private fun invokeEvent(
        block: (PlayerEngineItemListener) -> Unit,
        listener: PlayerEngineItemListener
    ) = block.invoke(listener)
}
