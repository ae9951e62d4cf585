package com.galratec.feature.courtsidelive.ui.helper

import features.FeatureFlag
import app.features.FeatureFlags
import app.playback.PlayerControllerHolder
import app.report.ErrorReport
import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource
import com.galratec.feature.courtsidelive.ui.helper.PlayerEnginesController.PlayerCommand
import com.galratec.feature.courtsidelive.ui.playback.PlaybackItem
import com.dortano.core.common.ObservableSynchronizedMap
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.player.engine.EngineProvider
import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import com.dortano.player.usecase.ObserveUserExperiencePrefetchStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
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

internal class VelletixLivePlayerEnginesControllerImpl(
    private val playerEngineFactory: EngineProvider,
    private val velletixLiveAudioController: AudioStateController,
    private val accountWifiSettingsManager: AccountWifiSettings,
    private val playbackSourceFactory: PlaybackSourceFactory,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val observeUserExperiencePrefetchStatus: ObserveUserExperiencePrefetchStatus,
) : PlayerEnginesController {
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())
    private val engineRegistry = ObservableSynchronizedMap<ViewId, PlayerEngine>()
    private val playerControllerHolders = mutableMapOf<ViewId, PlayerControllerHolder>()
    private val operationMutex = Mutex()
    private val operationChannel = Channel<PlayerCommand>(Channel.BUFFERED)

    /**
     * A single collector drains the channel, so commands run strictly one at a time in send order,
     * even though dispatch may be called from many coroutines. A handler that suspends for long
     * delays every later command.
     */
    init {
        operationChannel
            .receiveAsFlow()
            .executeSuspendPlayerEngineOperations()
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    private fun Flow<PlayerCommand>.executeSuspendPlayerEngineOperations(): Flow<PlayerCommand> = flow {
        // Read once when the pipeline starts: if wifi-only playback is off, no warning is needed
        // and the flag starts true. Later changes to that setting are not picked up here; only an
        // AcknowledgeDataWarning command flips it afterwards.
        var hasAcknowledgedDataWarning = !accountWifiSettingsManager.getWifiOnlyPlaybackFlow().value
        this@executeSuspendPlayerEngineOperations
            .onEach { op ->
                when (op) {
                    is PlayerCommand.CreatePlayerEngine -> handleCreatePlayerEngine(op)
                    is PlayerCommand.LifecycleCommand -> {
                        when (op) {
                            is PlayerCommand.LifecycleCommand.Activate -> handleActivate(op, hasAcknowledgedDataWarning)
                            is PlayerCommand.LifecycleCommand.Deactivate -> handleDeactivate(op)
                            is PlayerCommand.LifecycleCommand.Initialize -> handleInitialize(op)
                            is PlayerCommand.LifecycleCommand.Prepare -> handlePrepare(op)
                            is PlayerCommand.LifecycleCommand.Stop -> handleStop(op)
                        }
                    }
                    is PlayerCommand.Pause -> handlePause(op)
                    is SinglePauseCommand -> handleSinglePause(op)
                    is PrefetchCommand -> handlePrefetch(op)
                    is SingleResumeCommand -> handleSingleResume(op)
                    is SingleSeekToLiveCommand -> handleSingleSeekToLive(op)
                    is SingleStartCommand -> handleSingleStart(op, hasAcknowledgedDataWarning)
                    is SingleStopCommand -> handleSingleStop(op)
                    is PlayerCommand.Queue -> handleQueue(op)
                    is PlayerCommand.Release -> handleRelease(op)
                    is PlayerCommand.Restart -> handleRestart(op)
                    is PlayerCommand.Resume -> handleResume(op)
                    is PlayerCommand.AcknowledgeDataWarning -> {
                        // Set before the handler runs so every later Activate and SingleStart in
                        // the same stream sees the acknowledgement. It never goes back to false
                        // for the life of this controller.
                        hasAcknowledgedDataWarning = true
                        handleAcknowledgeDataWarning(op)
                    }
                    is PlayerCommand.SetMediaTrack -> handleSetMediaTrack(op)
                    is PlayerCommand.ChangeSubtitleOffset -> handleChangeSubtitleOffset(op)
                }
            }
            .collect { emit(it) }
    }

    private suspend fun handleAcknowledgeDataWarning(op: PlayerCommand.AcknowledgeDataWarning) {
        // The same accept call is issued three times in a row on the engine for this view; each
        // call looks it up again, so a missing engine makes all three calls no-ops.
        engineRegistry.getAndExecute(op.viewId) { engine ->
            engine.acceptDataWarning()
        }
        engineRegistry.getAndExecute(op.viewId) { engine ->
            engine.acceptDataWarning()
        }
        engineRegistry.getAndExecute(op.viewId) { engine ->
            engine.acceptDataWarning()
        }
    }

    private suspend fun handleChangeSubtitleOffset(op: PlayerCommand.ChangeSubtitleOffset) {
        engineRegistry.getAndExecute(op.viewId) { engine -> engine.changeSubtitleOffset(op.offsetMs) }
    }

    private suspend fun handleCreatePlayerEngine(op: PlayerCommand.CreatePlayerEngine) {
        val playerControllerHolder = op.playerControllerHolder
        val viewId = playerControllerHolder.viewId
        // Only real PlayerControllerHolder instances are kept, and that map is what the
        // counterpart lookup searches.
        if (playerControllerHolder is PlayerControllerHolder) {
            playerControllerHolders[viewId] = playerControllerHolder
        }
        // Each engine gets its own supervised scope, so a failure inside one engine's work does
        // not cancel the others or this controller's scope.
        val engine = playerEngineFactory.createEngine(
            lifecycleScope = CoroutineScope(SupervisorJob() + dispatcherProvider.default()),
            usePlaylist = op.usePlaylist,
            audioController = op.audioController ?: velletixLiveAudioController,
        )
        // Registering before attaching the holder means observers of the registry can see the
        // engine before its holder is attached. Creating twice for the same viewId replaces the
        // earlier entry without resetting it.
        engineRegistry[viewId] = engine
        engine.attachHolder(playerControllerHolder)
    }

    private suspend fun handlePause(op: PlayerCommand.Pause) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            when (engine) {
                is PlaylistEngine -> {
                    engine.pausePlaylist(automatic = true)
                }
                is PlaybackLifecycle -> {
                    engine.pausePlayback()
                }
            }
        }
    }

    private suspend fun handleActivate(
        op: PlayerCommand.LifecycleCommand.Activate,
        hasAcknowledgedDataWarning: Boolean,
    ) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            when (engine) {
                is PlaylistEngine -> {
                    engine.activateItem(
                        op.playbackItem,
                        op.lifecycleState,
                        hasAcknowledgedDataWarning = hasAcknowledgedDataWarning,
                        originator = op.originator,
                    )
                }
            }
        }
    }

    private suspend fun handleDeactivate(op: PlayerCommand.LifecycleCommand.Deactivate) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            when (engine) {
                is PlaylistEngine -> {
                    engine.deactivatePlaylist()
                }
                is PlaybackLifecycle -> {
                    // Single-stream engines ignore deactivate commands.
                }
            }
        }
    }

    private suspend fun handleInitialize(op: PlayerCommand.LifecycleCommand.Initialize) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            when (engine) {
                is PlaylistEngine -> {
                    engine.initializePlaylist()
                }
                is PlaybackLifecycle -> {
                    // Single-stream engines ignore initialize commands.
                }
            }
        }
    }

    private suspend fun handlePrepare(op: PlayerCommand.LifecycleCommand.Prepare) {
        // Both the feature flag and the user's prefetch preference must be on; otherwise prepare
        // is dropped silently for every engine type.
        if (!featureFlags.isEnabled(FeatureFlag.VelletixPrefetch)) return
        if (!isPrefetchEnabled()) return

        engineRegistry.getAndExecute(op.viewId) { engine ->
            when (engine) {
                is PlaylistEngine -> {
                    engine.prepareItem(
                        op.playbackItem,
                        op.url,
                        originator = op.originator,
                    )
                }
                is PlaybackLifecycle -> {
                    // Single-stream engines ignore prepare commands.
                }
            }
        }
    }

    private suspend fun handleStop(op: PlayerCommand.LifecycleCommand.Stop) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            when (engine) {
                is PlaylistEngine -> {
                    engine.stopPlaylist()
                }
                is PlaybackLifecycle -> {
                    engine.stopPlayback()
                }
            }
        }
    }

    private suspend fun handleQueue(op: PlayerCommand.Queue) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            when (engine) {
                is PlaylistEngine -> {
                    engine.queueItem(op.playbackItem, isDynamic = !op.static)
                }
                is PlaybackLifecycle -> {
                    // Items that cannot be turned into a playback source are skipped without any
                    // error. immediate = false queues the source rather than switching to it now.
                    val playbackSource = with(playbackSourceFactory) {
                        op.playbackItem.asPlaybackSource
                    }
                    if (playbackSource != null) {
                        engine.activatePlayback(
                            source = playbackSource,
                            immediate = false,
                        )
                    }
                }
            }
        }
    }

    private suspend fun handleRelease(op: PlayerCommand.Release) {
        // Releasing an unknown view is a no-op. The engine is reset before it leaves the registry,
        // so observers still see its state while the reset runs.
        val engine = engineRegistry.get(op.viewId) ?: return
        engine.reset()
        engineRegistry.remove(op.viewId)
        playerControllerHolders.remove(op.viewId)
    }

    private suspend fun handleRestart(op: PlayerCommand.Restart) {
        // Restart looks the engine up directly so a missing engine can be logged instead of
        // skipped in silence.
        when (val engine = engineRegistry.get(op.viewId)) {
            is PlaybackLifecycle -> {
                with(engine) {
                    pausePlayback()
                    resumePlayback()
                }
            }
            is PlaylistEngine -> {
                // Stopping and then activating index 0 restarts the playlist from its first item,
                // not from the current one.
                engine.stopPlaylist()
                engine.activatePlaylist(0)
            }
            else -> {
                Log.w(ErrorReport(), tag = "VelleTixLive") {
                    "CSL Engine: Cannot restart - player engine not found for ${op.viewId}"
                }
            }
        }
    }

    private suspend fun handleResume(op: PlayerCommand.Resume) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            when (engine) {
                is PlaylistEngine -> {
                    engine.resumePlaylist()
                }
                is PlaybackLifecycle -> {
                    engine.resumePlayback()
                }
            }
        }
    }

    private suspend fun handleSetMediaTrack(op: PlayerCommand.SetMediaTrack) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            engine.setMediaTrack(op.mediaTrackId)
        }
    }

    private suspend fun handleSinglePause(op: SinglePauseCommand) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            engine.stopPlayback()
        }
    }

    private suspend fun handlePrefetch(op: PrefetchCommand) {
        if (!featureFlags.isEnabled(FeatureFlag.VelletixPrefetch)) return
        if (!isPrefetchEnabled()) return

        engineRegistry.getAndExecute(op.viewId) { engine ->
            engine.prefetch(op.url)
        }
    }

    private suspend fun handleSingleResume(op: SingleResumeCommand) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            engine.resumePlayback()
        }
    }

    private suspend fun handleSingleSeekToLive(op: SingleSeekToLiveCommand) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            engine.seekToLive()
        }
    }

    private suspend fun handleSingleStart(
        op: SingleStartCommand,
        hasAcknowledgedDataWarning: Boolean,
    ) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            when {
                // Once the warning is acknowledged the stream resumes at once; until then the
                // engine is only prepared and told that the warning is still pending.
                hasAcknowledgedDataWarning -> engine.resumePlayback()
                else -> engine.prepare(hasAcknowledgedDataWarning)
            }
        }
    }

    private suspend fun handleSingleStop(op: SingleStopCommand) {
        engineRegistry.getAndExecute(op.viewId) { engine ->
            engine.stopPlayback()
        }
    }

    private fun isPrefetchEnabled(): Boolean {
        return observeUserExperiencePrefetchStatus().value
    }

    // Starting one camera of a playback item stops the stream showing the other camera.
    private suspend fun scheduleCounterpartStop(op: PlayerCommand) {
        if (op !is SingleStartCommand) return

        val playbackItem = op.viewId as? PlaybackItem ?: return
        val currentCamera = playbackItem.cameraSource ?: return
        val opposite = when (currentCamera) {
            CameraSource.MainEvent -> CameraSource.Composite
            CameraSource.Composite -> CameraSource.MainEvent
            else -> return
        }

        // The lookup covers only views whose holder was stored on create, so an engine registered
        // without a PlayerControllerHolder is never chosen as a counterpart. If several views
        // match, only the first found is stopped.
        val counterpart = playerControllerHolders.keys
            .firstOrNull { (it as? PlaybackItem)?.cameraSource == opposite }
            ?: return

        operationChannel.send(SingleStopCommand(counterpart))
    }

    /**
     * The result follows the current set of engines: each registry change drops the old
     * combination and builds a new one. An empty registry emits an empty map right away, because
     * combine over no flows would never emit.
     */
    override fun observeViewStates(): Flow<Map<ViewId, QueueState>> {
        return engineRegistry
            .getState()
            .flatMapLatest { engines ->
                if (engines.isEmpty()) {
                    flowOf(emptyMap())
                } else {
                    combine(
                        engines.map { (viewId, engine) ->
                            engine.queueState.map { state -> viewId to state }
                        },
                    ) { it.toMap() }
                }
            }
    }

    override suspend fun dispatch(ops: Array<out PlayerCommand>) {
        // Holding the mutex across the whole batch keeps one dispatch call's commands contiguous
        // in the channel, so two concurrent callers never interleave their sequences. Each
        // counterpart stop is sent before the command that triggered it, so the old camera stops
        // before the new one starts.
        operationMutex.withLock {
            ops.forEach { op ->
                scheduleCounterpartStop(op)
                operationChannel.send(op)
            }
        }
    }

    override fun clear() {
        // Teardown runs on the controller's own scope and ends by cancelling it, so any command
        // still buffered in the channel is dropped. dispatch after clear() can suspend forever
        // once the buffer fills, since nothing drains it any more.
        scope.launch {
            engineRegistry.forEach { _, engine ->
                engine.reset()
            }
            engineRegistry.clear()
            playerControllerHolders.clear()
            scope.cancel()
        }
    }
}
