/*
 * Connects a player SDK session to one observable SessionState. Commands run as coroutines against
 * the SDK session controller, and SDK callbacks for status, playhead, tracks, ads and errors are
 * folded into the state flow as copied snapshots. A start builds the session item, options and
 * metadata, sets the player experience, opens a session with retries and stores the resulting
 * controller. Until then, or after a reload clears it, the null-safe calls drop commands.
 * Prefetching uses the same builders on its own loaded session manager. A mutex and the tracked
 * start job keep a start and a reload from interleaving.
 */
package com.dortano.player.engine

import com.sky.core.player.addon.common.ads.AdListener as AdInsertionListener
import com.sky.core.player.addon.common.ads.AdData as Ad
import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import app.error2.AppError
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.builder.CoreExperienceBuilder
import com.dortano.player.builder.CoreSessionItemBuilder
import com.dortano.player.builder.CoreSessionMetadataBuilder
import com.dortano.player.builder.CoreSessionOptionsBuilder
import com.dortano.player.builder.MediaTracksBuilder
import com.dortano.player.controllers.AudioController
import com.dortano.player.extensions.resolvePresentationMode
import com.sky.core.player.sdk.common.AdsBehaviour
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.playerController.PlayerController
import com.sky.core.player.sdk.prefetch.PrefetchListener
import com.sky.core.player.sdk.prefetch.PrefetchStatus
import com.sky.core.player.sdk.sessionController.PlaybackSession
import com.sky.core.player.sdk.sessionController.PlaybackState
import com.sky.core.player.sdk.sessionController.SessionEventListener
import config.ConfigProvider as Provider
import app.player.session.SessionLoader
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Log
import app.playback.BitmapThumbnailImage
import app.playback.MuteState
import app.playback.PlaybackItem
import app.playback.PlaybackSourceItem
import app.playback.SessionState
import app.playback.isMuted
import app.report.ErrorReport
import results.getOrThrow
import app.player.errors.OvpException
import app.player.errors.PlaybackDrmError
import app.player.errors.PlayerError
import app.player3.PrefetchingOptions
import playback.PlaybackClock
import app.audio.Track

/**
 * Serves three roles at once: the command surface for callers, the session event listener, and the
 * ad listener passed to startSession. As a result, SDK callbacks land directly in the update
 * helpers below.
 */
class PlaybackEngineImpl(
    private val coroutineScope: CoroutineScope,
    private val playerController: PlayerController,
    initialSessionState: SessionState,
    private val audioController: AudioController,

    private val coreSdkProvider: SessionLoader,
    private val dispatcherProvider: DispatcherProvider,
    private val coreSessionItemBuilder: CoreSessionItemBuilder,
    private val coreSessionOptionsBuilder: CoreSessionOptionsBuilder,
    private val coreSessionMetadataBuilder: CoreSessionMetadataBuilder,
    private val configs: Provider,
    private val mediaTracksBuilder: MediaTracksBuilder,
    private val userTracking: AnalyticsTracker,
    private val coreExperienceBuilder: CoreExperienceBuilder,
) : SourceItemHandler,
    SessionEventListener,
    AdInsertionListener {
    /**
     * Holds the controller returned by startSession. It stays null until a start succeeds, stays
     * null if every attempt fails, and is reset to null by reloadSource.
     */
    private var sessionController: PlaybackSession? = null

    /**
     * Every write goes through update, which reapplies the copy lambda if another writer changed
     * the value in between. Callbacks arriving on different dispatchers therefore do not overwrite
     * each other's fields.
     */
    val sessionState: MutableStateFlow<SessionState> = MutableStateFlow(initialSessionState)

    /**
     * Returns the same mutable instance rather than a read-only view, so holders of the flow can
     * also write to it.
     */
    override fun getSessionStateFlow(): MutableStateFlow<SessionState> = sessionState

    /**
     * Tracks the in-flight start coroutine. It is read and replaced only under the mutex, and
     * reloadSource cancels it.
     */
    private var sessionJob: Job? = null
    /**
     * Serializes the check-and-launch in removeSourceItem against the teardown in reloadSource.
     */
    private val mutex = Mutex()

    /**
     * Takes only the per-playback values; all other constructor dependencies are not part of
     * create.
     */
    interface Factory {
        fun create(
            coroutineScope: CoroutineScope,
            playerController: PlayerController,
            currentState: SessionState,
            audioController: AudioController,
        ): PlaybackEngineImpl
    }

    /**
     * Runs the track builder on the default dispatcher and splits its result by type into audio
     * and subtitle lists. Any Track that is neither subtype is not kept.
     */
    private fun updateMediaTracks(
        coreAudioTrackMetaData: List<AudioTrackMetaData>,
        coreTextTrackMetaData: List<TextTrack>,
    ) {
        coroutineScope.launch(dispatcherProvider.default()) {
            mediaTracksBuilder(coreAudioTrackMetaData, coreTextTrackMetaData).also {
                sessionState.update { sessionState ->
                    sessionState.copy(
                        mediaTracks = SessionState.MediaTracks(
                            audioTracks = it.filterIsInstance<Track.Audio>(),
                            subtitleTracks = it.filterIsInstance<Track.Subtitle>(),
                        ),
                    )
                }
            }
        }
    }

    /**
     * A null adsPositions keeps the stored positions, or an empty list if no ad state exists yet.
     * This lets status-only callers leave the break markers alone. For example, if positions [0s,
     * 10m] are stored, onAdBreakEnded sets NotPlaying and keeps [0s, 10m].
     */
    private fun updateAdStatus(adStatus: SessionState.AdState.AdStatus, adsPositions: List<Duration>? = null) {
        return sessionState.update { sessionState ->
            sessionState.copy(
                adState = SessionState.AdState(
                    adStatus = adStatus,
                    adsPositions = adsPositions ?: (sessionState.adState?.adsPositions ?: emptyList()),
                ),
            )
        }
    }

    /**
     * Only assetDuration falls back to the stored value; currentProgress is written exactly as
     * passed. For example, with a stored duration of 60m, updateProgress(currentProgress = 5s)
     * yields 5s of 60m.
     */
    private fun updateProgress(currentProgress: Duration? = null, assetDuration: Duration? = null) {
        sessionState.update { sessionState ->
            sessionState.copy(
                durationState = SessionState.DurationState(
                    currentProgress = currentProgress,
                    assetDuration = assetDuration ?: sessionState.durationState?.assetDuration,
                ),
            )
        }
    }

    /**
     * The volume level is recorded in state after the controller call, even when no controller
     * exists.
     */
    override fun setVolume(volumeLevel: Float) {
        coroutineScope.launch(dispatcherProvider.io()) {
            sessionController?.setVolume(volumeLevel)

            sessionState.update { sessionState ->
                sessionState.copy(
                    volumeState = SessionState.VolumeState(volumeLevel),
                )
            }
        }
    }

    /**
     * Fetches a thumbnail from the controller for the given millisecond position on the main
     * dispatcher. State changes only when a bitmap comes back, and the position is stored as a
     * Duration.
     */
    override fun setMaxDuration(duration: Long) {
        coroutineScope.launch(dispatcherProvider.main()) {
            val bitmap = sessionController?.getThumbnail(duration)

            bitmap?.let { it ->
                sessionState.update { sessionState ->
                    sessionState.copy(
                        thumbnailState = SessionState.ThumbnailState(
                            bitmap = BitmapThumbnailImage(it),
                            position = duration.milliseconds,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Seeks the controller to the given millisecond position, then writes that position as current
     * progress while keeping the stored asset duration.
     */
    override fun setMinDuration(duration: Long) {
        coroutineScope.launch(dispatcherProvider.io()) {
            sessionController?.seek(duration, true, null)

            updateProgress(currentProgress = duration.milliseconds)
        }
    }

    /**
     * Converts the MuteState to a boolean with isMuted and passes it to the controller.
     */
    override fun setPlaybackState(state: MuteState) {
        coroutineScope.launch(dispatcherProvider.io()) {
            sessionController?.setMuted(state.isMuted())
        }
    }

    /**
     * Forwards the offset unchanged to the controller's subtitle position setter.
     */
    override fun seekBy(offset: Int) {
        coroutineScope.launch(dispatcherProvider.io()) {
            sessionController?.setSubtitlePosition(offset)
        }
    }

    /**
     * Wraps the error code and the innermost Exception in its cause chain into a CommonError
     * status.
     */
    override fun onSessionError(error: PlayerError) {
        sessionState.update { sessionState ->
            sessionState.copy(
                sessionStatus = SessionState.SessionStatus.Errored(
                    playbackError = AppError.CommonError(error.code, error.rootCause()),
                ),
            )
        }
    }

    /**
     * Builds the log message text, for example "Ad Error: 42" for code 42.
     */
    private fun describeAdError(error: PlayerError) = "Ad Error: ${error.code}"

    /**
     * Switches to the default dispatcher and takes the mutex, so this cannot run between a start's
     * job check and its launch.
     */
    override suspend fun reloadSource() {
        withContext(dispatcherProvider.default()) {
            mutex.withLock {
                // Cancels any pending start first, even when no controller exists yet.
                sessionJob?.cancel()

                // The release and the Stopped status happen only when a controller was stored.
                // Otherwise the state is left as it was and only a warning is logged.
                if (sessionController != null) {
                    sessionController = null

                    withContext(dispatcherProvider.io()) {
                        // Releases the player on the IO dispatcher while the mutex is still held,
                        // so a new start waits until the release finishes.
                        playerController.release()
                    }

                    sessionState.update { sessionState ->
                        sessionState.copy(
                            sessionStatus = SessionState.SessionStatus.Stopped,
                        )
                    }
                } else {
                    Log.warn { "Session controller is null, cannot end session." }
                }
            }
        }
    }

    /**
     * Any exception from track selection is caught by runCatching and discarded. A failed
     * selection leaves state unchanged.
     */
    override fun selectTrack(mediaTrack: Track) {
        coroutineScope.launch(dispatcherProvider.io()) {
            runCatching {
                when (mediaTrack) {
                    is Track.Audio -> {
                        sessionController?.selectAudioTrack(mediaTrack.id)
                    }

                    is Track.Subtitle -> {
                        // An unset subtitle track is selected by passing -1 instead of its id.
                        if (mediaTrack.isUnset) {
                            sessionController?.selectSubtitleTrack(-1)
                        } else {
                            sessionController?.selectSubtitleTrack(mediaTrack.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Like the other commands, this is a no-op when no controller is stored.
     */
    override fun pause() {
        coroutineScope.launch(dispatcherProvider.io()) {
            sessionController?.pause()
        }
    }

    override fun resume() {
        coroutineScope.launch(dispatcherProvider.io()) {
            sessionController?.resume()
        }
    }

    /**
     * Replaces the break positions with each break's start time in milliseconds while keeping the
     * current status, or NotPlaying if none exists. For example, breaks starting at 0 and 600000
     * give [0s, 10m].
     */
    override fun onAdBreakDataUpdated(adBreaks: List<AdBreak>) {
        val updatedStatus = sessionState.value.adState?.adStatus ?: SessionState.AdState.AdStatus.NotPlaying
        updateAdStatus(updatedStatus, adBreaks.map { it.startTime.milliseconds })
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        updateAdStatus(SessionState.AdState.AdStatus.NotPlaying)
    }

    /**
     * A new break starts at zero progress, with its duration taken from the break's total
     * duration. The stored positions are kept through the updateAdStatus fallback.
     */
    override fun onAdBreakStarted(adBreak: AdBreak) {
        updateAdStatus(
            SessionState.AdState.AdStatus.Playing(
                adInfo = SessionState.AdState.AdInfo(
                    adBreakProgress = Duration.ZERO,
                    adBreakDuration = adBreak.totalDuration.milliseconds,
                ),
            ),
        )
    }

    /**
     * Returns the ad status to NotPlaying and logs the root cause against the SDK dependency.
     */
    override fun onAdError(
        error: PlayerError,
        adData: Ad?,
        adBreak: AdBreak,
    ) {
        updateAdStatus(SessionState.AdState.AdStatus.NotPlaying)

        Log.error(ErrorReport(ErrorReport.Dependency.CvSdk), error.rootCause()) { describeAdError(error) }
    }

    /**
     * Progress comes from the position within the whole break, not the position within the single
     * ad, so the bar spans the entire break.
     */
    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: Ad,
        adBreak: AdBreak,
    ) {
        updateAdStatus(
            SessionState.AdState.AdStatus.Playing(
                SessionState.AdState.AdInfo(
                    adBreakProgress = adBreakPosition.milliseconds,
                    adBreakDuration = adBreak.totalDuration.milliseconds,
                ),
            ),
        )
    }

    /**
     * Prefetches the item without starting playback. Its session manager comes from
     * coreSdkProvider, and getOrThrow makes a load failure end this coroutine with that exception.
     */
    override fun addSourceItem(playbackSourceItem: PlaybackSourceItem) {
        coroutineScope.launch(dispatcherProvider.default()) {
            val itemId = playbackSourceItem.item.identifier

            val prefetchingOptions = PrefetchingOptions(
                stageConfiguration = when (configs.get().playerConfig().prefetchConfig.includeAds) {
                    true -> AdsBehaviour.INCLUDE_ADS
                    else -> AdsBehaviour.STOP_AT_ADS
                },
            )

            val sessionManager = coreSdkProvider.loadSession().getOrThrow()
            val sessionItem = fetchSessionItem(playbackSourceItem)
            val sessionOptions = fetchSessionOptions(playbackSourceItem)
            val sessionMetadata = fetchSessionMetadata(playbackSourceItem)

            // Listens for prefetch state changes and download progress.
            val prefetchListener = object : PrefetchListener {

                // On Stopped, InProgress or Failed, it loads the session manager again, rebuilds
                // the same session item and cancels the prefetch for it. All other statuses are
                // ignored.
                override fun onStateChanged(prefetchState: PrefetchStatus) {
                    when (prefetchState) {
                        PrefetchStatus.Stopped,
                        PrefetchStatus.InProgress,
                        is PrefetchStatus.Failed,
                        -> {

                            coroutineScope.launch(dispatcherProvider.default()) {
                                // This manager is loaded freshly inside the callback's own
                                // coroutine and shadows the outer one.
                                val sessionManager = coreSdkProvider.loadSession().getOrThrow()

                                val sessionItem = fetchSessionItem(playbackSourceItem)

                                sessionManager.cancelPrefetch(sessionItem)
                            }
                        }

                        else -> {}
                    }
                }

                override fun onProgress(item: String, progress: Int) {
                    Log.debug { "Downloading prefetched content: $item -- progress: $progress%" }
                }
            }

            sessionManager.prefetchSession(
                sessionItem,
                sessionOptions,
                sessionMetadata,
                prefetchListener,
                prefetchingOptions,
            )

            // This is logged once prefetchSession returns, not from the listener's completion
            // callbacks.
            Log.debug { "Prefetched content stored with id $itemId." }
        }
    }

    /**
     * Starts a playback session for the item. The job check and launch happen under the mutex, so
     * only one start can be in flight. A second call while one is active logs a warning and
     * returns.
     */
    override fun removeSourceItem(playbackSourceItem: PlaybackSourceItem) {
        coroutineScope.launch(dispatcherProvider.default()) {
            mutex.withLock {
                if (sessionJob?.isActive != true) {
                    // The start is launched as a child of this coroutine and is not awaited. The
                    // mutex is released right after the launch, and reloadSource can cancel the
                    // job through sessionJob.
                    sessionJob = launch {
                        val sessionItem = fetchSessionItem(playbackSourceItem)
                        val sessionOptions = fetchSessionOptions(playbackSourceItem)
                        val sessionMetadata = fetchSessionMetadata(playbackSourceItem)

                        val sessionEventListener = this@PlaybackEngineImpl
                        // This engine is passed both as the session event listener and as the only
                        // ad listener, which routes the ad callbacks above.
                        val listeners = listOf(sessionEventListener)
                        val userExperienceController =
                            coreExperienceBuilder.getUserExperience(playbackSourceItem.source.userExperienceType)

                        withContext(dispatcherProvider.io()) {
                            // The presentation mode is resolved from the video-initiate info and
                            // the metadata's video experience. It is applied before startSession
                            // is called.
                            playerController.updatePlayerExperience(
                                playbackSourceItem.source.session.info.videoInitiate.resolvePresentationMode(
                                    sessionMetadata.assetMetadata?.videoExperience,
                                ),
                            )

                            // Up to three attempts; the controller stays null if all of them fail.
                            var attemptNumber = 0
                            sessionController = run {
                                while (attemptNumber < 3) {
                                    try {
                                        return@run playerController.startSession(
                                            sessionItem,
                                            sessionOptions,
                                            sessionMetadata,
                                            sessionEventListener,
                                            adEventListeners = listeners,
                                            userExperienceController = userExperienceController,
                                        )
                                    } catch (exception: Exception) {
                                        // The attempt number is logged before it is incremented,
                                        // so the three attempts log 0, 1 and 2.
                                        Log.info(message = RetryLogMessage(attemptNumber))
                                        attemptNumber++
                                    }
                                }
                                null
                            }
                        }

                        // The breadcrumb is recorded whether or not a controller was obtained.
                        // Missing title or non-Id identifiers become empty strings.
                        userTracking.leaveBreadcrumb(
                            AnalyticsEvent.Playback(
                                playbackSourceItem.item.metadata?.title ?: "",
                                (playbackSourceItem.item.identifier as? PlaybackItem.Identifier.Id)?.providerVariantId ?: "",
                                playbackSourceItem.source.session.info.origin.toString(),
                            ),
                        )
                    }
                } else {
                    Log.warn { "Session is already attempting a start, cannot start a new one." }
                    // Exits the outer coroutine, so the track reset below is skipped when a start
                    // is already running.
                    return@launch
                }
            }

            // Clears the track lists right after launching a start, without waiting for it. Tracks
            // reported later by onTracksChanged replace them.
            updateMediaTracks(listOf(), listOf())
        }
    }

    /**
     * The prefetch and start paths both use these builders, so both build from the same
     * PlaybackSourceItem inputs.
     */
    private suspend fun fetchSessionItem(playbackSourceItem: PlaybackSourceItem) =
        coreSessionItemBuilder(playbackSourceItem.item, playbackSourceItem.source)

    private suspend fun fetchSessionOptions(playbackSourceItem: PlaybackSourceItem) =
        coreSessionOptionsBuilder(playbackSourceItem.item, playbackSourceItem.source, audioController)

    private suspend fun fetchSessionMetadata(playbackSourceItem: PlaybackSourceItem) =
        coreSessionMetadataBuilder(playbackSourceItem.source.session, playbackSourceItem.item)

    /**
     * SDK track metadata goes through the async builder path, so state reflects it only after that
     * coroutine runs.
     */
    override fun onTracksChanged(audioTracks: List<AudioTrackMetaData>, textTracks: List<TextTrack>) {
        updateMediaTracks(audioTracks, textTracks)
    }

    override fun onPlayheadUpdate(currentTimeInMillis: Long) {
        updateProgress(
            currentProgress = currentTimeInMillis.milliseconds,
        )
    }

    /**
     * The end of the seekable range is taken as the asset duration. No progress value is passed,
     * so currentProgress is written as null here.
     */
    override fun onSeekableRangeChanged(seekableTimeRange: PlaybackClock) {
        updateProgress(
            assetDuration = seekableTimeRange.endInMillis.milliseconds,
        )
    }

    /**
     * The DRM error's theme supplies the code and the root cause.
     */
    override fun onPlayerError(error: PlaybackDrmError) {
        sessionState.update { sessionState ->
            sessionState.copy(
                sessionStatus = SessionState.SessionStatus.Errored(
                    playbackError = AppError.DrmError(error.theme.code, error.theme.rootCause()),
                ),
            )
        }
    }

    override fun onOvpError(error: OvpException) {
        sessionState.update { sessionState ->
            sessionState.copy(
                sessionStatus = SessionState.SessionStatus.Errored(
                    playbackError = AppError.OvpError(error.statusCode, error.rootCause()),
                ),
            )
        }
    }

    /**
     * The status code is stored as its decimal string, for example 404 as "404".
     */
    override fun onHttpError(httpErrorStatus: Int) {
        sessionState.update { sessionState ->
            sessionState.copy(
                sessionStatus = SessionState.SessionStatus.Errored(
                    playbackError = AppError.HttpError(httpErrorStatus.toString()),
                ),
            )
        }
    }

    override fun onStatusChanged(status: PlaybackState) {
        // The when has no else, so a new PlaybackState constant makes this fail to compile until
        // it is mapped. KILLED and ERRORED both become Stopped, and WAITING_FOR_CONTENT and
        // LOADING both become Loading.
        val newStatus = when (status) {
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
            sessionState.copy(
                sessionStatus = newStatus,
                mediaTracks = if (status == PlaybackState.WAITING_FOR_CONTENT) {
                    SessionState.MediaTracks(
                        audioTracks = mediaTracksBuilder.fallbackAudioTracks(),
                        subtitleTracks = mediaTracksBuilder.fallbackSubtitleTracks(),
                    )
                } else {
                    sessionState.mediaTracks
                },
            )
        }
    }

    /**
     * Walks the cause chain while each cause is an Exception. It returns the last one reached, or
     * this one if its cause is null or not an Exception. For example, a RuntimeException caused by
     * an IOException returns the IOException.
     */
    private fun Exception.rootCause(): Exception = (cause as? Exception)?.rootCause() ?: this
}
