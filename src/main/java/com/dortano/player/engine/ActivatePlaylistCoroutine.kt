/*
 * Handles the playlist Activate command. It resolves the target index, either the command's own or
 * the playlist's current one, and looks up the queued item there. If playback is restricted, it
 * publishes subtitle state at once and passes activation to engine.awaitWifi. Otherwise it
 * activates right away and reports the source as added. Activation goes through the optional
 * PlaylistEngine: it plays at the index with the session's auto-play state, inserts the item, then
 * sets the playlist index. A failed lookup is logged and rethrown.
 */
package com.dortano.player.engine

import com.dortano.player.engine.PlayerEngineImpl.Command
import logging.Log2
import app.playback.PlaybackSourceItem

class ActivatePlaylistCoroutine internal constructor(
    private val eventType: PlayerEngineImpl.Command,
    private val engine: PlayerEngineImpl,
    private val playlistPlaybackEngine: PlaylistEngine?,

) {

    suspend fun run() {
        // The cast assumes eventType is an Activate command; any other Command throws
        // ClassCastException here.
        val index = (eventType as Command.PlaylistCommand.Activate).index
        // A null index means the current item, e.g. Activate(null) with currentIndex 3 activates
        // item 3.
        val indexToActivate = index ?: engine.playlist.currentIndex
        engine.getQueuedItemAt(indexToActivate)
            .onSuccess { playbackSourceItem ->
                when {
                    engine.isPlaybackRestricted() -> {
                        Log2.debug(tag = "PlayerEngine") { "Playback restricted due to cellular, awaiting for WiFi to continue" }
                        engine.publishSubtitleStateFor(playbackSourceItem)
                        engine.awaitWifi {
                            activate(
                                playlistPlaybackEngine,
                                indexToActivate,
                                playbackSourceItem,
                            )
                        }
                    }

                    else -> {
                        activate(playlistPlaybackEngine, indexToActivate, playbackSourceItem)
                        // Only this immediate path calls onPlaybackSourceAdded; the deferred
                        // awaitWifi path does not.
                        engine.onPlaybackSourceAdded(playbackSourceItem.source)
                    }
                }
            }
            .onFailure { error ->
                Log2.error(tag = "PlayerEngine") { "Failed to activate playlist at index $index: ${error.message}" }
                // Rethrowing makes run() fail for its caller instead of completing quietly.
                throw error
            }
    }

    private suspend fun activate(
        playlistPlaybackEngine: PlaylistEngine?,
        index: Int,
        playbackSourceItem: PlaybackSourceItem,
    ) {
        when (playlistPlaybackEngine) {
            // Without a playlist engine nothing plays and the playlist index stays unchanged.
            null -> Unit
            else -> activateAt(playlistPlaybackEngine, index, playbackSourceItem)
        }
    }

    private suspend fun activateAt(
        playlistPlaybackEngine: PlaylistEngine,
        index: Int,
        playbackSourceItem: PlaybackSourceItem,
    ) {
        playlistPlaybackEngine.playAtIndexWithAutoPlay(
            index,
            playbackSourceItem.source.session.options?.autoPlayState,
        )
        playlistPlaybackEngine.insertItem(playbackSourceItem)

        Log2.debug(tag = "PlayerEngine") {
            "Successfully activated playlist at index ${(eventType as Command.PlaylistCommand.Activate).index}"
        }
        // The playlist index moves only after play and insert have returned.
        engine.playlist.setIndex(index)

    }
}
