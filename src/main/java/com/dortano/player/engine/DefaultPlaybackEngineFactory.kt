/*
 * Builds a playback engine by choosing between two injected factories on the usePlaylist flag;
 * both branches pass the same scope, starting state and audio controller and differ only in which
 * factory receives them.
 */
package com.dortano.player.engine

import app.playback.PlayerControllerHolder
import app.playback.SessionState
import app.playback.ViewIdProvider
import com.dortano.player.controllers.AudioController
import kotlinx.coroutines.CoroutineScope

public class DefaultPlaybackEngineFactory(
    private val playbackEngineFactory: PlaybackEngineImpl.Factory,
    private val playlistPlaybackEngineImplFactory: PlaylistPlaybackEngineImpl.PlaybackEngineFactory,
) : PlaybackEngineFactory {

    override fun createEngine(
        coroutineScope: CoroutineScope,
        playerControllerHolder: ViewIdProvider,
        currentState: SessionState,
        audioController: AudioController,
        usePlaylist: Boolean,
    ): PlaybackEngine {
        // True goes to the playlist factory and false to the single-item factory. Either branch
        // needs the holder to be a PlayerControllerHolder at runtime; any other ViewIdProvider
        // makes the cast throw ClassCastException.
        return when (usePlaylist) {
            true ->
                playlistPlaybackEngineImplFactory.create(
                    coroutineScope = coroutineScope,
                    playerController = (playerControllerHolder as PlayerControllerHolder).playerController,
                    currentState = currentState,
                    audioController = audioController,
                )
            false ->
                playbackEngineFactory.create(
                    coroutineScope = coroutineScope,
                    playerController = (playerControllerHolder as PlayerControllerHolder).playerController,
                    currentState = currentState,
                    audioController = audioController,
                )
        }
    }
}
