/*
 * After a source item is replaced, dispatches a Seek to the updated session's start position, or
 * zero when options or startPosition are null. It does so only if the playlist is still at the
 * queue position captured when the replacement began.
 */
package com.dortano.player.engine

import com.dortano.player.engine.PlayerEngineImpl.Command
import logging.Log2
import app.playback.PlaybackSourceItem
import kotlin.time.Duration

class ReplaceSourceCoroutine internal constructor(
    private val engine: PlayerEngineImpl,
    private val currentItemQueuePosition: Int,
    private val updatedSourceItem: PlaybackSourceItem,
) {
    suspend fun run() {

        val postRestartEvents = buildList {
            add(Command.Seek(updatedSourceItem.source.session.options?.startPosition ?: Duration.ZERO))
        }

        if (engine.playlist.currentIndex == currentItemQueuePosition) {
            // Still on the same item as when the update started, so the post restart events apply
            postRestartEvents.forEach { event ->
                engine.dispatchPlaybackEvent(event)
            }
        } else {
            // The user has moved to another item, so the seek would target the wrong source; the
            // debug log is skipped too.
            return
        }
        Log2.debug(tag = "PlayerEngine") { "Playlist Restarted - post restart events sent" }
    }
}
