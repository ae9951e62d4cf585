/*
 * Queues player operations for browse tiles and applies them one at a time to a player engine kept
 * for each surface. execute sends operations into a buffered channel, and a collector started in
 * init takes them in order on the default dispatcher and branches on the operation's type.
 * AttachHolder is the only place an engine is created and stored, so other operations for a
 * surface act on the engine stored by an earlier attach. The surface-to-engine map is written by
 * that collector and read by observeStates, which turns each change of the map into one combined
 * map of every engine's queue state.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.core.common.ObservableSynchronizedMap
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.ui.player.PlaybackSourceLoader.ExtraOptions
import com.dortano.feature.browse.ui.player.PlayerOperation.AttachHolder
import com.dortano.feature.browse.ui.player.PlayerOperation.CommandOperation
import com.dortano.feature.browse.ui.player.PlayerOperation.EngineOperation.FilterEntries
import com.dortano.feature.browse.ui.player.PlayerOperation.EngineOperation.OfType
import com.dortano.feature.browse.ui.player.PlayerOperation.EngineOperation.Pause
import com.dortano.feature.browse.ui.player.PlayerOperation.EngineOperation.Release
import com.dortano.feature.browse.ui.player.PlayerOperation.ForEachEngine
import com.dortano.feature.browse.ui.player.PlayerOperation.LoadSource
import com.dortano.feature.browse.ui.player.PlayerOperation.MediaOperation.Fifth
import com.dortano.feature.browse.ui.player.PlayerOperation.MediaOperation.Fourth
import com.dortano.feature.browse.ui.player.PlayerOperation.MediaOperation.Media
import com.dortano.feature.browse.ui.player.PlayerOperation.MediaOperation.MediaOne
import com.dortano.feature.browse.ui.player.PlayerOperation.MediaOperation.Sixth
import com.dortano.feature.browse.ui.player.PlayerOperation.Mute
import com.dortano.feature.browse.ui.player.PlayerOperation.Play
import com.dortano.feature.browse.ui.player.PlayerOperation.Reset
import com.dortano.feature.browse.ui.player.PlayerOperation.Stop
import com.dortano.feature.browse.ui.player.PlayerOperation.ValueOperation
import com.dortano.player.controllers.AudioController
import com.dortano.player.engine.EngineProvider
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.QueueState
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import com.dortano.ui.collections.player.PlayerSurfaceInfo.TrailerSurfaceInfo
import com.dortano.ui.collections.player.PlayerSurfaceInfo.VerticalPlaylist
import app.provider.Provider2
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.playback.AfterDuration
import app.playback.EndAction
import app.playback.Settings2
import browse.ui.components.VolumeController
import app.player2.StateHolder

@Suppress("Detekt.LongMethod")
internal class BrowseTilePlaybackControllerImpl(
    private val scope: CoroutineScope,
    private val configs: Provider2,
    private val playerEngineFactory: EngineProvider,
    private val tilePlaybackHandler: PlaybackSourceLoader,
    private val trailerAudioController: StateHolder,
    private val verticalPlaylistTileAudioController: VolumeController,
    private val dispatcherProvider: DispatcherProvider,
) : PlaybackController {

    /**
     * Engines keyed by surface; entries are added only on AttachHolder and removed only on Reset,
     * and its observable state drives observeStates.
     */
    private val surfaceStates = ObservableSynchronizedMap<PlayerSurfaceInfo, PlayerEngine>()
    /**
     * With SUSPEND overflow, a full buffer makes send wait instead of dropping an operation.
     */
    private val operationChannel = Channel<PlayerOperation>(Channel.BUFFERED, BufferOverflow.SUSPEND)
    private val operationMutex = Mutex()

    /**
     * Collection starts at construction and lasts as long as the given scope; flowOn moves the
     * engine work onto the default dispatcher, away from the caller of execute.
     */
    init {
        executeSuspendPlayerEngineOperations(operationChannel.receiveAsFlow())
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    /**
     * Picks the audio controller by surface subtype, so trailer tiles and vertical playlist tiles
     * keep separate audio state.
     */
    private fun selectController(surface: PlayerSurfaceInfo): AudioController = when (surface) {
        is TrailerSurfaceInfo -> trailerAudioController
        is VerticalPlaylist -> verticalPlaylistTileAudioController
    }

    /**
     * Trailers release their engine when playback ends, while vertical playlist tiles end after a
     * configured time, for example 15 configured seconds becomes a 15-second AfterDuration.
     */
    private fun selectPlaybackRequirement(surface: PlayerSurfaceInfo): Settings2 = when (surface) {
        is TrailerSurfaceInfo -> Settings2(
            endAction = EndAction.ReleaseEndAction,
        )
        is VerticalPlaylist -> Settings2(
            endAction = AfterDuration(
                duration = with(Duration) {
                    // Config is read each time an engine is created, so a changed value only
                    // affects engines created afterwards.
                    configs.get().verticalPlaylist.playbackDurationSeconds.toDuration(DurationUnit.SECONDS)
                },
            ),
        )
    }

    /**
     * onEach handles each operation fully, including suspending calls such as loading a source,
     * before the next one is taken from the channel.
     */
    private fun executeSuspendPlayerEngineOperations(flow: Flow<PlayerOperation>): Flow<PlayerOperation> = flow
        .onEach { operation ->
            when (operation) {
                is AttachHolder -> {
                    // A holder whose view id is not a PlayerSurfaceInfo is ignored, and no engine
                    // is created for it.
                    val surface = operation.holder.getViewId() as? PlayerSurfaceInfo ?: return@onEach
                    // Each engine gets its own scope with a SupervisorJob, so a failing child in
                    // one engine does not cancel the controller's scope; surface protection is
                    // turned on only for vertical playlist tiles.
                    val playerEngine = playerEngineFactory.createEngine(
                        scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default()),
                        applySurfaceProtection = surface is VerticalPlaylist,
                        audioController = selectController(surface),
                        requirement = selectPlaybackRequirement(surface),
                    )
                    // A second attach for the same surface replaces the stored engine; the earlier
                    // engine is released before it is replaced.
                    surfaceStates.getAndExecute(surface) { it.release() }
                    surfaceStates.put(surface, playerEngine)
                    // The holder is attached only after the new engine is stored, so operations
                    // that follow find it in the map.
                    playerEngine.attachHolder(operation.holder)
                }
                is LoadSource -> {
                    // The source is loaded before the engine is looked up, and the three option
                    // flags are copied unchanged into ExtraOptions.
                    val playbackSource = tilePlaybackHandler.loadPlaybackSource(
                        title = operation.surface,
                        options = ExtraOptions(
                            isPlayPositionUpdaterEnabled = operation.options.isPlayPositionUpdaterEnabled,
                            isMilestoneTrackerEnabled = operation.options.isMilestoneTrackerEnabled,
                            isAgeConsentEnabled = operation.options.isAgeConsentEnabled,
                        ),
                    )
                    surfaceStates.getAndExecute(operation.surface) { it.load(playbackSource) }
                }
                is Stop -> surfaceStates.getAndExecute(operation.surface) { it.stop() }
                is Play -> surfaceStates.getAndExecute(operation.surface) { it.play() }
                is ValueOperation -> surfaceStates.getAndExecute(operation.surface) { it.applyValue(operation) }
                is CommandOperation -> surfaceStates.getAndExecute(operation.surface) { it.applyCommand(operation) }
                is Mute -> surfaceStates.getAndExecute(operation.surface) { it.mute() }
                is ForEachEngine -> {
                    // Two passes over every stored engine: all are paused first, then all are
                    // muted.
                    surfaceStates
                        .forEach { _, engine -> engine.pause() }
                    surfaceStates
                        .forEach { _, engine -> engine.mute() }
                }
                is Reset -> {
                    surfaceStates
                        .getAndExecute(operation.surface) { it.reset() }
                    // After the reset the entry is dropped, so observeStates re-emits without this
                    // surface; Release, by contrast, leaves its entry in the map.
                    surfaceStates.remove(operation.surface)
                }
                is Release -> surfaceStates
                    .getAndExecute(operation.surface) { it.release() }
                is FilterEntries -> {
                    // The filter is applied to every engine before any of them is told to play.
                    surfaceStates
                        .forEach { _, engine -> engine.applyFilter(operation) }
                    surfaceStates
                        .forEach { _, engine -> engine.play() }
                }
                is Pause -> surfaceStates
                    .getAndExecute(operation.surface) { it.pause() }
                is OfType -> surfaceStates
                    .getAndExecute(operation.surface) { it.resume() }
                is Media -> surfaceStates
                    .getAndExecute(operation.surface) { it.showMedia() }
                is MediaOne -> {
                    // The target surface hides its media first, then all other engines are asked
                    // to show media.
                    surfaceStates
                        .getAndExecute(operation.surface) { it.hideMedia() }
                    // Every other stored surface is compared by equality with the target and shows
                    // its media.
                    surfaceStates
                        .forEach { surface, engine -> if (surface != operation.surface) engine.showMedia() }
                }
                is Fourth -> surfaceStates
                    .getAndExecute(operation.surface) { it.seekToStart() }
                is Fifth -> surfaceStates
                    .getAndExecute(operation.surface) { it.enableAudio() }
                is Sixth -> surfaceStates
                    .getAndExecute(operation.surface) { it.disableAudio() }
            }
        }

    /**
     * The lock is taken per operation, not for the whole array, so one call's operations keep
     * their order but may interleave with those of a concurrent call.
     */
    override suspend fun execute(op: Array<PlayerOperation>) {
        op.forEach { operation ->
            // One sender at a time, so the operations reach the channel in order.
            operationMutex.withLock {
                // Suspends while the channel buffer is full, keeping the lock until the operation
                // is queued.
                operationChannel.send(operation)
            }
        }
    }

    /**
     * flatMapLatest drops the previous combined flow whenever the engine map changes and rebuilds
     * it from the new entries.
     */
    override fun observeStates(): Flow<Map<PlayerSurfaceInfo, QueueState>> = surfaceStates.getState()
        .flatMapLatest { engines ->
            if (engines.isEmpty()) {
                // An empty map is emitted directly, because combining an empty list of flows would
                // emit nothing.
                flowOf(emptyMap())
            } else {
                // Each engine's queue state is paired with its surface; with surfaces A and B, the
                // result is a map holding both, emitted only once both engines have produced a
                // first state and again on each later change.
                combine(engines.map { (surface, engine) -> engine.queueState.map { surface to it } }) { it.toMap() }
            }
        }
}
