/*
 * Serializes player commands for views identified by a ViewId through one buffered channel and
 * keeps a registry of the playback engines created for those views. The public methods only
 * enqueue PlayerOperation values, and a single collector started in init runs them one at a time
 * on the injected scope, in the order they were sent. Engines enter the registry through
 * CreatePlayerEngine, so that operation must run before any later command for the same view id can
 * reach an engine. The registry's flow also drives observePlayerEnginesSessionStates, which
 * republishes every registered engine's state whenever the set of engines changes.
 */
package com.galratec.feature.dorvenia.ui

import com.dortano.core.common.ObservableSynchronizedMap
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.engine.EngineProvider
import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.QueueState
import com.dortano.player.models.Session
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import app.audio.Track
import app.playback.ViewIdProvider
import app.player2.StateHolder

/**
 * Implements DorveNiaPlayerRegistry; callers may invoke it from any thread because every command
 * is queued rather than run directly.
 */
class CollectionsPdpPlayerEnginesControllerImpl constructor(
    private val scope: CoroutineScope,
    private val playerEngineFactory: EngineProvider,
    private val playbackSourceMapper: InAppNotificationEvents,
    private val trailerAudioController: StateHolder,
    private val dispatcherProvider: DispatcherProvider,
) : DorveNiaPlayerRegistry {

    /**
     * Holds the engine for each view id; a later put for the same view id replaces the earlier
     * engine, and each change is seen by observePlayerEnginesSessionStates through asFlow.
     */
    private val engineRegistry = ObservableSynchronizedMap<ViewId, PlaybackLifecycle>()
    /**
     * With SUSPEND overflow, trySendBlocking blocks the calling thread while the buffer is full
     * instead of dropping the operation.
     */
    private val operationChannel = Channel<PlayerOperation>(
        capacity = Channel.BUFFERED,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    init {
        // The collector runs for as long as the scope is active, and no operations are processed
        // once that scope is cancelled.
        executeSuspendPlayerEngineOperations(operationChannel.receiveAsFlow()).launchIn(scope)
    }

    /**
     * Queues engine creation; the view id is read from the holder only when the operation is
     * processed, not at this call.
     */
    override fun setPlayerControllerHolder(playerControllerHolder: ViewIdProvider) {
        operationChannel.trySendBlocking(
            element = PlayerOperation.CreatePlayerEngine(playerControllerHolder)
        )
    }

    /**
     * The continuous flag is applied to the engine's session before play is called.
     */
    override fun startPlayback(viewId: ViewId, isContinuousPlayback: Boolean) {
        operationChannel.trySendBlocking(
            element = PlayerOperation.Start(viewId, isContinuousPlayback)
        )
    }

    override fun releasePlayer(viewId: ViewId) {
        operationChannel.trySendBlocking(
            element = PlayerOperation.ToggleMute(viewId)
        )
    }

    override fun pausePlayer(viewId: ViewId) {
        operationChannel.trySendBlocking(
            element = PlayerOperation.Pause(viewId)
        )
    }

    override fun resumePlayer(viewId: ViewId) {
        operationChannel.trySendBlocking(
            element = PlayerOperation.Resume(viewId)
        )
    }

    /**
     * The content id is mapped to a playback source only when the operation is processed, so an id
     * that cannot be mapped is dropped without any error.
     */
    override fun loadMedia(
        viewId: ViewId,
        id: String,
    ) {
        operationChannel.trySendBlocking(
            element = PlayerOperation.Queue(
                viewId = viewId, id =
                    id
            )
        )
    }

    /**
     * Operations for a view id are passed to the registry's withValue together with the engine
     * call; an unknown operation type cannot occur because the sealed interface makes the when
     * exhaustive.
     */
    private fun executeSuspendPlayerEngineOperations(source: Flow<PlayerOperation>): Flow<PlayerOperation> {
        return source
            .onEach {
                when (it) {
                    is PlayerOperation.CreatePlayerEngine -> {
                        val viewId = it.playerControllerHolder.getViewId()
                        // Each engine gets its own CoroutineScope with a fresh Job on the IO
                        // dispatcher rather than the injected scope. If the created engine is not
                        // a PlaybackLifecycle, the operation returns early and nothing is
                        // registered.
                        val engine = playerEngineFactory.createEngine(
                            scope = CoroutineScope(Job() + dispatcherProvider.io()),
                            stateHolder = trailerAudioController,
                        ) as? PlaybackLifecycle ?: return@onEach
                        // The engine is registered before attachHolder runs.
                        engineRegistry.put(viewId, engine)
                        engine.attachHolder(it.playerControllerHolder)
                    }

                    is PlayerOperation.Queue -> {
                        // Always requests autoplay; a null mapping result ends this operation.
                        val playbackSource = playbackSourceMapper.map(
                            contentId = it.id,
                            autoPlay = true
                        ) ?: return@onEach
                        engineRegistry.withValue(it.viewId) { engine ->
                            engine.load(playbackSource)
                        }
                    }

                    is PlayerOperation.Pause -> {
                        engineRegistry.withValue(it.viewId) { engine -> engine.pause() }
                    }

                    is PlayerOperation.Start -> {
                        // The session's playback type is set to Continuous before play(), so the
                        // engine starts with that type.
                        engineRegistry.withValue(it.viewId) { engine ->
                            if (it.isContinuousPlayback) engine.updateSession { session ->
                                session.copy(
                                    info = session.info.copy(playbackType = Session.Info.PlaybackType.Continuous)
                                )
                            }
                            engine.play()
                        }
                    }

                    is PlayerOperation.Stop -> {
                        engineRegistry.withValue(it.viewId) { engine -> engine.stop() }
                    }

                    is PlayerOperation.ToggleMute -> {
                        engineRegistry.withValue(it.viewId) { engine -> engine.toggleMute() }
                    }

                    is PlayerOperation.Resume -> {
                        engineRegistry.withValue(it.viewId) { engine -> engine.resume() }
                    }

                    is PlayerOperation.SetMediaTrack -> {
                        engineRegistry.withValue(it.viewId) { engine -> engine.selectMediaTrack(it.mediaTrack) }
                    }

                    is PlayerOperation.Restart -> {
                        engineRegistry.withValue(it.viewId) { engine ->
                            engine.restart { options ->
                                options.setStartPoint(PlayerEngine.RestartOptions.StartPoint.Beginning)
                            }
                        }
                    }

                    is PlayerOperation.Seek -> {
                        // Moves the engine to the item at index 0.
                        engineRegistry.withValue(it.viewId) { engine -> engine.skipToItem(0) }
                    }
                }
            }
    }

    /**
     * Combines the state flows of all registered [PlaybackLifecycle] engines into a single flow
     * of a map keyed by view id.
     */
    override fun observePlayerEnginesSessionStates(): Flow<Map<ViewId, QueueState>> {
        // flatMapLatest cancels the previous combination each time the registry changes and
        // rebuilds it from the new snapshot.
        return engineRegistry.asFlow().flatMapLatest { playerEngineMap ->
            val flows = playerEngineMap.values.map { it.getState().distinctUntilChanged() }
            // combine over an empty list would emit nothing, so an empty map is emitted
            // explicitly.
            if (flows.isEmpty()) return@flatMapLatest flowOf(emptyMap<ViewId, QueueState>())
            // States are paired with keys by position, which relies on keys and values of the same
            // snapshot iterating in the same order; for engines A and B emitting sA and sB, the
            // result is {A: sA, B: sB}.
            combine(flows) { states ->
                states
                    .mapIndexed { index, state -> playerEngineMap.keys.toList()[index] to state }
                    .toMap()
            }.distinctUntilChanged()
        }
    }

    /**
     * Operations that can be performed on the player engine.
     */
    private sealed interface PlayerOperation {
        /**
         * Carries the holder rather than a view id, because the id is read from the holder when
         * the engine is created.
         */
        data class CreatePlayerEngine(
            val playerControllerHolder: ViewIdProvider,
        ) : PlayerOperation

        data class Start(val viewId: ViewId, val isContinuousPlayback: Boolean) : PlayerOperation
        data class Stop(val viewId: ViewId) : PlayerOperation
        data class Restart(val viewId: ViewId) : PlayerOperation
        data class Seek(val viewId: ViewId) : PlayerOperation
        data class Queue(val viewId: ViewId, val id: String) : PlayerOperation
        data class ToggleMute(val viewId: ViewId) : PlayerOperation
        data class SetMediaTrack(val viewId: ViewId, val mediaTrack: Track) : PlayerOperation
        data class Resume(val viewId: ViewId) : PlayerOperation
        data class Pause(val viewId: ViewId) : PlayerOperation
    }
}
