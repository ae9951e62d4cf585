/*
 * Bridges an app-level playlist API onto a player SDK playlist and mirrors the player's callbacks
 * into one SessionState flow. Commands that suspend take the engine mutex and wait until their SDK
 * call on the IO dispatcher ends: load, activate, skip, next, previous, stop and clear. Commands
 * such as pause, resume, volume, mute and track selection are launched on the injected scope and
 * return at once. SDK listener callbacks (status, playhead, seekable range, tracks, errors) each
 * copy the current SessionState with one field changed, so consumers read one snapshot. The
 * nullable playlist controller is the shared state that decides whether a command reaches the SDK
 * at all.
 */
package com.dortano.player.engine

import app.error2.AppError
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.builder.CoreSessionItemBuilder
import com.dortano.player.builder.CoreSessionMetadataBuilder
import com.dortano.player.builder.CoreSessionOptionsBuilder
import com.dortano.player.builder.MediaTracksBuilder
import com.dortano.player.controllers.AudioController
import com.dortano.player.models.Session
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.playerController.PlayerController
import com.sky.core.player.sdk.playlist.Playlist
import com.sky.core.player.sdk.playlist.PlaylistListener
import com.sky.core.player.sdk.sessionController.PlaybackState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Log
import app.audio.Track
import app.playback.BitmapThumbnailImage
import app.playback.MuteState
import app.playback.PlaybackItem
import app.playback.PlaybackSourceItem
import app.playback.SessionState
import app.playback.isMuted
import app.player.errors.OvpException
import app.player.errors.PlaybackDrmError
import app.player.errors.PlayerError
import app.player.errors.PlayerError2 as PlaylistError
import app.report.ErrorReport
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import playback.PlaybackClock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Implements both the app's engine commands and the SDK's playlist listener, so one object
 * receives commands and the callbacks they cause.
 */
class PlaylistPlaybackEngineImpl(
    private val coroutineScope: CoroutineScope,
    internal val playerController: PlayerController,
    initialSessionState: SessionState,
    internal val audioController: AudioController,
    internal val dispatcherProvider: DispatcherProvider,
    private val coreSessionItemBuilder: CoreSessionItemBuilder,
    private val coreSessionOptionsBuilder: CoreSessionOptionsBuilder,
    private val coreSessionMetadataBuilder: CoreSessionMetadataBuilder,
    private val mediaTracksBuilder: MediaTracksBuilder,
    private val userTracking: AnalyticsTracker
) : PlaylistEngine, PlaylistListener {

    /**
     * Every write goes through update, which retries when another write lands first, so two
     * callbacks changing different fields both keep their change.
     */
    private val sessionState = MutableStateFlow(initialSessionState)
    /**
     * Starts as UnknownOrigin and is replaced by insertItem; the error logs print it.
     */
    private var origin: Session.Info.Origin = Session.Info.Origin.UnknownOrigin

    /**
     * Serializes the suspending playlist commands so that stop, activate, skip, load, clear, next,
     * previous and the insert update never overlap. A kotlinx Mutex is not reentrant, so a method
     * that holds it must not call another method here that takes it, or it suspends forever.
     */
    private val mutex = Mutex()

    // Held for the whole append job, so a suspended append keeps later ones waiting
    private val appendMutex = Mutex()

    // Single-threaded view of the default dispatcher, starts appends in call order
    private val scope = dispatcherProvider.default().limitedParallelism(1)

    /**
     * Internal so the playlist helper functions can reach it. Once clearPlaylist sets it to null,
     * activation returns early, appends are dropped, and stop, skip, next and previous call
     * nothing on it.
     */
    internal var playlistController: Playlist? = null

    /**
     * Walks the cause chain down to the deepest cause that is still an Exception. Example: a
     * wrapper whose cause is an IOException with no cause yields that IOException; if a cause is a
     * Throwable but not an Exception, the walk stops at the exception above it.
     */
    private fun Exception.unwrapException(): Exception = cause?.let {
        if (it is Exception) it.unwrapException() else this
    } ?: this

    /**
     * Builds the track list on the default dispatcher, then splits it by runtime type into audio
     * and subtitle lists; a Track of any other subtype lands in neither list. Because the work is
     * launched, the state write happens after this method returns.
     */
    private fun setMediaTracks(audio: List<AudioTrackMetaData>, text: List<TextTrack>) {
        coroutineScope.launch(dispatcherProvider.default()) {
            val mediaTracks = mediaTracksBuilder(audio, text)
            sessionState.update { sessionState ->
                sessionState.copy(
                    mediaTracks = SessionState.MediaTracks(
                        audioTracks = mediaTracks
                            .filterIsInstance<Track.Audio>(),
                        subtitleTracks = mediaTracks
                            .filterIsInstance<Track.Subtitle>()
                    )
                )
            }
        }
    }

    /**
     * A null argument keeps the stored value for that field. Example: with 10 s progress and 60 s
     * duration stored, updateProgress(currentProgress = 5000) stores 5 s and 60 s; if no
     * DurationState existed yet, the duration stays null.
     */
    private fun updateProgress(currentProgress: Long? = null, assetDuration: Long? = null) {
        sessionState.update { sessionState ->
            sessionState.copy(
                durationState = SessionState.DurationState(
                    currentProgress = currentProgress?.milliseconds ?: sessionState.durationState?.currentProgress,
                    assetDuration = assetDuration?.milliseconds ?: sessionState.durationState?.assetDuration,
                )
            )
        }
    }

    internal suspend fun createPlaybackSource(playbackSourceItem: PlaybackSourceItem): SessionItemBase =
        coreSessionItemBuilder(playbackSourceItem.item, playbackSourceItem.source)

    internal suspend fun createSessionItem(playbackSourceItem: PlaybackSourceItem): SessionMetadata =
        coreSessionMetadataBuilder(playbackSourceItem.source.session, playbackSourceItem.item)

    internal suspend fun createSessionOptions(playbackSourceItem: PlaybackSourceItem): SessionOptions =
        coreSessionOptionsBuilder(playbackSourceItem.item, playbackSourceItem.source, audioController)

    /**
     * runCatching turns an exception from getController into null, so every caller treats a failed
     * lookup like having no playlist and skips its SDK call.
     */
    private fun getPlaylistSession() = kotlin.runCatching { playlistController?.getController() }.getOrNull()

    /** The active item's session, as the playlist helpers (selectMediaTrackCoroutine...) use it. */
    internal val sessionController get() = getPlaylistSession()

    /**
     * A fun interface, so a lambda can build engines; callers pass only the scope, player
     * controller, starting state and audio controller.
     */
    fun interface PlaybackEngineFactory {
        fun create(
            coroutineScope: CoroutineScope,
            playerController: PlayerController,
            currentState: SessionState,
            audioController: AudioController
        ): PlaylistPlaybackEngineImpl
    }

    /**
     * Seeks the active session to the given millisecond position, then records it as current
     * progress with the duration unchanged; the progress write still runs when there is no
     * session.
     */
    override fun setMinDuration(duration: Long) {
        coroutineScope.launch(dispatcherProvider.io()) {
            getPlaylistSession()?.seek(duration, true, null)
            updateProgress(
                currentProgress = duration,
                assetDuration = null
            )
        }
    }

    /**
     * Hands the switch to the playlist helper on the IO dispatcher and returns before it finishes.
     */
    override fun selectTrack(mediaTrack: Track) {
        coroutineScope.launch(dispatcherProvider.io()) {
            selectMediaTrackCoroutine(this@PlaylistPlaybackEngineImpl, mediaTrack)
        }
    }

    /**
     * A DRM failure becomes an Errored status carrying the theme's code and the theme's deepest
     * Exception cause.
     */
    override fun onPlayerError(error: PlaybackDrmError) {
        sessionState.update { sessionState ->
            sessionState.copy(
                sessionStatus = SessionState.SessionStatus.Errored(
                    AppError.DrmError(error.theme.code, error.theme.unwrapException())
                )
            )
        }
    }

    /**
     * Deactivates the SDK playlist on IO, then marks the session Stopped even if no playlist was
     * set; holding the mutex keeps this from interleaving with an activation in flight.
     */
    override suspend fun stopPlayback() = mutex.withLock {
        withContext(dispatcherProvider.io()) { playlistController?.deactivate() }
        sessionState.update { sessionState ->
            sessionState.copy(sessionStatus = SessionState.SessionStatus.Stopped)
        }
    }

    /**
     * Only the flag from isMuted reaches the session; the state flow is not written here.
     */
    override fun setPlaybackState(state: MuteState) {
        coroutineScope.launch(dispatcherProvider.io()) {
            getPlaylistSession()?.setMuted(state.isMuted())
        }
    }

    override suspend fun playAtIndexWithAutoPlay(
        index: Int,
        autoPlayState: Session.Options.AutoPlayState
    ) {
        mutex.withLock {
            withContext(dispatcherProvider.default()) {
                // With no playlist the method logs and returns, leaving tracks and progress
                // untouched.
                if (playlistController == null) {
                    Log.debug(tag = "PlaylistEngine") { "activate: playlistController is null! Initialize must be called first." }
                    return@withContext
                }

                // Tracks are cleared before activation, so track updates for the new item land
                // after the reset.
                sessionState.update { sessionState ->
                    sessionState.copy(
                        mediaTracks = SessionState.MediaTracks(
                            audioTracks = emptyList(),
                            subtitleTracks = emptyList()
                        )
                    )
                }

                // Activation runs on IO, and the progress reset below waits for it to finish.
                withContext(dispatcherProvider.io()) {
                    activateAutoPlayCoroutine(this@PlaylistPlaybackEngineImpl, index, autoPlayState)
                }

                // Resets progress to zero for the new item. The duration is
                // left as it was until onSeekableRangeChanged reports one.
                updateProgress(
                    currentProgress = 0L,
                    assetDuration = null
                )
            } // withContext(dispatcherProvider.default())
        } // withLock(mutex)
    }

    /**
     * Returns the same mutable instance, so a value a caller writes reaches every collector of
     * this flow.
     */
    override fun getSessionStateFlow(): MutableStateFlow<SessionState> = sessionState

    override fun seekBy(offset: Int) {
        coroutineScope.launch(dispatcherProvider.io()) {
            getPlaylistSession()?.setSubtitlePosition(offset)
        }
    }

    /**
     * Per-item errors are only logged with the current origin and index; unlike the
     * single-argument onSessionError, the session status is left as it is.
     */
    override fun onSessionError(index: Int, session: SessionItemBase, error: PlayerError) {
        Log.error(
            ErrorReport(ErrorReport.Dependency.CvSdk),
            Throwable(error.code, error.unwrapException())
        ) { "Playback error: ${error.message} from $origin, index: $index" }
    }

    /**
     * Replaces only the position; the stored duration is kept.
     */
    override fun onPlayheadUpdate(currentTimeInMillis: Long) {
        updateProgress(
            currentProgress = currentTimeInMillis,
            assetDuration = null
        )
    }

    /**
     * Only a fatal playlist error moves the session to Errored; any other is logged and the status
     * stays as it was.
     */
    override fun onPlaylistError(error: PlaylistError) {
        if (error.isFatal) {
            sessionState.update { sessionState ->
                sessionState.copy(
                    sessionStatus = SessionState.SessionStatus.Errored(
                        AppError.PlaylistError(error.unwrapException())
                    )
                )
            }
        } else {
            Log.error(
                ErrorReport(ErrorReport.Dependency.CvSdk),
                error.unwrapException()
            ) { "Playback error: ${error.message} from $origin" }
        }
    }

    /**
     * Prepares the item at index without playing it, then sets progress to zero and status to
     * Stopped; the old duration is kept until a new seekable range arrives.
     */
    override suspend fun skipToIndex(index: Int) = mutex.withLock {
        withContext(dispatcherProvider.io()) { playlistController?.prepare(index) }
        updateProgress(
            currentProgress = 0L,
            assetDuration = null
        )
        sessionState.update { sessionState ->
            sessionState.copy(sessionStatus = SessionState.SessionStatus.Stopped)
        }
    }

    /**
     * The helper builds and loads all items from the start position; holding the mutex keeps an
     * activation or an append launch from starting before it returns.
     */
    override suspend fun loadPlaylist(playbackSourceItems: List<PlaybackSourceItem>, initialPosition: Int) =
        mutex.withLock {
            withContext(dispatcherProvider.default()) {
                initializeItemsCoroutine(
                    playbackSourceItems = playbackSourceItems,
                    playbackEngine = this@PlaylistPlaybackEngineImpl,
                    initialPosition = initialPosition
                )
            } // withContext(dispatcherProvider.default())
        } // withLock(mutex)

    /**
     * OVP failures become Errored with the exception's status code and its deepest cause.
     */
    override fun onOvpError(error: OvpException) {
        sessionState.update { sessionState ->
            sessionState.copy(
                sessionStatus = SessionState.SessionStatus.Errored(
                    AppError.OvpError(error.statusCode, error.unwrapException())
                )
            )
        }
    }

    override fun onStatusChanged(status: PlaybackState) {
        // As an expression, this when must cover every PlaybackState, so a new SDK state fails the
        // build until it is mapped; several states share one status, e.g. WAITING_FOR_CONTENT and
        // LOADING both become Loading.
        val sessionStatus = when (status) {
            PlaybackState.WAITING_FOR_CONTENT -> SessionState.SessionStatus.Loading
            PlaybackState.KILLED -> SessionState.SessionStatus.Stopped
            PlaybackState.ERRORED -> SessionState.SessionStatus.Stopped
            PlaybackState.PLAYING -> SessionState.SessionStatus.Playing
            PlaybackState.PAUSED -> SessionState.SessionStatus.Paused
            PlaybackState.REBUFFERING -> SessionState.SessionStatus.Rebuffering
            PlaybackState.FINISHED -> SessionState.SessionStatus.Finished
            PlaybackState.SEEKING -> SessionState.SessionStatus.Seeking
            PlaybackState.LOADING -> SessionState.SessionStatus.Loading
        }
        sessionState.update { sessionState ->
            sessionState.copy(sessionStatus = sessionStatus)
        }
    }

    /**
     * The requested level is stored in state after the SDK call, even when no session exists to
     * receive it.
     */
    override fun setVolume(volumeLevel: Float) {
        coroutineScope.launch(dispatcherProvider.io()) {
            getPlaylistSession()?.setVolume(volumeLevel)
            sessionState.update { sessionState ->
                sessionState.copy(volumeState = SessionState.VolumeState(volumeLevel))
            }
        }
    }

    /**
     * The end of the seekable range, in milliseconds, becomes the asset duration; the position
     * stays as it was.
     */
    override fun onSeekableRangeChanged(seekableTimeRange: PlaybackClock) {
        updateProgress(
            currentProgress = null,
            assetDuration = seekableTimeRange.endInMillis
        )
    }

    /**
     * Stops the whole player controller and drops the playlist in one IO block, then marks the
     * session Stopped; later commands see a null playlist and do nothing to the SDK.
     */
    override suspend fun clearPlaylist() = mutex.withLock {
        withContext(dispatcherProvider.io()) {
            playerController.stop()
            playlistController = null
        }
        sessionState.update { sessionState ->
            sessionState.copy(sessionStatus = SessionState.SessionStatus.Stopped)
        }
    }

    /**
     * The numeric status is stored as text in the HTTP error.
     */
    override fun onHttpError(httpErrorStatus: Int) {
        sessionState.update { sessionState ->
            sessionState.copy(
                sessionStatus = SessionState.SessionStatus.Errored(
                    AppError.HttpError(httpErrorStatus.toString())
                )
            )
        }
    }

    /**
     * Runs on the main dispatcher; when there is no session or the session returns no bitmap, the
     * thumbnail state stays as it was.
     */
    override fun setMaxDuration(duration: Long) {
        coroutineScope.launch(dispatcherProvider.main()) {
            val playlistSession = getPlaylistSession() ?: return@launch
            playlistSession.getThumbnail(duration)?.let { bitmap ->
                sessionState.update { sessionState ->
                    sessionState.copy(
                        thumbnailState = SessionState.ThumbnailState(
                            bitmap = BitmapThumbnailImage(bitmap),
                            position = duration.milliseconds
                        )
                    )
                }
            }
        }
    }

    /**
     * Moves the SDK playlist forward under the mutex; unlike skipToIndex, progress and status are
     * not reset here.
     */
    override suspend fun playNext() {
        mutex.withLock {
            withContext(dispatcherProvider.io()) {
                playlistController?.next()
            }
        }
    }

    /**
     * A session-wide error becomes Errored with the error's code and deepest cause.
     */
    override fun onSessionError(error: PlayerError) {
        sessionState.update { sessionState ->
            sessionState.copy(
                sessionStatus = SessionState.SessionStatus.Errored(
                    AppError.CommonError(error.code, error.unwrapException())
                )
            )
        }
    }

    /**
     * Same locking as playNext, moving back one item instead.
     */
    override suspend fun playPrevious() {
        mutex.withLock {
            withContext(dispatcherProvider.io()) {
                playlistController?.previous()
            }
        }
    }

    /**
     * Track changes go through setMediaTracks, so this callback returns before the tracks are
     * built.
     */
    override fun onTracksChanged(audioTracks: List<AudioTrackMetaData>, textTracks: List<TextTrack>) {
        setMediaTracks(audioTracks, textTracks)
    }

    /**
     * Does nothing without an active session, and does not write to the state flow itself.
     */
    override fun pause() {
        coroutineScope.launch(dispatcherProvider.io()) {
            getPlaylistSession()?.pause()
        }
    }

    /**
     * Does nothing without an active session, and does not write to the state flow itself.
     */
    override fun resume() {
        coroutineScope.launch(dispatcherProvider.io()) {
            getPlaylistSession()?.resume()
        }
    }

    /**
     * Queues the appends on the single-slot scope and returns at once. The mutex is held only
     * while the job is launched, not while it runs, so this work can interleave with activate,
     * stop or next that take the lock later. Each job holds appendMutex while it runs, so two
     * appends keep their call order.
     */
    override suspend fun appendItems(playbackSourceItems: List<PlaybackSourceItem>) {
        // The mutex is released as soon as launch returns, since launch does not wait for the job.
        mutex.withLock {
            // Appending items can be done without waiting
            coroutineScope.launch(scope) {
              appendMutex.withLock {
                // The null check runs once, when the job starts; if no playlist is set, the whole
                // batch is dropped without a log.
                if (playlistController == null) return@launch

                // All items are built first, in input order, as pairs of playback source and
                // metadata, so the helper appends the whole batch in one call.
                val sessions = playbackSourceItems.map { item ->
                    createPlaybackSource(item) to createSessionItem(item)
                }

                withContext(dispatcherProvider.io()) {
                    appendSessionsCoroutine(this@PlaylistPlaybackEngineImpl, sessions)
                }
              }
            }
        }
    }

    override fun insertItem(playbackSourceItem: PlaybackSourceItem) {
        coroutineScope.launch(dispatcherProvider.default()) {
            // Metadata is built before the mutex is taken, so a slow build does not hold up other
            // commands.
            val coreSessionMetadata = createSessionItem(playbackSourceItem)

            mutex.withLock {
                withContext(dispatcherProvider.io()) {
                    updateActiveItemInfoCoroutine(
                        playbackEngine = this@PlaylistPlaybackEngineImpl,
                        playbackSourceItem = playbackSourceItem,
                        sessionMetadata = coreSessionMetadata
                    )
                }
            } // withLock(mutex)

            // The origin recorded here is the one printed by the later error logs.
            origin = playbackSourceItem.source.session.info.origin

            // Breadcrumb fields fall back to empty text when the title is missing or the
            // identifier is not an Id.
            userTracking.leaveBreadcrumb(
                AnalyticsEvent.Playback(
                    title = playbackSourceItem.item.metadata?.title.orEmpty(),
                    providerVariantId = (playbackSourceItem.item.identifier as? PlaybackItem.Identifier.Id)?.providerVariantId.orEmpty(),
                    origin = origin.toString()
                )
            )
        }
    }
}
