/*
 * Builds the HUD state for playlist playback by layering flows from the use cases. render nests
 * the playback state, the per-playlist state built by PlaylistHudUtility and the base class's
 * static control state into one AppHudState with outer, mid-playback and static layers. state then
 * sets the hide flag from HUD visibility, content-rating visibility and playlist autoplay
 * visibility, and converts the result to a view state. Each flatMapLatest stage cancels its inner
 * collection when its source emits, so a new playback state or playlist rebuilds every stage below
 * it. The private boolean flows only seed the default theme.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.ui.gestures.core.GestureEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import ads.model2.AdBreakEvent
import playback.session2.PlaybackState
import scrub.ScrubState
import scrub.isScrubbing
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * This is the presenter for the [PlaylistHud](com.dortano.player.ui.hud.playlist.PlaylistHud).
 *
 * @see [PlaylistHud](com.dortano.player.ui.hud.playlist.PlaylistHud)
 */
class PlaylistHudPresenterImpl(
    private val playbackSessionDispatch: PlaybackSessionDispatch,
    private val exitHandler: PlaylistExitHandler,
    private val useCases: PlaylistHudUseCases,
    private val playlistLevelPlaylistReporter: PlaylistLevelPlaylistReporter,
    private val extractPlaylistPlaylistReporterMapping: ExtractPlaylistPlaylistReporterMapping,
    private val configuration: AppHudPresenterConfiguration,
    private val autoStartProvider: AutoStartProvider,
    private val watchTogetherWelcomeFlow: WatchTogetherWelcomeFlow,
    private val watchTogetherLaunchFlow: WatchTogetherLaunchFlow?,
    private val config: NieMessagingConfig?,
    private val slicesBuilder: GroupChatSlicesBuilder?,
    private val contentRatingDao: ContentRatingDao?,
    private val hudVisibilityManager: HudVisibilityManager,
    private val getPlaylistMetadata: GetPlaylistMetadataUseCase,
    private val renroVik: StateFlow<ScrubState>,
    logger: PeacockLogger,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : AppHudPresenter(
    exitHandler = exitHandler,
    useCases = useCases,
    configuration = configuration,
    autoStartProvider = autoStartProvider,
    watchTogetherWelcomeFlow = watchTogetherWelcomeFlow,
    watchTogetherLaunchFlow = watchTogetherLaunchFlow,
    config = config,
    slicesBuilder = slicesBuilder,
    contentRatingDao = contentRatingDao,
    hudVisibilityManager = hudVisibilityManager,
    logger = logger,
    dispatcher = dispatcher
) {

    /**
     * Creating states for HUD visibility from each component
     */
    private val controlsState = MutableStateFlow(true)
    /**
     * Error starts as true, like controls, and defaultMinEnabledTheme reads these flows' current
     * values when it is called.
     */
    private val errorState = MutableStateFlow(true)
    private val loadingState = MutableStateFlow(true)
    /**
     * Background is the one flag that starts false, so the default theme has no buffered
     * background.
     */
    private val backgroundState = MutableStateFlow(false)

    /**
     * Stays null until set. While it is null, the gesture filter treats the lock as off, because
     * null compared with true is false, so all gestures pass.
     */
    private val _state = MutableStateFlow<PlaylistState?>(null)

    // Only the first playlist metadata after each update is used
    private val isPlaylistAutoplayVisibleFlow: Flow<Boolean> =
        useCases.playlistUpdatesFlow.flatMapLatest {
            // flatMapLatest cancels the metadata collection for an older update. Until the first
            // playlist update arrives, this flow emits nothing, and the combine in state waits on
            // it.
            getPlaylistMetadata().map { it.isAutoplayVisible }.take(1)
        }

    // Gestures are dropped while the playlist's gesture lock is enabled
    private val gestureEvents: Flow<GestureEvent.Detected> =
        useCases.gestureEventsFlow.filterNot { _state.value?.gestureLock?.isEnabled == true }

    /**
     * Each read of this getter builds a new flow. distinctUntilChanged stops an equal playlist
     * from rebuilding the per-playlist state.
     */
    private val playlistStateFlow: Flow<HudMetadata.Playlist?>
        get() = useCases.playlistStateFlow.distinctUntilChanged()

    /**
     * A new state flow is made each time this is read, so every collector gets its own chain.
     */
    private val orderedStateFlow: Flow<PlaylistHudState>
        get() {
            // A new playlist cancels the state flow of the previous one before the new one starts.
            return playlistStateFlow.flatMapLatest { playlist ->
                playlist?.let {
                    // A null playlist maps to an empty flow, so render emits nothing until a
                    // non-null playlist arrives.
                    PlaylistHudUtility.stateFlow(
                        playlist = it,
                        scope = scope,
                        playlistLevelPlaylistReporter = playlistLevelPlaylistReporter,
                        extractPlaylistPlaylistReporterMapping = extractPlaylistPlaylistReporterMapping,
                        autoStartProvider = autoStartProvider,
                        dispatch = this::dispatch,
                        hudManager = this
                    )
                } ?: emptyFlow()
            }
        }

    /**
     * Compiles separate components for the full HUD view
     */
    override val render: Flow<AppHudState>
        get() {
            // Each new playback state restarts the inner chain. The skip button then takes its
            // playing flag from the latest playback state, while the other mid-playback fields
            // come from the playlist state.
            return useCases.playbackStateFlow.flatMapLatest { playbackState ->
                orderedStateFlow.flatMapLatest { state ->
                    staticControlRenderStateFlow.map { staticControlState ->
                        AppHudState(
                            controls = state.hud,
                            outerContainer = HudLayerState(
                                accessibility = staticControlState.hidePopupButtons?.let { hide ->
                                    HudHandledEvent {
                                        // Inverts [hidePopupButtons] to match [hudContentVisible]
                                        dispatch(PlaybackEvent.ChangeVisibilityEvent(!hide))
                                    }
                                }
                            ),
                            midPlaybackContainer = HudLayerState(
                                hudContentVisible = state.hudContentVisible,
                                error = state.error,
                                controls = state.controls,
                                progress = state.progress,
                                endProgress = state.endProgress,
                                ccLogo = state.ccLogo,
                                skipButton = SkipButtonState(state.skipButton.skipIntro, playbackState.isPlaying),
                                watchCredits = state.watchCredits,
                                backgroundImage = state.backgroundImage,
                                buffered = state.buffered,
                                jumpIndicator = state.jumpIndicator,
                                pinEntry = state.pinEntry,
                                contentRating = state.contentRating,
                                collapseMessageBox = state.collapseMessageBox,
                                playlist = state.playlist,
                                interstitial = staticControlState.interstitial,
                                isInterstitialTransitioningToFullscreen = staticControlState.isInterstitialTransitioningToFullscreen
                            ),
                            staticPlaybackContainer = HudLayerState(
                                playPause = staticControlState.playPause,
                                trickPlay = staticControlState.trickPlay,
                                outBandNotification = staticControlState.outBandNotification
                            )
                        )
                    }
                }
            }
        }

    /**
     * Creating all themes with default settings
     */
    override fun defaultMinEnabledTheme(): AppHudTheme {
        // Takes a snapshot of the current flag values, so later changes to the flows do not alter
        // a theme that was already built.
        return AppHudTheme(
            foreground = controlsState.value,
            spinner = loadingState.value,
            bufferedBackground = backgroundState.value,
            error = errorState.value
        )
    }

    /**
     * If there is no reducer, no protection state is ever emitted.
     */
    override fun protectionRenderState(): Flow<AppProtectionState?> {
        // The elvis operator yields an empty flow whenever reducer or its protection flow is null.
        return reducer?.protectionFlow?.map {
            // Each protection update becomes a new AppProtectionState. Its three parts can each be
            // null on their own.
            AppProtectionState(
                outBandNotification = it.outBandNotification
                    ?.takeIf { it !is PlaybackEvent.EndOfWatchEventBuilder }
                    ?.let {
                        // An end-of-watch builder notification is filtered out above, so it gets
                        // no dismiss handler.
                        HudHandledEvent {
                            // The handler dismisses the notification it was built from, not
                            // whatever notification is current when it is tapped.
                            dispatch(PlaybackEvent.OutBandNotificationDismissEvent(it))
                        }
                    },
                playPause = PlayPauseState(
                    isPlaying = it.isPlaying,
                    isSeekable = it.isSeekable,
                    togglePlay = HudHandledEvent(dispatch) { _ ->
                        playPauseEvent
                    }
                )
                    // Hide the Play and Pause buttons dependent on the remote config
                    .takeIf { !configuration.shouldHidePlayAndPauseButton },
                trickPlay = (it.trickPlay)
                    ?.takeIf {
                        // Suppressing scrubbing while ad break is in progress
                        !playbackSessionDispatch.isAdBreakInProgress && !it.isScrubbing
                    }
            )
        } ?: emptyFlow()
    }

    /**
     * Like render, this getter returns a fresh chain on each read.
     */
    override val state: Flow<AppHudState>
        get() {
            // combine emits only after all three inputs have emitted once. After that, any change
            // in one input recomputes hide. For example, with the HUD hidden, the content rating
            // not visible and autoplay not visible, hide is true. If any one of the three is true,
            // hide is false.
            return render.flatMapLatest { renderState ->
                combine(
                    hudVisibilityManager.isVisibleFlow,
                    observePlayerContentRating(),
                    isPlaylistAutoplayVisibleFlow
                ) { isVisible, isContentRatingVisible, isPlaylistAutoplayVisible ->
                    renderState.asFourInnerFlow().copy(
                        hide = !(isVisible || isContentRatingVisible || isPlaylistAutoplayVisible)
                    ).toViewState()
                }
            }
        }

    /**
     * Returns true while playback is PLAYING, or while the DAO's signal reports muted.
     */
    private fun observePlayerContentRating(): Flow<Boolean> {
        // The signal producer emits a single AdBreakEnd and then completes.
        val contentRatingSignalProducerFlow: Flow<AdBreakEvent> = flow<AdBreakEvent> {
            emit(AdBreakEvent.AdBreakEnd)
        }

        // This combine has one input, so all over a one-element array is that value itself:
        // PLAYING gives true and any other state gives false.
        val contentRatingFlow = combine(
            playbackSessionDispatch
                .playbackStateFlow
                .map { it == PlaybackState.PLAYING }
                .distinctUntilChanged()
        ) { a -> a.all { it } }

        // With no contentRatingDao, the signal counts as unmuted (true), so the result is just the
        // playing flag.
        return combine(
            contentRatingFlow,
            contentRatingDao?.signalUnmuted(contentRatingSignalProducerFlow) ?: flowOf(true)
        ) { isContentRatingVisible, isSignalUnmuted ->
            isContentRatingVisible || !isSignalUnmuted
        }
    }

    // Progress updates are dropped while scrubbing
    private fun observeProgress(): Flow<Long> {
        // The scrub state is read once per progress value. A value dropped during scrubbing is not
        // sent again after scrubbing ends.
        return useCases.progressFlow.filterNot { renroVik.value.isScrubbing() }
    }

    /**
     * channelFlow lets the use-case updates be forwarded through a channel. send suspends when the
     * buffer is full, which slows the upstream.
     */
    private fun observePlaylistState(): Flow<PlaylistState> = channelFlow {
        // Each playlist state update is passed on unchanged.
        useCases.playlistStateUpdatesFlow.collect(::send)
    }

    /**
     * Merges two sources into one stream: reset signals become Reset events, and skip events pass
     * through unchanged.
     */
    private fun doubleTapToSkipEvents(): Flow<DoubleTapToSkipEvent> = channelFlow {
        // The reset collection runs in a child coroutine, so it goes on alongside the skip
        // collection below, and the channel stays open while either one runs.
        launch {
            // The reset flow's value is ignored; every emission sends the same Reset event.
            useCases.doubleTapResetFlow.collectLatest { send(DoubleTapToSkipEvent.Reset) }
        }
        // collectLatest cancels a send that is still waiting when a newer skip event arrives.
        useCases.doubleTapToSkipFlow.collectLatest(::send)
    }

    /**
     * Processing current HUD view.
     */
    override val reducer: PlaylistHudReducer? = null

    /**
     * Store all layers and components within the HUD view,
     * including the event actions.
     */
    class PlaylistHudStateImpl(
        override val controls: PlaybackSessionController,
        override val progress: ContentProgressController,
        override val endProgress: ContentProgressController,
        override val skipButton: SkipButtonController,
        override val ccLogo: CcLogoController,
        override val pinEntry: PinEntryController,
        override val watchCredits: WatchCreditsController,
        override val backgroundImage: BackgroundImageController,
        override val buffered: BufferedController,
        override val error: ErrorController,
        override val jumpIndicator: JumpIndicatorController,
        override val hudContentVisible: HudContentVisibilityController,
        override val contentRating: ContentRatingController,
        override val collapseMessageBox: MessageBoxCollapsedController,
        override val outBandNotification: OutBandNotificationController?,
        override val playPause: PlayPauseController?,
        override val trickPlay: TrickPlayController?,
        override val interstitial: InterstitialController,
        override val playlist: PlaylistController
    ) : PlaylistHudState

}
