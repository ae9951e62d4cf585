/*
 * Turns the VOD channel HUD model's two channels of state into flows for the UI, and sends user,
 * playback and ad inputs back to the model as VodChannelHudEvent values through hudEvent.
 * vodChannelHudState and state are the shared sources: the scrubber, button, track and controls
 * flows are derived from them. The init block starts collectors for ad breaks, auto play changes
 * and media tracks, sends one initial audio track event and disables the speed button. Property
 * order matters, because init reads state and vodChannelHudState, which must already be set up
 * above it.
 */
package com.dortano.player.ui.hud.vodchannel

import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.KeyboardRouteRepository
import com.dortano.player.usecase.vodchannels.PlayNextVodChannelItemUseCase
import hud.HudAction
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import app.audio.Track

class VodChannelHudPresenterImpl(
    private val getCastButtonStateUseCase: GetCastButtonStateUseCase,
    @Named("ForVodChannel") private val hudModel: HudModeler<VodChannelHudState, VodChannelHudEvent, VodChannelHudPresentationState>,
    private val audioVideoTracksObserver: AudioVideoTracksObserver,
    autoPlayStateObserver: AutoPlayStateObserver,
    private val playNextVodChannelItemUseCase: PlayNextVodChannelItemUseCase,
    @Named("ForVodChannel") private val focusRepository: FocusRepository,
    adBreakObserver: AdBreakEventObserver,
    private val keyboardRouteRepository: KeyboardRouteRepository,
    private val observeVodChannelMetadataUseCase: ObserveVodChannelMetadataUseCase,
) : VodChannelHudPresenter {

    /**
     * Each element of a channel read through receiveAsFlow reaches only one collector, so stateIn
     * is the single reader here. WhileSubscribed(5.seconds) keeps the upstream running for five
     * seconds after the last subscriber leaves, and the last value is kept.
     */
    private val vodChannelHudState: StateFlow<VodChannelHudState?> =
        hudModel.internalState
            .receiveAsFlow()
            .stateIn(hudModel.coroutineScope, WhileSubscribed(5.seconds), null)

    val state: StateFlow<VodChannelHudPresentationState?> =
        hudModel.state
            .receiveAsFlow()
            .stateIn(hudModel.coroutineScope, WhileSubscribed(5.seconds), null)

    /**
     * flatMapLatest switches to the scrubber flow of the newest HUD state and drops the previous
     * one. A null state or a null scrubber maps to null.
     */
    override val scrubberState: StateFlow<ScrubberState?> =
        vodChannelHudState
            .flatMapLatest { it?.hud?.scrubberState ?: flowOf(null) }
            .map {
                // Replaces the callbacks with this presenter's handlers, so drag progress and drag
                // end come back as HUD events.
                it?.copy(
                    onProgressChanged = ::onProgressChangedWithDragToScrub,
                    onDragEnd = ::onDragEnd,
                )
            }
            .onEach {
                // Each emitted scrubber that requests drag to scrub sends an enable event again,
                // so the event can be sent more than once.
                if (it?.isDragToScrubRequested == true) {
                    hudEvent(VodChannelHudEvent.HudDragToScrubEnable)
                }
            }.stateIn(hudModel.coroutineScope, WhileSubscribed(5.seconds), null)

    override val autoPlayButtonState: StateFlow<AutoPlayButtonState?> =
        vodChannelHudState
            .flatMapLatest {
                it?.hud?.autoPlayButtonState ?: flowOf(null)
            }
            .stateIn(hudModel.coroutineScope, WhileSubscribed(5.seconds), null)

    private val _videoSpeedButtonState: MutableStateFlow<VideoSpeedButtonState?> =
        MutableStateFlow(null)
    /**
     * The value comes only from the private flow, which init sets to DISABLED.
     */
    override val videoSpeedButtonState: StateFlow<VideoSpeedButtonState?> =
        _videoSpeedButtonState.stateIn(
            hudModel.coroutineScope,
            WhileSubscribed(5.seconds),
            null,
        )

    init {
        hudModel.coroutineScope.launch {
            adBreakObserver.flow()
                .collect {
                    setHudShown(true)
                }
        }

        // For each auto play state emission, flatMapLatest restarts the metadata observation and
        // cancels the previous one.
        hudModel.coroutineScope.launch {
            autoPlayStateObserver
                .flow()
                .flatMapLatest {
                    // The current value is skipped so only later changes trigger auto play
                    observeVodChannelMetadataUseCase()
                        .map { it.isAutoPlay }
                        .drop(1)
                }
                .collect { autoPlayEnabled ->
                    if (autoPlayEnabled) {
                        // A change to true plays the next item as continuous play, and a change to
                        // false stops auto play.
                        playNextVodChannelItemUseCase(
                            PlayNextVodChannelItemUseCase.PlayNextVodChannelItemParams(
                                isContinuousPlay = true,
                            ),
                        )
                    } else {
                        stopAutoPlay()
                    }
                }
        }

        observeMediaTracks()

        sendInitialAudioChannelEvent()

        // This runs after the collectors above are launched, so until then the speed button state
        // is null.
        _videoSpeedButtonState.update { VideoSpeedButtonState.DISABLED }
    }

    val isHudVisible: Flow<Boolean> =
        state
            .map { it?.visibility == VodChannelHudVisibility.ON }
            .distinctUntilChanged()

    override val isReplayButtonEnabled: Flow<Boolean> =
        vodChannelHudState.map { it?.isReplayEnabled == true }
            .distinctUntilChanged()

    val isRewindButtonEnabled: Flow<Boolean> =
        vodChannelHudState.map { it?.isRewindButtonEnabled == true && isHudVisible.first() }
            .distinctUntilChanged()

    val isSkipButtonEnabled: Flow<Boolean> =
        vodChannelHudState.map { it?.isSkipButtonEnabled == true && isHudVisible.first() }
            .distinctUntilChanged()

    override val isCastButtonEnabled: Flow<Boolean> =
        getCastButtonStateUseCase()
            .distinctUntilChanged()

    /**
     * filterNotNull skips a null state and a null flag, so nothing is emitted until the flag is
     * known.
     */
    override fun isAudioButtonEnabled(): Flow<Boolean> = vodChannelHudState.map { it?.audioButtonEnabled }.filterNotNull().distinctUntilChanged()

    fun isSubtitlesEnabled(): Flow<Boolean> = vodChannelHudState.map { it?.subtitlesEnabled }.filterNotNull().distinctUntilChanged()

    override fun isAutoPlayButtonEnabled(): Flow<Boolean> = vodChannelHudState.map { it?.autoplayButtonEnabled }.filterNotNull().distinctUntilChanged()

    /**
     * There is no distinctUntilChanged here, so every presentation state emits, even when the flag
     * is the same.
     */
    val isGoBackTriggeredByUser: Flow<Boolean> =
        state.filterNotNull()
            .map { it.isGoBackTriggeredByUser }

    private val audioTracks =
        vodChannelHudState
            .filterNotNull()
            .map { it.mediaTracks?.audioMediaTracks }
            .distinctUntilChanged()

    /**
     * Every call builds a new StateFlow in the model scope. For example, tracks [A selected, B
     * described audio] give AudioButtonState(true, true).
     */
    override fun getAudioButtonState(): StateFlow<AudioButtonState?> =
        audioTracks
            .filterNotNull()
            .map { track ->
                AudioButtonState(track.any { it.isSelected }, track.any { it.isDescribedAudio })
            }.stateIn(hudModel.coroutineScope, WhileSubscribed(5.seconds), null)

    override fun getSelectedAudioTrack(): Flow<Track.Audio?> =
        audioTracks.map { audioTrackList ->
            audioTrackList?.firstOrNull { it.isSelected }
        }

    /**
     * Prepends HudAction.Initial, so every collector gets an action before any action from the
     * model.
     */
    fun observeHud(): Flow<HudAction> =
        hudModel.actions
            .onStart { emit(HudAction.Initial) }

    override fun onGoBackRequest() {
        hudEvent(VodChannelHudEvent.GoBackRequestedByUser)
    }

    override fun onBackPressed() {
        // A Cast session asks to go back. Every other session, and a missing state, toggles the
        // HUD instead.
        when (this.state.value?.session) {
            is Cast -> onGoBackRequest()
            null, Development, is Offline, Online -> hudEvent(VodChannelHudEvent.ToggleEvent)
        }
    }

    override fun sendInitialScrubberInfo() {
        dragToScrubEnable()
    }

    override fun showHud() {
        hudEvent(VodChannelHudEvent.HudDragToScrubEnable)
        setHudShown(true)
    }

    override fun startAutoPlayTimer() {
        hudEvent(VodChannelHudEvent.AutoPlayStart)
    }

    override fun stopAutoPlay() {
        hudEvent(VodChannelHudEvent.AutoPlayStop)
    }

    override fun stopSeeking() {
        hudEvent(VodChannelHudEvent.SeekStop)
    }

    override fun updateNextUp(show: HudMetadata.VodChannel.Show) {
        hudEvent(VodChannelHudEvent.NextUpUpdate(show))
    }

    override fun setPosterUrl(url: String) {
        hudEvent(VodChannelHudEvent.PosterUrlSet(url))
    }

    override fun showSelectedInterstitial() {
        hudEvent(VodChannelHudEvent.SelectedInterstitialUpdate(isSelected = true))
    }

    override fun setControlsFocus() {
        triggerTimer()
    }

    override fun hideControls() {
        hudEvent(VodChannelHudEvent.ToggleEvent)
    }

    override fun setControlsUnfocusable() {
        setHudShown(false)
    }

    override fun getControlsUi(): Flow<ControlsUiModel<UiText>> =
        vodChannelHudState.filterNotNull().map {
            ControlsUiModel(
                visibility = it.visibility,
                mediaTracks = it.mediaTracks,
                controlsUi = it.controlsUi,
            )
        }.distinctUntilChanged()

    /**
     * A null argument returns without sending an event, even though setMediaTracks accepts null.
     */
    override fun updateMediaTracks(mediaTracks: MediaTracksState?) {
        val safeTracks = mediaTracks ?: return

        setMediaTracks(safeTracks)
    }

    override fun observeKeyUpDownEvents(): Flow<KeyboardRouteRepository.KeyboardAction> =
        keyboardRouteRepository
            .detectKeys(VOD_CHANNEL_SUPPORTED_KEY_EVENTS)
            // Key events are consumed while an ad is playing
            .filterNot { vodChannelHudState.value?.adState?.isAdPlaying == true }

    override fun setSelectedInterstitialIfNeeded(
        seekPosition: Duration?,
        nextShowSelectedInterstitialTimestamp: Duration?,
    ) {
        val interstitial = checkInterstitialPresetSelected(
            seekPosition = seekPosition,
            nextShowSelectedInterstitialTimestamp = nextShowSelectedInterstitialTimestamp,
        )

        // Sends an event only on a positive check, and never one that clears the selection.
        if (interstitial) {
            hudEvent(
                VodChannelHudEvent.SelectedInterstitialUpdate(
                    isSelected = true,
                ),
            )
        }
    }

    /**
     * Rewind and fast forward input are deliberately ignored here.
     */
    override fun onReceivedRewind() {
        // NOOP
    }

    override fun onReceivedFastForward() {
        // NOOP
    }

    override fun hidePinCodePrompt() {
        hudEvent(VodChannelHudEvent.ToggleEvent)
    }

    /**
     * Exposes the repository's focus flow directly, without mapping.
     */
    override val focusId: SharedFlow<String?> = focusRepository.focusedId

    override suspend fun clearFocusId() {
        focusRepository.clearFocusId()
    }

    private fun observeMediaTracks() {
        // Emits only after both sources have emitted, and then again whenever either one changes.
        // The label comes from the presentation state, and subtitle and audio tracks are split by
        // type.
        combine(
            state.filterNotNull(),
            audioVideoTracksObserver.flow(),
        ) { presentationState, tracks ->
            MediaTracksState(
                presentationState.trackSettings.label,
                tracks.filterIsInstance<Track.Subtitle>(),
                tracks.filterIsInstance<Track.Audio>(),
            )
        }
            .onEach { setMediaTracks(it) }
            .launchIn(hudModel.coroutineScope)
    }

    private fun sendInitialAudioChannelEvent() {
        // Waits for the first HUD state that has a selected audio track and sends it one time
        // only. If no track is ever selected, the coroutine stays suspended until the model scope
        // ends.
        hudModel.coroutineScope.launch {
            val selectedAudioTrack =
                vodChannelHudState
                    .mapNotNull { hudState ->
                        hudState?.mediaTracks?.audioMediaTracks?.firstOrNull { it.isSelected }
                    }
                    .first()
            hudEvent(VodChannelHudEvent.AudioTrackSelected(selectedAudioTrack))
        }
    }

    /**
     * Bound into scrubberState as onProgressChanged, and takes the drag position.
     */
    private fun onProgressChangedWithDragToScrub(position: Long) {
        hudEvent(VodChannelHudEvent.DragToScrubProgressChanged(position))
    }

    private fun onDragEnd(position: Long) {
        hudEvent(VodChannelHudEvent.DragEnd(position))
    }

    private fun setMediaTracks(state: MediaTracksState?) {
        hudEvent(VodChannelHudEvent.MediaTracksSet(state))
    }

    private fun setHudShown(shown: Boolean) {
        hudEvent(VodChannelHudEvent.HudShownSet(shown))
    }

    /**
     * This is the same ToggleEvent used by hideControls and onBackPressed. setControlsFocus uses
     * it to restart the HUD timing.
     */
    private fun triggerTimer() {
        hudEvent(VodChannelHudEvent.ToggleEvent)
    }

    private fun dragToScrubEnable() {
        hudEvent(VodChannelHudEvent.HudDragToScrubEnable)
    }
}
