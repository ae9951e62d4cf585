/*
 * Serialises player commands onto one background coroutine and forwards them to the current
 * playback engine. Each public method wraps its arguments in a PlayerEngineAction and sends it to
 * a buffered channel. The collector started in init handles these actions one at a time, in send
 * order, against the engine held in playerEngineState. An engine exists only after
 * setPlayerControllerHolder's action has been handled, so commands handled before then do nothing.
 * getPlayerState exposes the current engine's queue state and follows each replacement engine.
 */
package com.galratec.player.ui.mainv2

import app.playback.EndAction
import app.playback.Settings
import app.playback.ViewIdProvider
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.engine.EngineProvider
import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.QueueState
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.galratec.player.ui.mainv2.PlayerEngine as PlayerEngineController
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

class PlayerEngineControllerImpl(
    private val playerEngineFactory: EngineProvider,
    private val mainPlayerAudioController: MainPlayerControls,
    dispatcherProvider: DispatcherProvider
) : PlayerEngineController {

    /**
     * Holds the engine that commands act on. It is null until the first CreatePlayerEngine
     * succeeds, and every handler reaches it with ?., so while it is null each command is a no-op.
     */
    private val playerEngineState = MutableStateFlow<PlaybackLifecycle?>(null)

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the other children. This
     * includes children of engines, which are created with this scope.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + dispatcherProvider.default()
    )

    /**
     * When the buffer is full, trySendBlocking blocks the caller's thread until the collector
     * frees space.
     */
    private val actions = Channel<PlayerEngineAction>(Channel.BUFFERED)

    init {
        // There is only one collector, so actions never run concurrently: each handler finishes
        // before the next action is received.
        executeSuspendPlayerEngineOperations(
            source = actions.receiveAsFlow()
        ).launchIn(scope)
    }

    private fun executeSuspendPlayerEngineOperations(
        source: Flow<PlayerEngineAction>
    ): Flow<PlayerEngineAction> = source.onEach { action ->
        when (action) {

            is PlayerEngineAction.CreatePlayerEngine -> {
                // Any previous engine is paused and reset before a replacement is built.
                playerEngineState.value?.pausePlayback()
                playerEngineState.value?.reset()

                val engine = playerEngineFactory.createEngine(
                    coroutineScope = scope,
                    audioController = mainPlayerAudioController,
                    settings = Settings(
                        playbackEndRule = EndAction.Release,
                        withMarkers = true
                    )
                )

                // A result that is not a PlaybackLifecycle is dropped, and playerEngineState keeps
                // the previous, already reset, engine.
                if (engine !is PlaybackLifecycle) return@onEach
                // Publishing the engine here makes getPlayerState switch to this engine's state
                // flow.
                playerEngineState.value = engine

                engine.attachHolder(action.playerControllerHolder)
            }

            is PlayerEngineAction.Queue -> {
                playerEngineState.value?.load(action.playbackSource)
            }

            is PlayerEngineAction.Start -> {
                // When continuous playback is requested, the queued item's session is rewritten
                // before resuming. When it is false, the session is left unchanged.
                if (action.isContinuousPlayback) {
                    playerEngineState.value?.editQueuedItemSession(
                        newSessionBuilder = { it.copySessionContinuous() }
                    )
                }
                playerEngineState.value?.resumePlayback()
            }

            is PlayerEngineAction.Restart -> {
                // The lambda runs applyRestore with the engine's RestartOptions as receiver,
                // passing in this Restart action.
                playerEngineState.value?.restart(
                    overrideRestartOptions = { applyRestore(action) }
                )
            }

            is PlayerEngineAction.Stop -> {
                playerEngineState.value?.pausePlayback()
            }

            is PlayerEngineAction.Resume -> {
                playerEngineState.value?.skipToNext()
            }

            is PlayerEngineAction.Pause -> {
                playerEngineState.value?.pause()
            }

            is PlayerEngineAction.ToggleMute -> {
                playerEngineState.value?.toggleMuteState(unmutedVolume = action.unmutedValue)
            }

            is PlayerEngineAction.SetVolume -> {
                playerEngineState.value?.setVolume(volumeLevel = action.volume)
            }

            is PlayerEngineAction.SeekTo -> {
                playerEngineState.value?.seekTo(
                    duration = action.duration
                )
            }

            is PlayerEngineAction.Clear -> {
                playerEngineState.value?.pausePlayback()
                playerEngineState.value?.reset()
                // Cancelling scope also ends the collector launched in init, so no action sent
                // after Clear is handled by this instance.
                scope.cancel()
            }

            is PlayerEngineAction.GetThumbnail -> {
                playerEngineState.value?.setDuration(action.position.inWholeMilliseconds)
            }
        }
    }

    /**
     * Returns a copy marked as a continuous start. When options exist, their thumbnail
     * configuration is replaced with a warm one; null options stay null.
     */
    private fun Session.copySessionContinuous(): Session {
        val data = this.info
        val options = this.options
        return this.copy(
            info = data.copy(
                videoInitiate = Session.Info.VideoInitiate.Continuous
            ),
            options = options?.copy(
                thumbnailConfiguration = Session.Options.ThumbnailConfiguration(
                    warm = true
                )
            )
        )
    }

    private fun PlayerEngine.RestartOptions.applyRestore(action: PlayerEngineAction) {
        // The cast holds because the Restart branch is this function's only caller.
        startPosition = (action as PlayerEngineAction.Restart).restoreType
    }


    /**
     * There is one case per command. Cases that carry no data are data objects.
     */
    private sealed interface PlayerEngineAction {
        data class CreatePlayerEngine(val playerControllerHolder: ViewIdProvider) : PlayerEngineAction
        data class Queue(val playbackSource: PlaybackSource) : PlayerEngineAction

        data class Restart(
            val restoreType: PlayerEngine.RestartOptions.StartPosition
        ) : PlayerEngineAction
        data class Start(val isContinuousPlayback: Boolean) : PlayerEngineAction
        data object Stop : PlayerEngineAction
        data object Resume : PlayerEngineAction
        data object Pause : PlayerEngineAction
        data class ToggleMute(val unmutedValue: Float?) : PlayerEngineAction
        data class SetVolume(val volume: Float) : PlayerEngineAction
        data class SeekTo(val duration: Duration) : PlayerEngineAction
        data object Clear : PlayerEngineAction
        data class GetThumbnail(
            val position: Duration,
        ) : PlayerEngineAction
    }

    // Passes on only the engines that are not null.
    private class PlayerEngineStateFlow(
        private val source: Flow<PlaybackLifecycle?>
    ) : Flow<PlaybackLifecycle> {

        override suspend fun collect(
            collector: FlowCollector<PlaybackLifecycle>
        ) {
            source.collect(PlayerEngineStateFilterCollector(collector))
        }

        private class PlayerEngineStateFilterCollector(
            private val downstream: FlowCollector<PlaybackLifecycle>
        ) : FlowCollector<PlaybackLifecycle?> {

            /**
             * Nulls, such as the initial state before any engine exists, are dropped. Downstream
             * therefore first receives a value once an engine is published.
             */
            override suspend fun emit(value: PlaybackLifecycle?) {
                if (value != null) downstream.emit(value)
            }
        }
    }

    override fun setVolume(volume: Float) {
        // Like the other command methods, this only enqueues the action; the volume is applied
        // later, on the scope's dispatcher.
        actions.trySendBlocking(PlayerEngineAction.SetVolume(volume = volume))
    }

    /**
     * flatMapLatest stops collecting the old engine's state as soon as a new engine is published.
     * distinctUntilChanged then drops equal consecutive states, even across an engine switch.
     */
    override fun getPlayerState(): Flow<QueueState> = PlayerEngineStateFlow(
        source = playerEngineState
    ).flatMapLatest {
        it.state
    }.distinctUntilChanged()

    override fun seekTo(position: Duration) {
        actions.trySendBlocking(
            PlayerEngineAction.GetThumbnail(
                position = position,
            )
        )
    }

    override fun clear() {
        actions.trySendBlocking(PlayerEngineAction.Clear)
    }

    /**
     * Every call builds a fresh engine and replaces any current one.
     */
    override fun setPlayerControllerHolder(playerControllerHolder: ViewIdProvider) {
        actions.trySendBlocking(PlayerEngineAction.CreatePlayerEngine(playerControllerHolder))
    }

    /**
     * If no engine exists when this is handled, the Queue handler finds null and the source is
     * dropped.
     */
    override fun load(source: PlaybackSource) {
        actions.trySendBlocking(PlayerEngineAction.Queue(source))
    }

    override fun setContinuousPlayback(isContinuousPlayback: Boolean) {
        actions.trySendBlocking(PlayerEngineAction.Start(isContinuousPlayback))
    }

    /**
     * A null unmutedValue is passed through unchanged to toggleMuteState.
     */
    override fun setUnmutedVolume(unmutedValue: Float?) {
        actions.trySendBlocking(PlayerEngineAction.ToggleMute(unmutedValue))
    }

    override fun setMediaDuration(duration: Duration) {
        actions.trySendBlocking(PlayerEngineAction.SeekTo(duration))
    }

    override fun pause() {
        actions.trySendBlocking(PlayerEngineAction.Pause)
    }

    override fun resume() {
        actions.trySendBlocking(PlayerEngineAction.Resume)
    }

    override fun stop() {
        actions.trySendBlocking(PlayerEngineAction.Stop)
    }
}
