/*
 * Starts the engine by initializing the playlist. On success it removes the returned item from the
 * optional SourceItemHandler. That removal runs at once, or inside engine.awaitWifi when playback
 * is restricted. Only the unrestricted path reports the source as added and starts the media
 * session controller. Failures are logged, not rethrown.
 */
package com.dortano.player.engine

import logging.Log2

class StartEngineCoroutine internal constructor(
    private val engine: PlayerEngineImpl,
    private val singleItemPlaybackEngine: SourceItemHandler?,
) {
    suspend fun run() {
        engine.initializePlaylist()
            .onSuccess { playbackSourceItem ->
                Log2.debug(tag = "PlayerEngine") { "Start succeeded" }

                if (engine.isPlaybackRestricted()) {
                    // Subtitle state is published before waiting, so it is set for this item while
                    // playback is held back.
                    engine.publishSubtitleStateFor(playbackSourceItem)

                    engine.awaitWifi {
                        singleItemPlaybackEngine?.removeSourceItem(playbackSourceItem)
                    }
                } else {
                    singleItemPlaybackEngine?.removeSourceItem(playbackSourceItem)
                    engine.onPlaybackSourceAdded(playbackSourceItem.source)
                    engine.mediaSessionController.start()
                }
            }
            .onFailure {
                Log2.error(it, "PlayerEngine") { "Failed to start" }
            }
    }
}
