/*
 * Turns the stream of cast connection states into a Unit flow. It calls onConnecting for
 * connection activity, and on each switch into Connected it sets the playback position supplied by
 * the caller, then calls onConnected. An upstream error is logged and then completes the flow
 * instead of being rethrown.
 */
package com.dortano.player.legacy.usecase

import autocast.AutoCastOnChromecastUseCase
import app.cast.model.CastConnectionState
import cast.ObserveCastStateUseCase
import com.dortano.player.usecase.SetPlaybackPositionUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.Log

/**
 * Casts the current playing session once a Chromecast connection is established.
 */
class AutoCastOnChromecastConnectedUseCase(
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val castCurrentPlayingSessionUseCase: SetPlaybackPositionUseCase,
) : AutoCastOnChromecastUseCase {

    override fun invoke(params: AutoCastOnChromecastUseCase.Params): Flow<Unit> =
        observeCastStateUseCase()
            .map { state ->
                val isCastRequested =
                    state == CastConnectionState.Connecting || state == CastConnectionState.Connected
                // This runs before distinctUntilChanged, so onConnecting fires for every emitted
                // Connecting or Connected state, repeats included.
                if (isCastRequested) {
                    params.onConnecting()
                }
                state
            }
            .distinctUntilChanged()
            .filter { it == CastConnectionState.Connected }
            .onEach {
                // The position is fetched at the moment of connecting, so a later
                // Disconnected-then-Connected cycle uses the position current at that point.
                castCurrentPlayingSessionUseCase.execute(
                    SetPlaybackPositionUseCase.Params(
                        playbackPosition = params.playbackPosition(),
                    ),
                )
                params.onConnected()
            }.catch { Log.error(it) { it.message.toString() } }
            .map { }
}
