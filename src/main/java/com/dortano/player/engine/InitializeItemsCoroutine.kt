package com.dortano.player.engine

import app.playback.PlaybackSourceItem
import com.sky.core.player.sdk.playlist.Playlist as PlaylistController
import kotlinx.coroutines.withContext
import logging.Log2

/**
 * Extract the information from the playback source items to be able to
 * start a playlist on the player controller.
 *
 * Afterwards a new playlist controller is initialized.
 * At any time there can only be one playlist controller active.
 */
@Suppress("FunctionName")
internal suspend fun initializeItemsCoroutine(
    playbackEngine: PlaylistPlaybackEngineImpl,
    playbackSourceItems: List<PlaybackSourceItem>,
    initialPosition: Int,
) {
    // An empty list starts nothing and leaves any current playlist controller untouched.
    if (playbackSourceItems.isEmpty()) return

    // Sources are resolved before the switch to the player dispatcher, so every retry reuses the
    // same items.
    val sessionItems = playbackSourceItems.map { item ->
        Pair(playbackEngine.createPlaybackSource(item), playbackEngine.createSessionItem(item))
    }
    // For the session options the last item is taken
    val options = playbackEngine.createSessionOptions(playbackSourceItem = playbackSourceItems.last())

    withContext(playbackEngine.dispatcherProvider.main()) {
        with(playbackEngine) {
            // Only one playlist controller may exist, so an existing one is kept and no new
            // playlist is started.
            if (playlistController != null) {
                Log2.info(
                    tag = "PlaylistEngine"
                ) { "PlaylistController is already initialized, stopping the current playlist." }
                return@withContext
            }

            var controller: PlaylistController? = null
            var retries = 0
            // Starting the playlist is attempted up to three times
            while (controller == null && retries < 3) {
                controller = try {
                    playerController.startPlaylist(
                        sessions = sessionItems,
                        options = options,
                        initialIndex = initialPosition,
                        playlistListener = playbackEngine
                    )
                } catch (ex: Exception) {
                    Log2.error {
                        "Start Session failed." +
                            " Attempt of retrying: ${retries + 1}." +
                            " $ex"
                    }
                    // Only failures increase the counter, so a successful start ends the loop at
                    // once.
                    retries++
                    null
                }
            }
            playlistController = controller
        }
    }
}
