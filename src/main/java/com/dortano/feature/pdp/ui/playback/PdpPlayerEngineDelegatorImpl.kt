/*
 * Wraps one player engine for the PDP trailer. createPlayerEngine builds the engine, stores it in
 * a state flow and attaches the view holder. Every control call reads the stored engine and does
 * nothing while none is stored. Observers follow the stored engine's queue state. Mute is handled
 * apart from the engine, by flipping the audio state holder that is also passed into the engine.
 */
package com.dortano.feature.pdp.ui.playback

import app.playback.EndAction
import app.playback.MuteState
import app.playback.Settings2
import app.playback.ViewIdProvider
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.engine.EngineProvider
import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.QueueState
import app.player2.StateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import app.channel.events.AssetId

internal class PdpPlayerEngineDelegatorImpl(
    private val playerEngineFactory: EngineProvider,
    private val trailerAudioController: StateHolder,
    private val dispatcherProvider: DispatcherProvider,
) : PdpPlayerEngineDelegator {

    /**
     * Holds the current engine and stays null until createPlayerEngine stores one. The release in
     * destroy does not clear it.
     */
    private var playerEngineState = MutableStateFlow<PlaybackLifecycle?>(null)

    override suspend fun createPlayerEngine(playerControllerHolder: ViewIdProvider) {
        // Each engine gets its own scope on the default dispatcher with a SupervisorJob, so one
        // failed child coroutine does not cancel the others.
        val playerEngine =
            playerEngineFactory.createEngine(
                CoroutineScope(SupervisorJob() + dispatcherProvider.default()),
                false,
                trailerAudioController,
                Settings2(EndAction.Release),
            )

        // An engine that is not a PlaybackLifecycle is neither stored nor attached to the holder.
        val playerLifecycle = (playerEngine as? PlaybackLifecycle) ?: return

        playerEngineState.emit(playerLifecycle)
        playerEngine.attachHolder(playerControllerHolder)
    }

    /**
     * filterNotNull holds observers until an engine exists, and flatMapLatest switches to the
     * newest engine's state if another one is created.
     */
    override fun observePlayerEngineState(): Flow<QueueState> =
        playerEngineState.filterNotNull().flatMapLatest { it.state }

    override suspend fun play() {
        playerEngineState.value?.skipToNext()
    }

    override suspend fun resume() {
        playerEngineState.value?.resumePlayback()
    }

    override suspend fun pause() {
        playerEngineState.value?.pause()
    }

    override suspend fun finish() {
        playerEngineState.value?.run {
            this.pausePlayback()
            reset()
        }
    }

    /**
     * stop restarts from the beginning, whereas reset keeps the current position.
     */
    override suspend fun stop() {
        playerEngineState.value?.restart {
            startPosition = PlayerEngine.RestartOptions.StartPosition.StartFromZero
        }
    }

    override suspend fun playTrailer(assetId: AssetId, trailerId: String) {
        val trailerPlaybackRequest =
            PdpSessionFactory.createTrailerPlaybackRequest(
                assetId = assetId,
                trailerId = trailerId,
            )
        playerEngineState.value?.load(trailerPlaybackRequest)
    }

    override suspend fun toggleMute() {
        val muted = trailerAudioController.state.value == MuteState.Muted
        trailerAudioController.setState(if (muted) MuteState.Unmuted else MuteState.Muted)
    }

    override suspend fun reset() {
        playerEngineState.value?.restart {
            startPosition = PlayerEngine.RestartOptions.StartPosition.KeepPosition
        }
    }

    override suspend fun destroy() {
        playerEngineState.value?.release()
    }
}
