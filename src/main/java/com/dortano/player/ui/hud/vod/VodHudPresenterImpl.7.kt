/*
 * Builds the flows behind the video-on-demand HUD by combining player, network, window and
 * feature-flag streams with the presenter's own mutable state: controls, overlay, pending seek
 * position and the renroVik scrub state. Each derived flow re-emits when either a user interaction
 * or a playback stream changes. Most of them are moved onto the main dispatcher with flowOn. The
 * media-session listener is launched in the presenter's scope and lives as long as that scope.
 * Several paths read the current uiState value and the last stored playbackState synchronously
 * instead of waiting for them to emit.
 */
package com.dortano.player.ui.hud.vod

import castconnection.ObserveCastConnectionUseCase
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.contentratings.handler.PlayerContentRatingHandler
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.analytics.audio.AudioStateChangedUseCase
import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.analytics.control.SendFf10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendRw10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendSkipIntroControlClickEventUseCase
import com.dortano.player.analytics.subtitle.SendSubtitleStateChangedEventUseCase
import com.dortano.player.controllers.MediaSessionState
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemsUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase
import com.dortano.player.ui.WindowSizeStore
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubInfo
import com.dortano.player.usecase.GetVideoFrameUseCase
import com.dortano.player.usecase.ObserveMediaSessionStateUseCase
import com.dortano.player.usecase.ObserveMediaTracksUseCase
import com.dortano.player.usecase.ObservePlaybackDurationUseCase
import com.dortano.player.usecase.ObservePlaybackPositionUseCase
import com.dortano.player.usecase.ObservePlaybackStateUseCase
import com.dortano.player.usecase.PauseUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.SelectAudioTrackUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.hud.GetHudMetadataUseCase
import environment.Environment
import features.Feature
import app.features.FeatureFlags
import frames.FrameProvider
import haptics.HapticsController
import hudsettings.HudSettings
import hudstate.ClearNbaUseCase
import hudstate.ObserveIsSeekingUseCase
import hudstate.SeekStateRepository
import com.dortano.player.ui.hud.vod.KeyEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import localisation.Localiser
import navigation.NavigationHandler
import navigation.NavigationTracker
import overlay.OverlayState
import playback.session2.PlaybackState
import playbacktime.ObservePlaybackTimeUseCase
import quavitia.ProgressState
import scrub.ScrubState
import touch.TouchDetector
import touch.TouchHandler
import touch.TouchTracker
import tracing.Tracer

/**
 * Receives every collaborator through its constructor and implements VodHudPresenter; the private
 * observe functions below produce the pieces of HUD state, and the media-session handler turns
 * external play and pause commands into player calls.
 */
class VodHudPresenterImpl(
    private val dispatchers: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val environment: Environment,
    private val hudSettings: HudSettings,
    private val observePlaybackStateUseCase: ObservePlaybackStateUseCase,
    private val observePlaybackTimeUseCase: ObservePlaybackTimeUseCase,
    private val navigationHandler: NavigationHandler,
    private val observePlaybackPositionUseCase: ObservePlaybackPositionUseCase,
    private val observePlaybackDurationUseCase: ObservePlaybackDurationUseCase,
    private val pauseUseCase: PauseUseCase,
    private val localiser: Localiser,
    private val frameProvider: FrameProvider,
    private val touchHandler: TouchHandler,
    private val touchTracker: TouchTracker,
    private val keyEventHandler: KeyEventHandler,
    private val touchDetector: TouchDetector,
    private val getHudMetadataUseCase: GetHudMetadataUseCase,
    private val resetPlayerUseCase: ResetPlayerUseCase,
    private val setPlayerExitActionUseCase: SetPlayerExitActionUseCase,
    private val shouldAutoDismissPlayerViewsUseCase: ShouldAutoDismissPlayerViewsUseCase,
    private val navigationTracker: NavigationTracker,
    private val hapticsController: HapticsController,
    private val fetchVodBingeQueuedItemsUseCase: FetchVodBingeQueuedItemsUseCase,
    private val observeMediaTracksUseCase: ObserveMediaTracksUseCase,
    private val selectAudioTrackUseCase: SelectAudioTrackUseCase,
    private val getVideoFrameUseCase: GetVideoFrameUseCase,
    private val seekStateRepository: SeekStateRepository,
    private val clearNbaUseCase: ClearNbaUseCase,
    private val observeIsSeekingUseCase: ObserveIsSeekingUseCase,
    private val playControlClickedEventUseCase: PlayControlClickedEventUseCase,
    private val sendRw10secControlClickedEventUseCase: SendRw10secControlClickedEventUseCase,
    private val sendFf10secControlClickedEventUseCase: SendFf10secControlClickedEventUseCase,
    private val pauseControlClickedEventUseCase: PauseControlClickedEventUseCase,
    private val sendSkipIntroControlClickEventUseCase: SendSkipIntroControlClickEventUseCase,
    private val sendSubtitleStateChangedEventUseCase: SendSubtitleStateChangedEventUseCase,
    private val sendAudioStateChangedUseCase: AudioStateChangedUseCase,
    private val observeCastConnectionUseCase: ObserveCastConnectionUseCase,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val contentRatingHandler: PlayerContentRatingHandler,
    private val observeMediaSessionStateUseCase: ObserveMediaSessionStateUseCase,
    private val prefetchChannelUseCase: PrefetchChannelUseCase,
    private val windowSizeStore: WindowSizeStore,
    private val tracer: Tracer,
) : VodHudPresenter {

    private var job: Job? = null

    private var isPlaybackResuming = false

    // Last known playback state, null until assigned; the media-session handler compares against
    // it so that a command only acts when it would change the state.
    private var playbackState: PlaybackState? = null

    private val scope: CoroutineScope

    private val controlsState: MutableStateFlow<ControlsState>

    private val overlayState: MutableStateFlow<OverlayState?>

    // Pending seek target in milliseconds; it feeds the progress bar and the scrub vibration info,
    // where it appears as the pending seek position.
    private val seekPosition: MutableStateFlow<Long>

    // Scrub state; while isScrubbing is true, player positions are kept out of the progress flow
    // so they do not overwrite the scrub position.
    private val renroVik: MutableStateFlow<ScrubState>

    // Read through value in several places, which gives a snapshot at that moment rather than a
    // subscription.
    private val uiState: StateFlow<VodHudState?>

    private val eventsChannel: Channel<Unit>

    private val doubleTapEvents: Flow<DoubleTapToSkipEvent>

    // At each session emission it reads seeking and cast state with first or firstOrNull, so the
    // handler suspends until those flows emit; with firstOrNull, an empty seeking flow counts as
    // not seeking.
    private fun observeMediaSessionState() {
        if (!isMediaSessionPlayPauseEnabled()) return
        observeMediaSessionStateUseCase()
            .onEach { state ->
                val isSeeking = observeIsSeekingUseCase().firstOrNull() == true
                val isHudVisible = isHudVisible(uiState.value)
                val isCasting = observeCastConnectionUseCase().first().isConnected
                val isBingeVisible = uiState.value?.bingeState?.isVisible == true

                // Media session commands are ignored while seeking, with the HUD shown,
                // while casting or while the binge overlay is visible.
                if (!isSeeking && !isHudVisible && !isCasting && !isBingeVisible) {
                    when (state) {
                        // A Playing command resumes only from PAUSED, so a repeated Playing while
                        // already playing does nothing; the HUD hide is scheduled before playback
                        // changes.
                        MediaSessionState.Playing ->
                            if (playbackState == PlaybackState.PAUSED) {
                                scheduleHideHud()
                                playUseCase()
                            }

                        // The reverse case: Paused only pauses from PLAYING.
                        MediaSessionState.Paused ->
                            if (playbackState == PlaybackState.PLAYING) {
                                scheduleHideHud()
                                pauseUseCase()
                            }

                        else -> Unit
                    }
                }
            }.flowOn(dispatchers.main())
            .launchIn(scope)
    }

    // Track data comes from the player, but isVisible is overwritten with the controls flag, so
    // showing or hiding the tracks panel goes through controlsState; nothing emits until both
    // sources have emitted once.
    private fun observeMediaTracks(): Flow<MediaTracksState> =
        combine(controlsState, observeMediaTracksUseCase()) { controls, tracks ->
            tracks.copy(isVisible = controls.isMediaTracksVisible)
        }.flowOn(dispatchers.main())

    // With the Nba flag off, the flow is a single NbaState(false, false) and never updates.
    private suspend fun observeNbaState(): Flow<NbaState> {
        if (featureFlags.isEnabled(Feature.Nba)) {
            return combine(
                isNetworkConnectedUseCase(),
                getHudMetadataUseCase().map { it.isSeries },
                windowSizeStore.observeWindowSize().map { it.isExpanded }.distinctUntilChanged(),
            ) { isConnected, isSeries, isRecsRailAllowed ->
                if (!isConnected) {
                    // A side effect inside combine: every combined emission while disconnected
                    // clears the NBA data again, not only the first.
                    clearNbaUseCase()
                }
                // The recs-rail flags switch the rail off; for example, a series in an expanded
                // window shows the rail only while PlayerRecsRailSeries is disabled.
                val showRecsRail = if (isSeries) {
                    isRecsRailAllowed && !featureFlags.isEnabled(Feature.PlayerRecsRailSeries)
                } else {
                    isRecsRailAllowed && !featureFlags.isEnabled(Feature.PlayerRecsRailMovies)
                }
                // Connectivity gates the rail as well: connected, a movie, an expanded window and
                // PlayerRecsRailMovies off gives NbaState(true, false); isSeries is passed through
                // unchanged.
                NbaState(isConnected && showRecsRail, isSeries)
            }.flowOn(dispatchers.main())
        }
        return flowOf(NbaState(false, false))
    }

    // Each distinct playback-time value restarts collection of the position flow and cancels the
    // previous collection; null positions are dropped, so the flow emits positions, not playback
    // times.
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observePlaybackTime(): Flow<Long> =
        observePlaybackTimeUseCase()
            .distinctUntilChanged()
            .flatMapLatest { observePlaybackPositionUseCase().filterNotNull() }

    // lastVisibility is captured by the combine lambda, so each call of this function keeps its
    // own memory of the previous visibility.
    private fun observePlayerContentRating(): Flow<PlayerContentRatingState> {
        var lastVisibility: PlayerContentRatingState.Visibility =
            PlayerContentRatingState.Visibility.HiddenSkipAnimation
        // The overlay source starts with an invisible overlay, so combine can emit before a
        // non-null overlay state ever arrives.
        return combine(
            controlsState.map { it.isActive },
            observeIsSeekingUseCase(),
            overlayState.filterNotNull().onStart { emit(OverlayState(isVisible = false)) },
            observePlaybackStateUseCase().map { it == PlaybackState.PLAYING },
            contentRatingHandler.getMetadata(),
        ) { isControllerActive, isSeeking, overlay, isPlaying, metadata ->
            val shouldShowContentRating =
                isControllerActive && !overlay.isVisible && isPlaying && !isSeeking
            // The countdown is started or cancelled on every combined emission, not only when
            // shouldShowContentRating flips.
            if (shouldShowContentRating) {
                contentRatingHandler.startCountDown()
            } else {
                contentRatingHandler.cancelCountDown()
            }
            // When metadata is not connected, a rating that is still wanted and was Visible
            // becomes Hidden (animated); every other case is HiddenSkipAnimation. For example:
            // previously Visible, isConnected false and shouldShow true gives Hidden; the next
            // emission with the same inputs sees Hidden as the last value and yields
            // HiddenSkipAnimation.
            val contentRatingVisibilityState = when {
                metadata.isConnected && shouldShowContentRating -> {
                    PlayerContentRatingState.Visibility.Visible
                }

                metadata.isConnected.not() && (
                    shouldShowContentRating &&
                        lastVisibility is PlayerContentRatingState.Visibility.Visible
                    ) -> {
                    PlayerContentRatingState.Visibility.Hidden
                }

                else -> {
                    PlayerContentRatingState.Visibility.HiddenSkipAnimation
                }
            }

            lastVisibility = contentRatingVisibilityState

            // Badges take precedence over the age rating; without badges, a missing age rating
            // becomes an empty string, and the logo flag is true only when a logo value is present
            // and non-empty.
            PlayerContentRatingState(
                contentRatingVisibilityState,
                if (metadata.badges.isNotNullOrBlank()) {
                    PlayerContentRatingState.ContentRatingContent.BadgeData(metadata.badges)
                } else {
                    PlayerContentRatingState.ContentRatingContent.AgeRatingData(
                        metadata.ageRating ?: "",
                        PlayerContentRatingState.ContentRatingContent.AgeRatingData.RatingLogo(
                            metadata.logo,
                            metadata.description,
                            metadata.logo.isNotNullOrEmpty(),
                        ),
                    )
                },
                PlayerContentRatingState.BottomContainerData(metadata.terms),
            )
        }.distinctUntilChanged()
            .flowOn(dispatchers.main())
    }

    // Two position sources are merged, so whichever emitted last wins; seekPosition is a StateFlow
    // and supplies its current value immediately, so progress appears as soon as a duration
    // arrives.
    private fun observeProgress(): Flow<ProgressState> {
        val playbackPosition = observePlaybackPositionUseCase()
        return combine(
            merge(
                playbackPosition.mapNotNull { position -> position?.takeUnless { renroVik.value.isScrubbing } },
                seekPosition,
            ),
            observePlaybackDurationUseCase(),
        ) { position, duration ->
            ProgressState(currentTimeInMillis = position, durationInMillis = duration)
        }.flowOn(dispatchers.main())
    }

    // Emits only once uiState holds progress; the current time is read from uiState at each
    // emission rather than combined, so a change in progress alone does not produce a new
    // ScrubInfo.
    private fun observeShouldVibrateOnScrub(): Flow<ScrubInfo> =
        combine(
            renroVik.map { it.isScrubbing },
            observePlaybackPositionUseCase().filterNotNull(),
            seekPosition,
        ) { isUserScrubbing, playbackPosition, pendingSeekPosition ->
            val currentTimeInMillis = uiState.value?.progress?.currentTimeInMillis
            if (currentTimeInMillis != null) {
                ScrubInfo(isUserScrubbing, playbackPosition, pendingSeekPosition, currentTimeInMillis)
            } else {
                null
            }
        }.filterNotNull()
}
