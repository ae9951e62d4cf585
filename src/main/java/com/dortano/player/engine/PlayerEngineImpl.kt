/*
 * Serializes all player control through one buffered command channel. Each public call wraps its
 * request in a Command and sends it. attachHolder builds the engine, feeds the engine's session
 * state into sessionState and starts the pipeline that applies queued commands to that engine one
 * at a time. The observers started in init combine the currently selected playlist item with
 * sessionState and derive the public QueueState, which marker, media-session and end-rule
 * observers also read or update. Commands sent before attachHolder wait in the buffer. After
 * release closes the channel, later commands are logged and discarded.
 */
package com.dortano.player.engine

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.CoroutineScopeRegistry
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.feature.mediapreferences.MediaPreferencesRepository
import com.dortano.player.controllers.AudioController
import com.dortano.player.controllers.MediaSessionController
import com.dortano.player.controllers.MediaSessionState
import com.dortano.player.extensions.transform
import com.dortano.player.extensions.transformFlow
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.provider.ImpressionSourceFactory
import com.dortano.ui.labels.Labels
import connectivity.isMobileDataConnected
import java.io.Closeable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Log2
import app.audio.Track
import app.playback.EndAction
import app.playback.MarkerState
import app.playback.MuteState
import app.playback.PlaybackSourceItem
import app.playback.ReleaseAction
import app.playback.SessionState
import app.playback.Settings2
import app.playback.ViewIdProvider
import app.playback.toggle
import app.error2.AppError
import app.error2.toErrorLabels
import app.playback.errors.PlaybackSourceException
import playlist.ObservableSelectionList
import javax.inject.Provider as FeatureFlagProvider
import common.result.Result

/**
 * [PlayerEngine] implementation that controls an [PlaybackEngine] in a coroutine safe manner.
 */
@Instrumented
class PlayerEngineImpl(
    private val coroutineScope: CoroutineScope,
    private val audioController: AudioController,
    private val settings: Settings2,
    private val usePlaylistPlaybackEngine: Boolean,
    private val dispatcherProvider: DispatcherProvider,
    private val playbackEngineFactory: PlaybackEngineFactory,
    private val playbackSourceProviderFactories: @JvmSuppressWildcards Map<Class<out PlaybackSource>, FeatureFlagProvider<ImpressionSourceFactory<*>>>,
    private val mediaPreferences: MediaPreferencesRepository,
    private val labels: Labels,
    private val accountWifiSettingsManager: AccountWifiSettings,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
    private val mediaSessionController: MediaSessionController
) : PlaybackLifecycle, PlaylistEngine2, Closeable {
    /**
     * Holds the latest session state reported by the attached engine through emitAll in
     * attachHolder. Until a holder is attached it keeps the default SessionState, so observers see
     * no status yet.
     */
    private val sessionState = MutableStateFlow(SessionState())
    /**
     * A BUFFERED channel lets senders continue until the buffer is full, after which send suspends
     * until the pipeline consumes. This queue is what keeps engine calls in send order.
     */
    private val commandChannel = Channel<Command>(Channel.BUFFERED)
    /**
     * Holds the sources and the current selection. The indices in playlist commands and the queue
     * positions in every published state refer to this list.
     */
    private val playlist = ObservableSelectionList<PlaybackSource>()
    /**
     * Written by updateState, the Release branch, the marker observer and publishSubtitleStateFor.
     * Only the marker observer reads the previous value to keep its extras.
     */
    override val state = MutableStateFlow<QueueState>(QueueState.Stopped(null, 0, SessionState()))
    /**
     * Holds the pending wait for a non-mobile connection. It is replaced by
     * awaitForWifiAsynchronously and cancelled by user commands in cancelPlaybackRecoverSchedules.
     */
    private var wifiJob: Job? = null
    /**
     * Gives each retried operation its own scope keyed by an id string, so one key can be
     * cancelled on its own or all keys can be cancelled on release.
     */
    private val operationQueue = CoroutineScopeRegistry<String>(dispatcherProvider)

    /**
     * These collectors start at construction, before any engine exists. They run in coroutineScope
     * until it is cancelled, and they react once attachHolder begins filling sessionState.
     */
    init {
        observeSessionState()
        observeAudioState()
        observeMediaSessionState()
        observePlaybackEndBehavior()
        observeMarkersState()
    }

    /**
     * Returns at once without suspending the caller. The block runs on the io dispatcher once the
     * session first reaches an active status, or immediately if it is already in one. A Stopped or
     * status-less session keeps the block waiting.
     */
    private fun awaitForPlayingItem(block: suspend () -> Unit) {
        coroutineScope.launch(dispatcherProvider.io()) {
            val playingStatuses = setOf(
                SessionState.SessionStatus.Playing,
                SessionState.SessionStatus.Paused,
                SessionState.SessionStatus.Seeking,
                SessionState.SessionStatus.Rebuffering
            )
            // first returns the first matching value and stops collecting, so the block runs only
            // once for each call.
            sessionState.first { it.sessionStatus in playingStatuses }
            block()
        }
    }

    private fun awaitForWifiAsynchronously(block: suspend () -> Unit) {
        // Each call replaces the stored job and cancels the earlier one, so only the latest can
        // fire.
        wifiJob?.cancel()
        // Runs on the io dispatcher and resumes only when the network status stops reporting
        // mobile data. The current status counts, so if it already qualifies, the block runs right
        // away.
        wifiJob = coroutineScope.launch(dispatcherProvider.io()) {
            getNetworkConnectionUseCase().first { !it.isMobileDataConnected() }
            block()
        }
    }

    /**
     * Stops the wifi job if the user has performed any action
     */
    private fun Flow<Command>.cancelPlaybackRecoverSchedules(): Flow<Command> = this.onEach { command ->
        when (command) {
            is Command.LifecycleCommand.Start,
            is Command.LifecycleCommand.Stop,
            is Command.Resume,
            is Command.PlaylistCommand.Activate,
            is Command.PlaylistCommand.Stop,
            is Command.PlaylistCommand.Deactivate,
            is Command.PlaylistCommand.Next,
            is Command.PlaylistCommand.Previous
            -> wifiJob?.cancel()
            else -> Unit
        }
    }

    /**
     * Builds the pipeline that turns queued commands into calls on one engine. Lifecycle calls
     * only reach engines that are SourceItemHandler, and playlist calls only reach engines that are
     * PlaylistEngine. Any other command of those groups is silently dropped.
     */
    private fun Flow<Command>.editCommandFlow(playbackEngine: PlaybackEngine): Flow<Command> {
        // A safe cast yields null when the engine lacks that capability, and every ?. call further
        // down then does nothing for that group of commands.
        val sourceItemHandler = playbackEngine as? SourceItemHandler
        val playlistEngine = playbackEngine as? PlaylistEngine
        return this
            // distinctUntilChanged compares next with the previous immediate value only
            .distinctUntilChanged { old, new ->
                when {
                    old is Command.LifecycleCommand.Stop && new is Command.LifecycleCommand.Stop -> {
                        true
                    }

                    old is Command.PlaylistCommand.Deactivate && new is Command.PlaylistCommand.Deactivate -> {
                        true
                    }

                    // The Prepare indices must match, so Prepare(2) followed by Prepare(2) drops
                    // the second command while Prepare(2) then Prepare(3) keeps both. Two
                    // Prepare(null) commands in a row also count as equal.
                    old is Command.PlaylistCommand.Prepare && new is Command.PlaylistCommand.Prepare && old.index == new.index -> {
                        true
                    }

                    old is Command.PlaylistCommand.Stop && new is Command.PlaylistCommand.Stop -> {
                        true
                    }

                    old is Command.Release && new is Command.Release -> {
                        true
                    }

                    else -> false
                }
            }
            .cancelPlaybackRecoverSchedules()
            .onEach { command ->
                when (command) {
                    is Command.ChangeSubtitleOffset -> playbackEngine.seekBy(command.offset)
                    is Command.GetThumbnail -> playbackEngine.setMaxDuration(command.position.inWholeMilliseconds)
                    is Command.Seek -> playbackEngine.setMinDuration(command.duration.inWholeMilliseconds)
                    is Command.Restart -> restartQueuedItem(command, playlistEngine, sourceItemHandler)
                    is Command.SetMediaTrack -> {
                        // The chosen language is saved to the media preferences before the engine
                        // switches track. Audio tracks also store the audio-description flag.
                        when (val track = command.mediaTrack) {
                            is Track.Audio -> mediaPreferences.setAudioLanguage(track.languageCode, track.hasAudioDescription)
                            is Track.Subtitle -> mediaPreferences.setSubtitleLanguage(track.languageCode)
                        }
                        playbackEngine.selectTrack(command.mediaTrack)
                    }
                    is Command.SetMuteState -> playbackEngine.setPlaybackState(command.state)
                    is Command.SetVolumeLevel -> playbackEngine.setVolume(command.volumeLevel)
                    is Command.Pause -> playbackEngine.pause()
                    is Command.Resume -> playbackEngine.resume()
                    is Command.Release -> {
                        // The engines are stopped first; after release the state is Stopped at
                        // index 0, whatever index was current before.
                        playlistEngine?.clearPlaylist()
                        sourceItemHandler?.reloadSource()
                        state.value = QueueState.Stopped(null, 0, SessionState())
                    }
                    is Command.LifecycleCommand.Start -> (getQueuedPlaybackSourceItem() as? Result.Success)?.value?.let { sourceItemHandler?.removeSourceItem(it) }
                    is Command.LifecycleCommand.Stop -> sourceItemHandler?.reloadSource()
                    is Command.LifecycleCommand.Prefetch -> {
                        // Transforms the source at the command's index rather than the current
                        // one. A failed transform only logs a warning, and the engine receives
                        // nothing.
                        when (val result = getQueuedPlaybackSourceItem(command.index)) {
                            is Result.Success -> sourceItemHandler?.addSourceItem(result.value)
                            is Result.Failure -> Log2.warn { "Failed to prefetch position ${command.index}: ${result.error.message}" }
                        }
                    }
                    is Command.PlaylistCommand.Append -> {
                        // Failed sources are dropped; when every source fails, neither the engine
                        // nor the playlist gets anything. The playlist stores the sources of the
                        // transformed items while the engine gets the transformed items.
                        val items = transformSources(command.sources)
                        // return@onEach ends handling of this command only, and the pipeline goes
                        // on with the next one.
                        if (items.isEmpty()) return@onEach
                        playlistEngine?.appendItems(items)
                        playlist.addAll(items.map { it.source })
                        // The subtitle offset is taken from each source in the command, including
                        // any that failed to transform, but only when at least one source
                        // succeeded.
                        command.sources.forEach { applySubtitleOffset(it) }
                    }
                    is Command.PlaylistCommand.Activate -> {
                        // A null index means the playlist's current index. The auto-play state
                        // comes from that entry's session options, or Unchanged when the entry or
                        // its options are missing.
                        val index = command.index ?: playlist.getCurrentIndex()
                        val autoPlayState = playlist.get(index)?.session?.options?.autoPlayState ?: Session.Options.AutoPlayState.Unchanged
                        playlistEngine?.playAtIndexWithAutoPlay(index, autoPlayState)
                    }
                    is Command.PlaylistCommand.Deactivate -> playlistEngine?.stopPlayback()
                    is Command.PlaylistCommand.Initialize -> {
                        // Transforms the whole stored playlist again, not just new sources. When
                        // nothing transforms, the engine loads nothing and the selection is left
                        // unchanged.
                        val items = transformSources(playlist.getItems())
                        if (items.isEmpty()) return@onEach
                        playlistEngine?.loadPlaylist(items, command.initialPosition)
                        // Moving the selection changes getCurrentItemFlow, which drives
                        // queuedItemFlow and therefore every observer that derives state from the
                        // current item.
                        playlist.select(command.initialPosition)
                    }
                    is Command.PlaylistCommand.Next -> {
                        // The engine moves first and then the playlist selection follows, so the
                        // published item changes only after the engine call returns.
                        playlistEngine?.playNext()
                        playlist.next()
                    }
                    is Command.PlaylistCommand.Previous -> {
                        playlistEngine?.playPrevious()
                        playlist.previous()
                    }
                    is Command.PlaylistCommand.Prepare -> {
                        val index = command.index ?: playlist.getCurrentIndex()
                        // A null index resolves to the current index when the command is
                        // processed, not when it was sent.
                        playlistEngine?.skipToIndex(index)
                        playlist.select(index)
                    }
                    is Command.PlaylistCommand.Stop -> playlistEngine?.clearPlaylist()
                }
            }
    }

    /**
     * Sources that fail to transform are logged and dropped, so the result can be shorter than
     * the sources.
     */
    private suspend fun transformSources(sources: List<PlaybackSource>): List<PlaybackSourceItem> =
        sources.mapNotNull { source ->
            when (val result = source.transform(playbackSourceProviderFactories)) {
                is Result.Success -> result.value
                is Result.Failure -> {
                    // A failed source becomes null, and mapNotNull then drops it from the result.
                    Log2.warn { "Failed to transform source: ${result.error.message}" }
                    null
                }
            }
        }

    /**
     * Rebuilds the queued source with the restart options and replaces the entry at the same
     * index, so the playlist length and order stay the same; then the engine starts it again.
     */
    private suspend fun restartQueuedItem(
        command: Command.Restart,
        playlistEngine: PlaylistEngine?,
        sourceItemHandler: SourceItemHandler?,
    ) {
        // The index is read before the suspending lookup so that the replacement goes back to the
        // entry the restart started from.
        val index = playlist.getCurrentIndex()
        // The first value is null when the current source fails to transform, and the restart is
        // then skipped without any engine call.
        val item = queuedItemFlow().firstOrNull() ?: return
        // Starts from default RestartOptions and lets the caller's lambda override fields on that
        // instance.
        val restartOptions = PlayerEngine.RestartOptions().apply(command.overrideRestartOptions)
        val source = item.source.copy { session -> applySessionOptions(restartOptions, item, session) }
        playlist.set(source, index)
        val restartedItem = item.copy(source = source)
        // A playlist engine stops and replays at the same index with the rebuilt source's
        // auto-play state. Otherwise the single-source handler reloads and then removes the
        // restarted item.
        if (playlistEngine != null) {
            playlistEngine.stopPlayback()
            playlistEngine.playAtIndexWithAutoPlay(index, source.session.options?.autoPlayState ?: Session.Options.AutoPlayState.Unchanged)
        } else {
            sourceItemHandler?.reloadSource()
            sourceItemHandler?.removeSourceItem(restartedItem)
        }
    }

    /**
     * Keeps the session's existing options and changes only two of them. autoPlayState comes from
     * restartOptions.sessionOptions when that is set. The start position is chosen by kind.
     * StartFromZero gives zero, FixedPosition(5000) gives 5 s, and KeepPosition uses the current
     * progress. Only KeepPosition can yield null, for example before any progress is reported, and
     * the item's original start position is then used instead.
     */
    private fun applySessionOptions(
        restartOptions: PlayerEngine.RestartOptions,
        item: PlaybackSourceItem,
        session: Session,
    ): Session {
        val options = session.options ?: Session.Options()
        return session.copy(
            options = options.copy(
                autoPlayState = restartOptions.sessionOptions ?: options.autoPlayState,
                startPosition = when (val position = restartOptions.startPosition) {
                    is PlayerEngine.RestartOptions.StartPosition.StartFromZero -> Duration.ZERO
                    is PlayerEngine.RestartOptions.StartPosition.KeepPosition ->
                        sessionState.value.durationState?.currentProgress
                    is PlayerEngine.RestartOptions.StartPosition.FixedPosition -> position.position.milliseconds
                }
                    ?: item.source.session.options?.startPosition,
            ),
        )
    }

    /**
     * Each call builds a new flow, so every collector transforms the current item separately on
     * the io dispatcher. A failed transform is emitted as null, not as an error.
     */
    private fun queuedItemFlow(): Flow<PlaybackSourceItem?> {
        return playlist
            .getCurrentItemFlow()
            .transformFlow(playbackSourceProviderFactories)
            .map { (it as? Result.Success)?.value }
            .flowOn(dispatcherProvider.io())
    }

    /**
     * The default index is read from the playlist at each call. An index with no entry gives a
     * MissingQueuedPlaybackSource failure instead of throwing.
     */
    private suspend fun getQueuedPlaybackSourceItem(itemIndex: Int = playlist.getCurrentIndex()): Result<PlaybackSourceItem, PlaybackSourceException> {
        val source = playlist.get(itemIndex)
        return source?.transform(playbackSourceProviderFactories)
            ?: Result.Failure(PlaybackSourceException.MissingQueuedPlaybackSource)
    }

    /**
     * Checks only the current network status. It returns false at once unless mobile data is in
     * use and the wifi-only setting is on. Only then does the current item's cellular restriction
     * decide.
     */
    private suspend fun isPlaybackRestrictedDueToCellular(): Boolean {
        val connectionState = getNetworkConnectionUseCase().first()

        if (connectionState.isMobileDataConnected().not() || !accountWifiSettingsManager.wifiOnlyPlaybackFlow.value) return false

        // filterNotNull makes this wait until the current item transforms successfully, so a
        // failing item keeps the caller suspended.
        return queuedItemFlow()
            .filterNotNull()
            .cellularRestrictionFlow()
            .first()
    }

    /**
     * Because the audio controller's state is a state flow, its current mute state is queued as
     * soon as collection starts and again on each later change.
     */
    private fun observeAudioState() {
        audioController
            .state
            .onEach { sendPlaybackEvent(Command.SetMuteState(it)) }
            .flowOn(dispatcherProvider.io())
            .launchIn(coroutineScope)
    }

    /**
     * When markers are disabled in settings, no marker collector is started at all.
     */
    private fun observeMarkersState() {
        if (!settings.withMarkers) return

        // Repeated or missing progress values are dropped, so marker sampling runs only when the
        // position actually moves.
        val progressFlow = sessionState
            .map { it.durationState?.currentProgress }
            .distinctUntilChanged()
            .filterNotNull()

        // combine emits only after both progress and markers have produced a value. After that it
        // emits a new sample when either of them changes.
        combine(
            progressFlow,
            queuedItemFlow().markerStateFlow.distinctUntilChanged()
        ) { progress, markers -> markerSample(progress, markers) }
            .distinctUntilChanged()
            .onEach {
                // Marker samples are applied only to an Active state and are ignored otherwise. A
                // later Active state keeps them because updateState copies extrasState from the
                // previous state.
                val currentState = state.value
                if (currentState is QueueState.Active) {
                    state.value = currentState.copy(extrasState = currentState.extrasState.copy(markerState = it))
                }
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(coroutineScope)
    }

    private fun observeMediaSessionState() {
        // Because the current item is part of the combine, a change of item also sends the command
        // again for the same media session state.
        combine(mediaSessionController.state, queuedItemFlow()) { mediaSessionState, item ->
            mediaSessionState to item
        }
            .filter { state.value is QueueState.Active }
            .onEach { (mediaSessionState, _) ->
                val command = when (mediaSessionState) {
                    // Only Paused and Playing map to engine commands, and any other media session
                    // state is ignored. Nothing is sent unless the published state is Active.
                    MediaSessionState.Paused -> Command.Pause
                    MediaSessionState.Playing -> Command.Resume
                    else -> return@onEach
                }
                sendPlaybackEvent(command)
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(coroutineScope)
    }

    private fun observePlaybackEndBehavior() {
        // An EndAction.None rule means no end-of-playback observer is started.
        if (settings.playbackEndRule is EndAction.None) return
        // Session states that repeat the same status and progress pair are skipped, so each
        // distinct pair is resolved against the end rule only once.
        sessionState
            .distinctUntilChangedBy(::extractPlaybackEndTimeOrNull)
            .map { EndRuleResolver.resolveEndResult(it, settings.playbackEndRule) }
            .filterIsInstance<ReleaseAction>()
            .onEach {
                when (it) {
                    // Release goes through stop(), which also stops the media session. SeekToStart
                    // queues a Seek to zero.
                    ReleaseAction.Release -> stop()
                    ReleaseAction.SeekToStart -> seekTo(Duration.ZERO)
                    else -> Unit
                }
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(coroutineScope)
    }

    /**
     * The key is a Pair, so two states match only when both the status and the progress are equal.
     */
    private fun extractPlaybackEndTimeOrNull(it: SessionState): Any? {
        return it.sessionStatus to it.durationState?.currentProgress
    }

    private fun observeSessionState() {
        // Every pairing of the current item with a session state passes through updateState, which
        // publishes the matching QueueState.
        combine(queuedItemFlow(), sessionState) { item, newSessionState -> item to newSessionState }
            .updateState()
            .flowOn(dispatcherProvider.io())
            .launchIn(coroutineScope)
    }

    /**
     * Publishes an Errored state that carries AppError.DataWarningError and its labels, together
     * with the current session state and index, for the given item.
     */
    private fun publishSubtitleStateFor(playbackItem: PlaybackSourceItem) {
        val error = AppError.DataWarningError
        val (title, subtitle) = error.toErrorLabels(labels)
        state.value = QueueState.Errored(
            playbackItem.item,
            playlist.getCurrentIndex(),
            sessionState.value,
            error,
            QueueState.Errored.ErrorMessage(title, subtitle)
        )
    }

    /**
     * Suspends the caller until the operation succeeds or every attempt has failed. It makes up to
     * maxAttempts attempts with a delay between them and none after the last. With the defaults,
     * 20 failures add 19 waits of 500 ms, about 9.5 s. Cancellation is rethrown, not retried. The
     * last error is rethrown to the caller. maxAttempts must be at least one: with zero, repeat
     * runs nothing and the continuation is never resumed.
     */
    private suspend fun retryOperation(
        operationId: String,
        maxAttempts: Int = 20,
        delayBetweenAttempts: Duration = 500.milliseconds,
        operation: suspend () -> Unit
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        operationQueue.createScope(operationId).launch {
            var lastError: Throwable? = null
            repeat(maxAttempts) { attempt ->
                try {
                    operation()
                    continuation.resume(Unit)
                    return@launch
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    lastError = e
                    if (attempt < maxAttempts - 1) delay(delayBetweenAttempts)
                }
            }
            // If the launched job ends with a failure or is cancelled, the caller is cancelled
            // with the same cause. The keyed scope is removed when the job completes or when the
            // caller is cancelled.
            lastError?.let { continuation.resumeWithException(it) }
        }.invokeOnCompletion { cause ->
            if (cause != null) continuation.cancel(cause)
            operationQueue.cancel(operationId)
        }
        continuation.invokeOnCancellation { operationQueue.cancel(operationId) }
    }

    /**
     * send suspends while the buffer is full. After release has closed the channel, the event is
     * logged and discarded, not thrown.
     */
    private suspend fun sendPlaybackEvent(event: Command) {
        try {
            commandChannel.send(event)
        } catch (e: ClosedSendChannelException) {
            Log2.warn { "Attempted to send an event to released PlayerEngine - $event" }
        }
    }

    /**
     * The branches are checked in order. A missing item or a Stopped status gives Stopped. Errored
     * gives Errored, so a playback error is never replaced by the data warning. A null status
     * gives Queued. Any other status is Active unless cellular playback is restricted.
     */
    private fun Flow<Pair<PlaybackSourceItem?, SessionState>>.updateState(): Flow<Pair<PlaybackSourceItem?, SessionState>> {
        return this.onEach { (playbackItem, newSessionState) ->
            val status = newSessionState.sessionStatus
            when {
                playbackItem == null || status is SessionState.SessionStatus.Stopped -> {
                    state.value = QueueState.Stopped(
                        item = playbackItem?.item,
                        queuePosition = playlist.getCurrentIndex(),
                        sessionState = newSessionState
                    )
                }

                status is SessionState.SessionStatus.Errored -> {
                    val (title, subtitle) = status.playbackError.toErrorLabels(labels)

                    state.value = QueueState.Errored(
                        playbackItem.item,
                        playlist.getCurrentIndex(),
                        newSessionState,
                        status.playbackError,
                        QueueState.Errored.ErrorMessage(title, subtitle)
                    )
                }

                status == null -> {
                    state.value = QueueState.Queued(
                        item = playbackItem.item,
                        queuePosition = playlist.getCurrentIndex()
                    )
                }

                // This check suspends and runs on every session update that reaches it, so each
                // progress tick waits for a network status and possibly an item transform.
                !isPlaybackRestrictedDueToCellular() -> {
                    state.value = QueueState.Active(
                        item = playbackItem.item,
                        queuePosition = playlist.getCurrentIndex(),
                        sessionState = newSessionState,
                        extrasState = state.value.extrasState()
                    )
                }

                // When restricted but not Playing, only the warning is shown, and no pause or wifi
                // wait is scheduled.
                status != SessionState.SessionStatus.Playing -> {
                    publishSubtitleStateFor(playbackItem)
                }

                else -> {
                    // When restricted during playback, it pauses, waits for a non-mobile
                    // connection and then resumes. Any user command from the cancel list, such as
                    // Next or Stop, drops that pending resume.
                    pause()
                    awaitForWifiAsynchronously { play() }
                    publishSubtitleStateFor(playbackItem)
                }
            }
        }
    }

    private fun applySubtitleOffset(source: PlaybackSource) {
        // Only a positive offset is applied, and zero, negative or missing values are ignored.
        // seekBy sends it once the session reaches an active status.
        val offset = source.session.options?.subtitles?.verticalOffsetPixels?.takeIf { it > 0 }
        if (offset != null) {
            seekBy(offset)
        }
    }

    /**
     * The previous state is read before toggling. When unmutedVolume is given, a Muted item
     * restores that volume, and any other state sets volume 0. For example, Muted with 0.7 queues
     * volume 0.7, and Unmuted with 0.7 queues 0.0. The new mute state also reaches the engine
     * through observeAudioState.
     */
    override suspend fun toggleMuteState(unmutedVolume: Float?) {
        val previousState = audioController.state.value
        audioController.setState(audioController.state.value.toggle())
        if (unmutedVolume == null) return
        val volume = unmutedVolume.takeIf { previousState == MuteState.Muted }
        sendPlaybackEvent(Command.SetVolumeLevel(volume ?: 0.0F))
    }

    /**
     * The command is queued only after the session reaches an active status, so the call returns
     * before anything happens.
     */
    override fun seekBy(offset: Int) = awaitForPlayingItem {
        sendPlaybackEvent(Command.ChangeSubtitleOffset(offset))
    }

    override suspend fun setVolume(volumeLevel: Float) {
        sendPlaybackEvent(Command.SetVolumeLevel(volumeLevel))
        // A volume of exactly 0 marks the state Muted, and any other value, negative included,
        // marks it Unmuted.
        audioController.setState(if (volumeLevel != 0f) MuteState.Unmuted else MuteState.Muted)
    }

    override suspend fun editQueuedItemSession(
        itemIndex: Int?,
        newSessionBuilder: (Session) -> Session
    ) {
        // A null index means the current item. The index is resolved once and used both for the
        // operation key and when the item is written back.
        val index = itemIndex ?: playlist.getCurrentIndex()
        // The key contains the index, for example index 3 gives "editQueuedItem3Session", so edits
        // to different items get separate scopes. A failed transform is thrown, which makes
        // retryOperation try again.
        retryOperation("editQueuedItem" + index + "Session") {
            when (val queuedItem = getQueuedPlaybackSourceItem(index)) {
                is Result.Success -> {
                    playlist.set(
                        queuedItem.value.source.copy(
                            newSessionBuilder
                        ),
                        index
                    )
                }

                is Result.Failure -> {
                    Log2.error(queuedItem.error) { "Failed to edit queued item" }
                    throw queuedItem.error
                }
            }
        }
    }

    override fun selectMediaTrack(mediaTrack: Track) = awaitForPlayingItem {
        sendPlaybackEvent(Command.SetMediaTrack(mediaTrack))
    }

    override suspend fun stopPlaylist() {
        sendPlaybackEvent(Command.PlaylistCommand.Deactivate)
    }

    /**
     * A new engine starts from the current session state. Each call adds another state forwarder
     * and another channel collector. receiveAsFlow hands each command to only one collector, and
     * commands buffered before this call are processed first.
     */
    override suspend fun attachHolder(holder: ViewIdProvider) {
        val engine = playbackEngineFactory.createEngine(
            coroutineScope = coroutineScope,
            playerControllerHolder = holder,
            currentState = sessionState.value,
            audioController = audioController,
            usePlaylist = usePlaylistPlaybackEngine
        )

        coroutineScope.launch {
            // emitAll runs until coroutineScope is cancelled, copying every engine session state
            // into sessionState.
            sessionState.emitAll(engine.getSessionStateFlow())
        }

        commandChannel.receiveAsFlow()
            .editCommandFlow(engine)
            .launchIn(coroutineScope)
    }

    override suspend fun play() {
        // The media session is marked Playing right after the command is queued, not after the
        // engine has acted on it.
        sendPlaybackEvent(Command.Resume)
        mediaSessionController.updatePlaybackState(MediaSessionState.Playing)
    }

    override suspend fun stop() {
        sendPlaybackEvent(Command.LifecycleCommand.Stop)
        mediaSessionController.stop()
    }

    override fun setDuration(duration: Long) = awaitForPlayingItem {
        sendPlaybackEvent(Command.GetThumbnail(duration.milliseconds))
    }

    /**
     * The two stop commands are sent from a launched coroutine, so close returns before they are
     * queued. They still arrive in order, while the media session stops at once.
     */
    override fun close() {
        coroutineScope.launch(dispatcherProvider.io()) {
            sendPlaybackEvent(Command.LifecycleCommand.Stop)
            sendPlaybackEvent(Command.PlaylistCommand.Stop)
        }
        mediaSessionController.stop()
    }

    /**
     * Queues Start, which hands the current item to the source handler's removeSourceItem.
     */
    override suspend fun resumePlayback() = sendPlaybackEvent(Command.LifecycleCommand.Start)

    /**
     * Does the same as stop, including stopping the media session.
     */
    override suspend fun pausePlayback() = stop()

    /**
     * Queues Prefetch, which adds the source at that index to the source handler without changing
     * the playlist selection.
     */
    override suspend fun skipToItem(itemIndex: Int) = sendPlaybackEvent(Command.LifecycleCommand.Prefetch(itemIndex))

    override suspend fun skipToNext() = sendPlaybackEvent(Command.PlaylistCommand.Next)

    override suspend fun pause() {
        sendPlaybackEvent(Command.Pause)
        mediaSessionController.updatePlaybackState(MediaSessionState.Paused)
    }

    suspend fun playPrevious() = sendPlaybackEvent(Command.PlaylistCommand.Previous)

    /**
     * Release is queued before the channel closes. A closed channel still delivers buffered
     * commands, so Release is handled. Cancelling all operation scopes makes any pending retried
     * edits cancel their callers.
     */
    override suspend fun release() {
        sendPlaybackEvent(Command.Release)
        commandChannel.close()
        operationQueue.cancelAll()
    }

    /**
     * The media session starts right after the command is queued, whether or not the index holds a
     * valid item.
     */
    override suspend fun activatePlaylist(index: Int?) {
        sendPlaybackEvent(Command.PlaylistCommand.Activate(index))
        mediaSessionController.start()
    }

    /**
     * A null index resolves to the current index at send time, unlike Activate and Prepare, which
     * resolve theirs when processed.
     */
    override suspend fun initializePlaylist(index: Int?) = sendPlaybackEvent(Command.PlaylistCommand.Initialize(index ?: playlist.getCurrentIndex()))

    /**
     * Appends one source. It goes through the same path as setPlaylist, so a source that fails to
     * transform is dropped.
     */
    override suspend fun load(source: PlaybackSource) = sendPlaybackEvent(Command.PlaylistCommand.Append(listOf(source)))

    /**
     * Like clearPlaylist, it queues the playlist Stop command, which clears the engine's playlist,
     * and consecutive duplicates are collapsed.
     */
    override suspend fun reset() = sendPlaybackEvent(Command.PlaylistCommand.Stop)

    override suspend fun clearPlaylist() = sendPlaybackEvent(Command.PlaylistCommand.Stop)

    /**
     * The pipeline passes the duration in milliseconds to setMinDuration.
     */
    override suspend fun seekTo(duration: Duration) = sendPlaybackEvent(Command.Seek(duration))

    /**
     * Preparing selects the index in the engine and in the playlist without starting playback.
     */
    override suspend fun preparePlaylist(index: Int?) = sendPlaybackEvent(Command.PlaylistCommand.Prepare(index))

    /**
     * LIVE_POSITION reaches setMinDuration as -1000 ms.
     */
    suspend fun seekToLive() = sendPlaybackEvent(Command.Seek(LIVE_POSITION))

    override suspend fun setPlaylist(sources: List<PlaybackSource>) = sendPlaybackEvent(Command.PlaylistCommand.Append(sources))

    /**
     * The override lambda is carried inside the command and applied only when the pipeline handles
     * it, against a fresh RestartOptions.
     */
    override suspend fun restart(overrideRestartOptions: PlayerEngine.RestartOptions.() -> Unit) {
        sendPlaybackEvent(Command.Restart(overrideRestartOptions))
        mediaSessionController.start()
    }

    /**
     * The group a command belongs to decides which engine capability it reaches: LifecycleCommand
     * goes to the source handler, PlaylistCommand to the playlist engine, and the rest to
     * PlaybackEngine.
     */
    private sealed interface Command {

        sealed interface LifecycleCommand : Command {

            data object Start : LifecycleCommand

            data object Stop : LifecycleCommand

            /**
             * Carries an absolute playlist index. It is not resolved against the current
             * selection.
             */
            data class Prefetch(
                val index: Int
            ) : LifecycleCommand
        }

        sealed interface PlaylistCommand : Command {

            /**
             * A null index stands for the current playlist index, resolved when the command is
             * handled.
             */
            data class Activate(val index: Int?) : PlaylistCommand

            data class Append(val sources: List<PlaybackSource>) : PlaylistCommand

            data object Deactivate : PlaylistCommand

            /**
             * The default of 0 applies only when no position is given, and initializePlaylist
             * always passes one.
             */
            data class Initialize(val initialPosition: Int = 0) : PlaylistCommand

            data object Next : PlaylistCommand

            data class Prepare(val index: Int?) : PlaylistCommand

            data object Previous : PlaylistCommand

            data object Stop : PlaylistCommand
        }

        /**
         * Common playback events.
         */
        data class ChangeSubtitleOffset(val offset: Int) : Command

        /**
         * The position is passed in milliseconds to setMaxDuration.
         */
        data class GetThumbnail(val position: Duration) : Command

        data object Pause : Command

        data object Release : Command

        /**
         * Holding a lambda, two Restart commands are equal only when they hold the same lambda
         * instance, but duplicate filtering never compares Restart commands.
         */
        data class Restart(val overrideRestartOptions: PlayerEngine.RestartOptions.() -> Unit) : Command

        data object Resume : Command

        data class Seek(val duration: Duration) : Command

        data class SetMediaTrack(
            val mediaTrack: Track
        ) : Command

        data class SetMuteState(val state: MuteState) : Command

        data class SetVolumeLevel(val volumeLevel: Float) : Command
    }

    /**
     * Builds a fully wired PlayerEngineImpl from a scope, an audio controller, settings and the
     * playlist-engine flag.
     */
    interface EngineFactory {
        fun create(
            coroutineScope: CoroutineScope,
            audioController: AudioController,
            settings: Settings2,
            usePlaylist: Boolean
        ): PlayerEngineImpl
    }

    companion object {
        /**
         * Equals -1 second. It is used only by seekToLive.
         */
        private val LIVE_POSITION: Duration = (-1).seconds
    }
}
