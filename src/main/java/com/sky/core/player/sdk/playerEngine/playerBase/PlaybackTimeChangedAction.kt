/*
 * Applies each queued listener event through the player item's forEachPlayerItem, in list order.
 * It then reports the playhead position in milliseconds, but only if the coroutine scope is still
 * active.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

private class PlaybackTimeChangedAction(
    private val events: List<PlayerEventListener.() -> Unit>,
    private val playerItem: PlayerEngineItemImpl,
    private val playheadPosMs: Long,
) {
    operator fun invoke(scope: CoroutineScope) {
        events.forEach {
            playerItem.forEachPlayerItem {
                it.invoke(this)
            }
        }

        // Runs after every event is delivered; a cancelled scope skips the position update.
        if (scope.isActive) playerItem.dispatchPlayheadPosition(playheadPosMs)
    }
}
