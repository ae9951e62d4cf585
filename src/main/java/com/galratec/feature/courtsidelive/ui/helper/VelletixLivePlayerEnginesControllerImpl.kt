/*
 * Serialises player commands for live views and applies them to one player engine per view.
 * Callers pass commands to dispatch, which holds a mutex while it may first queue a stop for the
 * view showing the other camera and then puts each command into a buffered channel. A single
 * collector started in init takes the commands one at a time on the default dispatcher and sends
 * each to a handler chosen by its type. Handlers look up the view's engine in an observable
 * registry and branch on whether it is a playlist engine or a single-stream lifecycle engine.
 * CreatePlayerEngine registers engines, Release or clear removes them, and observeViewStates
 * exposes their combined queue states.
 */
package com.galratec.feature.courtsidelive.ui.helper

import features.FeatureFlag
import app.features.FeatureFlags
import app.playback.PlayerControllerHolder
import app.report.ErrorReport
import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource
import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand
import com.galratec.feature.courtsidelive.ui.playback.PlaybackItem
import com.dortano.core.common.ObservableSynchronizedMap
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.player.engine.EngineProvider
import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlayerEngineImpl
import com.dortano.player.engine.PlaylistEngine2
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import com.dortano.player.usecase.ObserveCoreExperienceUseCase
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Log

/**
 * Every command passes through the one channel and its single collector, so handlers never run at
 * the same time as each other. The registry and holder map are still synchronized because
 * dispatch, clear and observeViewStates reach them from other coroutines.
 */
internal class VelletixLivePlayerEnginesControllerImpl(
    private val playerEngineFactory: EngineProvider,
    private val velletixLiveAudioController: AudioStateController,
    private val accountWifiSettingsManager: AccountWifiSettings,
    internal val playbackSourceFactory: PlaybackSourceFactory,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val observeUserExperiencePrefetchStatus: ObserveCoreExperienceUseCase,
) : PlayerCommandDispatcher {
    /**
     * SupervisorJob stops a failure in one launched coroutine from cancelling the others in this
     * scope. The command collector and clear both run here, and clear cancels the scope when it
     * finishes.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())
    /**
     * Keyed by view. Its state flow drives observeViewStates, and getAndExecute runs a block with
     * the view's engine as receiver.
     */
    private val engineRegistry = ObservableSynchronizedMap<ViewId, PlayerEngine>()
    /**
     * Holders recorded when engines are created, keyed by view. Its key set is what
     * scheduleCounterpartStop searches for the other camera.
     */
    private val playerControllerHolders: MutableMap<ViewId, PlayerControllerHolder> =
        Collections.synchronizedMap(mutableMapOf())
    /**
     * Held for a whole dispatch call, so the commands of one call reach the channel back to back
     * with no other call's commands between them.
     */
    private val operationMutex = Mutex()
    /**
     * Buffered, so send suspends only once the buffer is full. The receiveAsFlow in init is its
     * only consumer.
     */
    private val operationChannel = Channel<PlayerCommand>(Channel.BUFFERED)

    /**
     * Starts the single collector at construction. flowOn runs the handlers on the default
     * dispatcher, and launchIn ties the collection to scope, so clear's cancel ends it.
     */
    init {
        operationChannel
            .receiveAsFlow()
            .executeSuspendPlayerEngineOperations()
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    /**
     * Handles each command in arrival order before re-emitting it. The data-warning flag lives in
     * this collection, so it carries over from one command to the next for as long as the
     * collector runs.
     */
    private fun Flow<PlayerCommand>.executeSuspendPlayerEngineOperations(): Flow<PlayerCommand> = flow {
        // Read once when collection starts: true when wifi-only playback is off. After that it
        // only changes to true, on AcknowledgeDataWarning.
        var hasAcknowledgedDataWarning = !accountWifiSettingsManager.wifiOnlyPlaybackFlow.value
        this@executeSuspendPlayerEngineOperations
            .onEach { op ->
                when (op) {
                    is PlayerCommand.CreatePlayerEngine -> handleCreatePlayerEngine(op)
                    is PlayerCommand.LifecycleCommand -> {
                        when (op) {
                            is PlayerCommand.LifecycleCommand.Activate -> handleActivate(op, hasAcknowledgedDataWarning)
                            // The dispatcher has no Deactivate command; Unknown has no view to act on.
                            is PlayerCommand.LifecycleCommand.Unknown -> Unit
                            is PlayerCommand.LifecycleCommand.Initialize -> handleInitialize(op)
                            is PlayerCommand.LifecycleCommand.Prepare -> handlePrepare(op)
                            is PlayerCommand.LifecycleCommand.Stop -> handleStop(op)
                        }
                    }
                    is PlayerCommand.Pause -> handlePause(op)
                    is RemoveViewCommand -> handleSinglePause(op)
                    is PrefetchCommand -> handlePrefetch(op)
                    is ResumeViewCommand -> handleSingleResume(op)
                    is RefreshViewCommand -> handleSingleSeekToLive(op)
                    is StartPlaybackCommand -> handleSingleStart(op, hasAcknowledgedDataWarning)
                    is ClearViewCommand -> handleSingleStop(op)
                    is PlayerCommand.Queue -> handleQueue(op)
                    is PlayerCommand.Release -> handleRelease(op)
                    is PlayerCommand.Restart -> handleRestart(op)
                    is PlayerCommand.Resume -> handleResume(op)
                    is PlayerCommand.AcknowledgeDataWarning -> {
                        // Set before the handler runs, so Activate and StartPlayback commands that
                        // arrive after this one pass true to their sessions.
                        hasAcknowledgedDataWarning = true
                        handleAcknowledgeDataWarning(op)
                    }
                    is PlayerCommand.SetMediaTrack -> handleSetMediaTrack(op)
                    is PlayerCommand.ChangeSubtitleOffset -> handleChangeSubtitleOffset(op)
                }
            }
            .collect { emit(it) }
    }

    internal suspend fun handleAcknowledgeDataWarning(op: PlayerCommand.AcknowledgeDataWarning) {
        // Three acknowledge steps run in a row on the engine for this view (single stream, playlist,
        // then the session itself); each looks it up again, so a missing engine makes all three no-ops.
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            AcknowledgeDataWarningMatcher()(engine)
        }
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            AcknowledgeDataWarningMatcherAlt()(engine)
        }
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            AcknowledgeDataWarningSession()(engine)
        }
    }

    internal suspend fun handleChangeSubtitleOffset(op: PlayerCommand.ChangeSubtitleOffset) {
        // Runs the offset handler built from the command, with the engine as its argument, for any
        // engine type.
        engineRegistry.getAndExecute(op.viewId) { SubtitleOffsetHandler(op)(this) }
    }

    internal suspend fun handleCreatePlayerEngine(op: PlayerCommand.CreatePlayerEngine) {
        val playerControllerHolder = op.playerControllerHolder
        val viewId = playerControllerHolder.viewId
        // The holder is kept in the map only when it is a PlayerControllerHolder. Any other holder
        // is still attached to the engine but is invisible to the counterpart lookup.
        if (playerControllerHolder is PlayerControllerHolder) {
            playerControllerHolders[viewId] = playerControllerHolder
        }
        // Each engine gets a fresh scope with its own SupervisorJob, not a child of this
        // controller's scope. The audio controller given with the command is used, and the
        // injected one is the fallback when it is null.
        val engine = playerEngineFactory.createEngine(
            coroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.default()),
            usePlaylist = op.usePlaylist,
            audioController = op.audioController ?: velletixLiveAudioController,
        )
        // Registering before attaching the holder means observers of the registry can see the
        // engine before its holder is attached. Creating twice for the same viewId resets the
        // earlier engine before its entry is replaced.
        engineRegistry.getAndExecute(viewId) { reset() }
        engineRegistry.put(viewId, engine)
        engine.attachHolder(playerControllerHolder)
    }

    /**
     * Playlist engines go through PauseHandler, and single-stream engines pause directly. The
     * playlist case is tested first, so an engine that is both takes the playlist path, and an
     * engine that is neither is left untouched.
     */
    internal suspend fun handlePause(op: PlayerCommand.Pause) {
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            when (engine) {
                is PlaylistEngine2 -> {
                    PauseHandler()(engine)
                }
                is PlaybackLifecycle -> {
                    engine.pausePlayback()
                }
            }
        }
    }

    internal suspend fun handleActivate(
        op: PlayerCommand.LifecycleCommand.Activate,
        hasAcknowledgedDataWarning: Boolean,
    ) {
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            when (engine) {
                is PlaylistEngine2 -> {
                    // The queued item's session is rebuilt with the current data-warning flag
                    // before the playlist activates the item at op.index.
                    engine.editQueuedItemSession(
                        newSessionBuilder = DataWarningSessionUpdate(hasAcknowledgedDataWarning),
                    )
                    engine.activatePlaylist(op.index)
                }
            }
        }
    }

    /**
     * Takes a bare view id rather than a command, and stops the playlist only on playlist engines.
     */
    internal suspend fun handleDeactivate(viewId: ViewId) {
        engineRegistry.getAndExecute(viewId) {
            val engine = this
            when (engine) {
                is PlaylistEngine2 -> {
                    engine.stopPlaylist()
                }
                is PlaybackLifecycle -> {
                    // Single-stream engines ignore deactivate commands.
                }
            }
        }
    }

    internal suspend fun handleInitialize(op: PlayerCommand.LifecycleCommand.Initialize) {
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            when (engine) {
                is PlaylistEngine2 -> {
                    engine.initializePlaylist()
                }
                is PlaybackLifecycle -> {
                    // Single-stream engines ignore initialize commands.
                }
            }
        }
    }

    internal suspend fun handlePrepare(op: PlayerCommand.LifecycleCommand.Prepare) {
        // Prepare is a no-op unless both the prefetch feature flag and the user's prefetch status
        // are on. The feature flag is checked first.
        if (!featureFlags.isEnabled(FeatureFlag.VelletixPrefetch)) return
        if (!isPrefetchEnabled()) return

        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            when (engine) {
                is PlaylistEngine2 -> {
                    engine.preparePlaylist(op.index)
                }
                is PlaybackLifecycle -> {
                    // Single-stream engines ignore prepare commands.
                }
            }
        }
    }

    internal suspend fun handleStop(op: PlayerCommand.LifecycleCommand.Stop) {
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            when (engine) {
                is PlaylistEngine2 -> {
                    // A playlist engine clears its whole playlist, while a single-stream engine
                    // just stops.
                    engine.clearPlaylist()
                }
                is PlaybackLifecycle -> {
                    engine.stop()
                }
            }
        }
    }

    internal suspend fun handleQueue(op: PlayerCommand.Queue) {
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            when (engine) {
                is PlaylistEngine2 -> {
                    // The full list of sources replaces the playlist. For example, ids [a, b] with
                    // content ids [x] give the sources (a, x) and (b, null).
                    engine.setPlaylist(op.playbackSources())
                }
                is PlaybackLifecycle -> {
                    // A single-stream engine loads the first source; an empty id list loads nothing.
                    val playbackSource = op.playbackSources().firstOrNull()
                    if (playbackSource != null) {
                        engine.load(playbackSource)
                    }
                }
            }
        }
    }

    internal suspend fun handleRelease(op: PlayerCommand.Release) {
        // Reads the engine directly and returns early when none is registered. reset runs before
        // removal, and the holder entry is removed along with the engine entry.
        val engine = engineRegistry.get(op.viewId) ?: return
        engine.reset()
        engineRegistry.remove(op.viewId)
        playerControllerHolders.remove(op.viewId)
    }

    internal suspend fun handleRestart(op: PlayerCommand.Restart) {
        // Unlike the other handlers, this one tests the single-stream case before the playlist
        // case. A single-stream restart pauses and then resumes. A playlist restart stops and then
        // reactivates from index 0. A missing engine is null, falls to the else branch and only
        // logs a warning.
        when (val engine = engineRegistry.get(op.viewId)) {
            is PlaybackLifecycle -> {
                with(engine) {
                    pausePlayback()
                    resumePlayback()
                }
            }
            is PlaylistEngine2 -> {
                engine.stopPlaylist()
                engine.activatePlaylist(0)
            }
            else -> {
                Log.warn(ErrorReport(), tag = "VelleTixLive") {
                    "CSL Engine: Cannot restart - player engine not found for ${op.viewId}"
                }
            }
        }
    }

    internal suspend fun handleResume(op: PlayerCommand.Resume) {
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            when (engine) {
                is PlaylistEngine2 -> {
                    // A playlist engine resumes with play(), and a single-stream one with
                    // resumePlayback().
                    engine.play()
                }
                is PlaybackLifecycle -> {
                    engine.resumePlayback()
                }
            }
        }
    }

    internal suspend fun handleSetMediaTrack(op: PlayerCommand.SetMediaTrack) {
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            // Track selection goes to any engine type, with no type check.
            engine.selectMediaTrack(op.mediaTrack)
        }
    }

    /**
     * Stops the view's engine outright for a RemoveViewCommand.
     */
    internal suspend fun handleSinglePause(op: RemoveViewCommand) {
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            engine.stop()
        }
    }

    internal suspend fun handlePrefetch(op: PrefetchCommand) {
        // Uses the same two gates as handlePrepare. When both pass, the continuation gets the
        // engine and the command.
        if (!featureFlags.isEnabled(FeatureFlag.VelletixPrefetch)) return
        if (!isPrefetchEnabled()) return

        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            HandleSinglePrefetchContinuation(engine, op)
        }
    }

    internal suspend fun handleSingleResume(op: ResumeViewCommand) {
        // Only single-stream engines resume here. The safe cast turns the call into a no-op for
        // any other engine.
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            (engine as? PlaybackLifecycle)?.resumePlayback()
        }
    }

    internal suspend fun handleSingleSeekToLive(op: RefreshViewCommand) {
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            // PlayerEngine has no seek-to-live; only the built implementation offers it.
            (engine as? PlayerEngineImpl)?.seekToLive()
        }
    }

    /**
     * Receives the flag as it stood when this command reached the collector. An acknowledgement
     * that arrived earlier counts, and one that arrives later does not.
     */
    internal suspend fun handleSingleStart(
        op: StartPlaybackCommand,
        hasAcknowledgedDataWarning: Boolean,
    ) {
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            // The session takes the data-warning state before playback resumes.
            HandleSingleStartContinuation(engine, hasAcknowledgedDataWarning)
        }
    }

    internal suspend fun handleSingleStop(op: ClearViewCommand) {
        engineRegistry.getAndExecute(op.viewId) {
            val engine = this
            // ClearViewCommand ends here, including those that scheduleCounterpartStop queues for
            // the other camera's view.
            engine.stop()
        }
    }

    // One source per provider variant id; a missing content id becomes null.
    private fun PlayerCommand.Queue.playbackSources() = providerVariantIds.mapIndexed { i, id ->
        playbackSourceFactory.createSource(
            providerVariantId = id,
            contentId = contentIds.getOrNull(i),
            videoExperience = videoExperience,
            contentType = contentType,
            userExperienceType = userExperienceType,
        )
    }

    /**
     * Reads the current value once per call rather than observing it, so each Prepare or Prefetch
     * sees the status at the moment it is handled.
     */
    private fun isPrefetchEnabled(): Boolean {
        return observeUserExperiencePrefetchStatus().value
    }

    // Starting one camera of a playback item stops the stream showing the other camera.
    private suspend fun scheduleCounterpartStop(op: PlayerCommand) {
        // Only start commands trigger the search.
        if (op !is StartPlaybackCommand) return

        // The view must be a PlaybackItem with a camera. MainEvent and Composite map to each
        // other, and any other camera returns without queuing anything.
        val playbackItem = op.viewId as? PlaybackItem ?: return
        val currentCamera = playbackItem.cameraSource ?: return
        val opposite = when (currentCamera) {
            CameraSource.MainEvent -> CameraSource.Composite
            CameraSource.Composite -> CameraSource.MainEvent
            else -> return
        }

        // Iterating the key set of a synchronized map needs the map's own lock, hence the
        // synchronized block. For example, starting a MainEvent item finds the first held view
        // whose camera is Composite.
        val counterpart = synchronized(playerControllerHolders) {
            playerControllerHolders.keys
                .firstOrNull { (it as? PlaybackItem)?.cameraSource == opposite }
        } ?: return

        // Sent while dispatch still holds the mutex, so this stop reaches the channel just before
        // the start command that caused it.
        operationChannel.send(ClearViewCommand(counterpart))
    }

    /**
     * Each time the set of registered engines changes, flatMapLatest drops the previous
     * combination and builds a new one over the current engines.
     */
    override fun observeViewStates(): Flow<Map<ViewId, QueueState>> {
        return engineRegistry
            .getState()
            .flatMapLatest { engines ->
                if (engines.isEmpty()) {
                    // An empty registry maps to a single empty map, so subscribers still receive a
                    // value.
                    flowOf(emptyMap())
                } else {
                    // combine emits only after every engine's state flow has emitted once, then
                    // emits the full map again on any change, for example {view1 to s1, view2 to
                    // s2}.
                    combine(
                        engines.map { (viewId, engine) ->
                            engine.state.map { state -> viewId to state }
                        },
                    ) { it.toMap() }
                }
            }
    }

    /**
     * Suspends while another dispatch holds the mutex or the channel buffer is full. The collector
     * does the handling later, so returning does not mean the commands have run.
     */
    override suspend fun dispatch(vararg ops: PlayerCommand) {
        operationMutex.withLock {
            ops.forEach { op ->
                scheduleCounterpartStop(op)
                operationChannel.send(op)
            }
        }
    }

    /**
     * Returns at once and runs the teardown in scope. Every engine is reset before both maps are
     * emptied, and the final cancel stops the command collector, so commands still buffered at
     * that point are never handled.
     */
    override fun clear() {
        scope.launch {
            engineRegistry.forEach { (_, engine) ->
                engine.reset()
            }
            engineRegistry.clear()
            playerControllerHolders.clear()
            scope.cancel()
        }
    }
}
