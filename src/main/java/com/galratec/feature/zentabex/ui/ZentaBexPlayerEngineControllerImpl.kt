package com.galratec.feature.zentabex.ui

import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lazyload.LazyItem
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.player.engine.EngineProvider
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlayerEngine.RestartOptions.StartPosition
import com.dortano.player.engine.PlaylistEngine2
import com.dortano.player.engine.TemplateType
import com.dortano.player.engine.sessionStatusOf
import com.dortano.player.models.Session
import app.feed.CollectionProvider
import app.feed.FeedPosition
import app.feed.PlaybackSourceFactory
import app.audio.Track
import app.playback.OnEnd
import app.playback.SessionState
import app.playback.Settings2
import app.playback.ViewIdProvider
import result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Instrumented
internal class ZentaBexPlayerEngineControllerImpl(
    private val playerEngineFactory: EngineProvider,
    private val zentaBexCollectionProvider: CollectionProvider,
    private val playbackSourceFactory: PlaybackSourceFactory,
    private val audioController: MuteStateController,
    private val accountWifiSettingsManager: AccountWifiSettings,
    private val dispatcherProvider: DispatcherProvider,
) : ZentaBexPlayer {
    private var job: Job? = null

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())
    private val mutex = Mutex()
    private val trackedIndices: MutableSet<Int> = mutableSetOf()
    private var engineScope: CoroutineScope? = null
    private var currentEngine: PlayerEngine? = null

    /**
     * Operations dispatched before playback starts wait here and run once the state machine begins
     * collecting.
     */
    private val operationChannel = Channel<PlayerOperation>(Channel.BUFFERED, BufferOverflow.SUSPEND)

    /**
     * With no replay and no buffer, states are dropped while nobody collects, and emission
     * suspends until every current collector takes each state.
     */
    private val playbackState = MutableSharedFlow<TemplateType>(
        replay = 0,
        extraBufferCapacity = 0,
    )

    override val playerEvents: Flow<TemplateType>
        get() = playbackState

    override suspend fun startPlayback(
        playerControllerHolder: ViewIdProvider,
        startingIndex: Int,
        collection: ZentaBexCollectionUiModel,
    ) {
        // The previous operation job is stopped and the engine it used is reset here.
        job?.cancelAndJoin()
        (currentEngine as? PlaylistEngine2)?.reset()
        engineScope?.cancel()
        synchronized(trackedIndices) { trackedIndices.clear() }

        // Creates a new player engine for the vertical feed content.
        val newEngineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())
        engineScope = newEngineScope
        val playerEngine = playerEngineFactory.createEngine(
            coroutineScope = newEngineScope,
            discardAudioFocus = true,
            muteStateController = audioController,
            engineOptions = Settings2(playlistEndBehaviour = OnEnd),
        )
        currentEngine = playerEngine

        job = scope.launch(dispatcherProvider.default()) {
            // Attaches the player engine to the necessary view surfaces
            playerEngine.attachHolder(playerControllerHolder)

            launch { startAutoAppendingNewLoadedItemsToPreloadPlayback(playerEngine, collection, startingIndex) }

            // Engine states are forwarded for the life of this job; cancelling the job stops
            // forwarding.
            launch { playbackState.emitAll(playerEngine.state) }

            // Launches the state machine that executes the dispatched operations.
            operationChannel.receiveAsFlow()
                .executeSuspendPlayerEngineOperations(
                    playerEngine = playerEngine as PlaylistEngine2,
                )
                .launchIn(this)
        }
    }

    override suspend fun dispatch(vararg op: PlayerOperation) {
        // The lock is held for the whole call, so a multi-operation call such as Initialize then
        // Activate is sent in order with no other caller interleaving; send suspends while the
        // buffered channel is full.
        mutex.withLock { op.forEach { operationChannel.send(it) } }
    }

    override fun clear() {
        // The state machine is stopped first, then the engine is reset before the scope, including
        // the state machine, is cancelled.
        scope.launch {
            job?.cancelAndJoin()
            (currentEngine as? PlaylistEngine2)?.reset()
            engineScope?.cancel()
            scope.cancel()
        }
    }

    /**
     * Adds the loaded feed items to the player engine and dispatches Initialize and Activate
     * operations once the item at the given startingIndex has been added.
     *
     * @param playerEngine The currently active player engine.
     * @param collection the collection to load.
     * @param startingIndex the index to begin at.
     */
    private suspend fun startAutoAppendingNewLoadedItemsToPreloadPlayback(
        playerEngine: PlayerEngine,
        collection: ZentaBexCollectionUiModel,
        startingIndex: Int,
    ) {
        zentaBexCollectionProvider.get()
            .mapNotNull { result ->
                when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> null
                }?.items
            }
            .collect { loadedItems ->
                loadedItems.forEachIndexed { index, feedItem ->
                    if (feedItem !is LazyItem.LoadedItem) {
                        // Requests loading of the items before the selected playback index.
                        if (index < startingIndex) {
                            loadedItems.loadItemAt(index)
                        }
                    } else {
                        // Prevent duplicate assets from being added or multiple items that are not sequential.
                        if (synchronized(trackedIndices) { index !in trackedIndices && (index <= 0 || (trackedIndices.isNotEmpty() && index - 1 == trackedIndices.last())) }) {
                            // Every playback source receives a position snapshot built with its
                            // own index.
                            val position = FeedPosition()
                                .apply { setIndex(index) }
                                .snapshot()

                            playerEngine.load(
                                playbackSource = playbackSourceFactory.create(
                                    contentId = feedItem.value.id,
                                    collectionId = collection.id,
                                    index = index,
                                    userPosition = position,
                                ),
                            )

                            // The index is recorded only after load returns, so the next
                            // sequential item is compared against it.
                            synchronized(trackedIndices) { trackedIndices.add(index) }

                            // Initialize and Activate are sent only once the starting item itself
                            // has been loaded into the engine, so the operations never refer to an
                            // index the playlist does not yet hold.
                            if (index == startingIndex) {
                                dispatch(
                                    PlayerOperation.LifecycleOperation.Initialize(index),
                                    PlayerOperation.LifecycleOperation.Activate(index),
                                )
                            }
                        }
                    }
                }
            }
    }

    /**
     * Launches the state machine for the player engine by collecting [PlayerOperation]s and
     * executing the necessary behaviour based on the operation type.
     *
     * @receiver a series of [PlayerOperation] to execute.
     * @param playerEngine The currently active player engine.
     *
     * @return the original flow of [PlayerOperation]s after notifying the [PlayerEngine]
     * of the operation to execute.
     */
    private fun Flow<PlayerOperation>.executeSuspendPlayerEngineOperations(
        playerEngine: PlaylistEngine2,
    ): Flow<PlayerOperation> =
        flow {
            // The track memory lives for one state machine, so a new startPlayback starts without
            // remembered tracks.
            val storedLastUsedMediaTracks = LastUsedMediaTracks()
            // The warning counts as acknowledged from the start when wifi-only playback is off;
            // the value is read once when the operation flow starts.
            var hasAcknowledgedDataWarning = !accountWifiSettingsManager.wifiOnlyPlaybackFlow.value

            this@executeSuspendPlayerEngineOperations
                // Executes each operation on the player engine before forwarding it downstream.
                .onEach { operation ->
                    when (operation) {
                        // Start the playback of a media item in the playlist.
                        is PlayerOperation.Resume -> {
                            playerEngine.play()
                        }

                        // Pauses the playback of a playlist item.
                        PlayerOperation.Pause -> {
                            playerEngine.pause()
                        }

                        // Selects a specific audio/subtitle item from the currently playing media.
                        is PlayerOperation.SetMediaTrack -> {
                            playerEngine.selectMediaTrack(operation.mediaTrack)

                            // Allows the user to set an audio and subtitle track that will be
                            // played on subsequent queued items in the playlist.
                            when (val track = operation.mediaTrack) {
                                is Track.Audio -> storedLastUsedMediaTracks.audioTrack = track
                                is Track.Subtitle -> storedLastUsedMediaTracks.subtitleTrack = track
                            }
                        }

                        // Seeks to a single position in the playback.
                        is PlayerOperation.Seek -> {
                            playerEngine.seekTo(operation.position)
                        }

                        // Toggles the mute state of the player.
                        PlayerOperation.ToggleMute -> {
                            playerEngine.toggleMute()
                        }

                        // Restarts the current item as a manually initiated session, keeping its position.
                        is PlayerOperation.Restart -> {
                            // The session is marked as manually initiated before restarting so the
                            // restarted session reports that type.
                            playerEngine.editCurrentItemSession { session ->
                                session.copy(info = session.info.copy(videoInitiate = Session.Info.VideoInitiateType.Manual))
                            }
                            playerEngine.restart(
                                options = {
                                    it.sessionOptions = if (operation.autoPlay) Session.Options.PlayState.Play else Session.Options.PlayState.Paused
                                    it.startPosition = StartPosition.KeepPosition
                                },
                            )
                        }

                        // Lifecycle operations for an item in the playlist.

                        // Activates the queued item in the player engine and applies the
                        // state of the audio/subtitle tracks used from the last played item.
                        is PlayerOperation.LifecycleOperation.Activate -> {
                            // Activated items carry the current acknowledgement, so after
                            // AcknowledgeDataWarning every later item starts without asking again.
                            playerEngine.editQueuedItemSession(operation.index) { session ->
                                session.copy(options = session.options?.copy(dataWarning = Session.Options.DataWarning(hasAcknowledgedDataWarning)))
                            }

                            playerEngine.activatePlaylist(operation.index)
                            // Tracks chosen on an earlier item are applied right after activation,
                            // so the user's audio and subtitle choice carries over to the next
                            // item.
                            storedLastUsedMediaTracks.invokeWithTracks { tracks ->
                                tracks.forEach(playerEngine::selectMediaTrack)
                            }
                        }

                        // Initializes a specific item in the queued playlist.
                        is PlayerOperation.LifecycleOperation.Initialize -> {
                            playerEngine.initializePlaylist(operation.index)
                        }

                        // Prepares a specific item in the queued playlist.
                        is PlayerOperation.LifecycleOperation.Prepare -> {
                            playerEngine.preparePlaylist(operation.index)
                        }

                        // Clears the playlist and forgets the indices already added to it.
                        PlayerOperation.LifecycleOperation.Stop -> {
                            playerEngine.clearPlaylist()
                            // Forgetting the tracked indices lets the same items be loaded again
                            // from index 0 after the playlist is cleared.
                            synchronized(trackedIndices) { trackedIndices.clear() }
                        }

                        // Acknowledges the data warning and sets the flag for the current item and subsequent items.
                        PlayerOperation.AcknowledgeDataWarning -> {
                            hasAcknowledgedDataWarning = true
                            playerEngine.editCurrentItemSession { session ->
                                session.copy(options = session.options?.copy(dataWarning = Session.Options.DataWarning(true)))
                            }

                            // Only the current state is read; when the session is paused the
                            // engine is advanced with skipToNext, otherwise playback is toggled.
                            val state = playerEngine.state.first()
                            if (state.sessionStatusOf() == SessionState.Active.Paused) playerEngine.skipToNext()
                            else playerEngine.togglePlayback()
                        }

                        // Resets the player engine.
                        PlayerOperation.Release -> {
                            playerEngine.reset()
                        }
                    }
                }
                .collect { emit(it) }
        }

    // Remembers the last selected audio and subtitle tracks so they can be applied to the next activated item.
    @Instrumented
    private class LastUsedMediaTracks {
        /**
         * Left uninitialised until a track of that type is set; invokeWithTracks checks
         * initialisation before reading.
         */
        lateinit var audioTrack: Track.Audio
        lateinit var subtitleTrack: Track.Subtitle

        suspend fun invokeWithTracks(block: suspend (List<Track>) -> Unit) {
            val trackList = buildList {
                if (::audioTrack.isInitialized) add(audioTrack)
                if (::subtitleTrack.isInitialized) add(subtitleTrack)
            }
            // The block runs only when at least one track was set, so activation skips track
            // selection when none exist.
            if (trackList.isNotEmpty()) block(trackList)
        }
    }
}
