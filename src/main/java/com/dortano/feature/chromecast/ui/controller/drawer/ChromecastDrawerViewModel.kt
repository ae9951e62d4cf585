/*
 * Drives the Chromecast controller drawer by turning cast session states and session data into
 * small derived flows and by handling drawer events. The derived flows cover controls visibility,
 * completion, sports consent, the still-watching flag, title text and video quality settings.
 * Events are handled by updating state through setState, sending cast action messages, or emitting
 * navigation. Each flow class wraps a source flow and maps every value inside collect, sometimes
 * through a separate FlowCollector class. Their types line up so ObserveTitleFlow can feed
 * TitleFlow, VideoQualityListFlow can feed VideoQualitySettingsFlow, and the resulting
 * StreamingSetting fits SetWeldeTorReducer. Instances come from the assisted Factory, which
 * supplies the SavedStateHandle while the other dependencies are injected.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import androidx.lifecycle.SavedStateHandle
import app.cast.model.AssetMetadataHolder
import app.cast.model.CastSessionState
import app.cast.model.LeagueConsent
import app.chromecast.ChromecastProgressState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import app.playback.actions.ActionMessageAction
import castactions.ChannelsState
import app.cast.model.CastActionMessage
import app.cast.model.CastSessionData
import castsettings.MediaQualityState
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.playbackcomponents.weldetor.SettingType
import com.dortano.ui.playbackcomponents.weldetor.StreamingSetting

/**
 * This class holds the state and object instances for the drawer.
 */
class ChromecastDrawerViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val castManager: CastManager,
    private val assetInfoItemsUseCase: AssetInfoItemsUseCase,
    private val castSessionStates: CastSessionStatesUseCase,
    private val titleFormatter: TitleFormatter
) : SharedViewModel(savedStateHandle) {

    /**
     * Called for each visibility value in PlaybackControlsVisibilityFunction before that value
     * reaches the downstream collector.
     */
    private suspend fun invokeWithFlag(visible: Boolean) {
        setState { copy(playbackControlsVisible = visible) }
    }

    // Emits, for every session state update, whether it has a buffer window.
    private class VisibilityFlow(
        private val source: Flow<CastSessionState>
    ) : Flow<Boolean> {

        /**
         * Each session state yields exactly one Boolean, with no deduplication, so repeated states
         * produce repeated values: a non-null bufferWindow emits true, a null one emits false.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect { sessionState ->
                val bufferWindow = sessionState.progressState.bufferWindow
                collector.emit(bufferWindow != null)
            }
        }
    }

    // A completed session reports zero progress; missing values fall back to infinite progress and zero duration.
    private suspend fun invokeWithDurations(
        currentProgress: Duration?,
        duration: Duration?,
        isComplete: Boolean,
    ): ChromecastProgressState {
        // isComplete is checked first, so it overrides a known progress. For example, progress 30s
        // and duration 10m give (0, 10m) when complete and (30s, 10m) when not; progress null and
        // duration null give (INFINITE, ZERO).
        return ChromecastProgressState(
            currentProgress = when {
                isComplete -> Duration.ZERO
                currentProgress != null -> currentProgress
                else -> Duration.INFINITE
            },
            duration = duration ?: Duration.ZERO
        )
    }

    private class SportsConsentFlow(
        private val source: Flow<CastSessionState>
    ) : Flow<LeagueConsent> {

        /**
         * Forwards sportsConsent once per session state update, unchanged.
         */
        override suspend fun collect(collector: FlowCollector<LeagueConsent>) {
            source.collect { sessionState ->
                collector.emit(sessionState.sportsConsent)
            }
        }
    }

    // Picks the controls-visibility source for the HUD type and applies each value to the state.
    inner class PlaybackControlsVisibilityFunction {

        /**
         * The Sle and Linear branch calls castSessionStates() anew on every invocation, so each
         * call builds its own VisibilityFlow over a fresh source.
         */
        suspend operator fun invoke(collector: FlowCollector<Boolean>, hudType: ChromecastHudType) {
            val controlsVisibilityFlow: Flow<Boolean> = when (hudType) {
                // Sle and Linear HUDs take visibility from the session states, shown while they
                // have a buffer window; every other HUD type emits a single true.
                ChromecastHudType.Sle, ChromecastHudType.Linear -> ChromecastDrawerViewModel.VisibilityFlow(
                    source = castSessionStates()
                )

                else -> flowOf(true)
            }
            // onEach runs invokeWithFlag before the value is passed on, so the state already holds
            // the flag when the collector sees it. emitAll suspends until the chosen flow ends,
            // which for flowOf(true) is right after its single value.
            collector.emitAll(controlsVisibilityFlow.onEach { invokeWithFlag(it) })
        }
    }

    private class TitleFlow(
        private val source: Flow<AssetMetadataHolder.AssetMetadata>,
        private val viewModel: ChromecastDrawerViewModel
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {

            // A title is formatted only when both season and episode are present. For example,
            // season 2 and episode 5 give titleFormatter.format(showTitle, 2, 5), while a missing
            // episode gives the bare show title. A null showTitle becomes an empty string in both
            // branches.
            source.collect { output ->
                val season = output.seasonNumber?.toInt()
                val episode = output.episodeNumber?.toInt()

                collector.emit(
                    when {
                        season == null || episode == null -> {
                            output.showTitle.orEmpty()
                        }

                        else -> {
                            // TitleFlow is a nested, non-inner class, so it reaches titleFormatter
                            // through the viewModel reference passed into it.
                            viewModel.titleFormatter.format(
                                output.showTitle.orEmpty(),
                                season,
                                episode
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Dagger generates the implementation of this factory. Callers provide only the
     * SavedStateHandle; the remaining constructor parameters are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(savedStateHandle: SavedStateHandle): ChromecastDrawerViewModel
    }

    private class ProgressFlow(
        private val source: Flow<CastSessionState>
    ) : Flow<Boolean> {

        /**
         * Emits the completion flag of every session state, one value per update.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect { sessionState ->

                val isComplete = sessionState.progressState.isComplete()

                collector.emit(isComplete)
            }
        }
    }

    /**
     * Toggle branches invert the flag read from the currentState snapshot, not from the receiver
     * inside the setState lambda.
     */
    private suspend fun handleEventContinuation(event: ChromecastDrawerEvent, currentState: ChromecastDrawerState) {
        when (event) {
            ChromecastDrawerEvent.Close -> {
                // Closing the drawer sends a StopMessage action message rather than changing
                // drawer state.
                actionMessageUseCase(ActionMessageAction.ActionMessageParams(CastActionMessage.StopMessage))
            }

            // Tracks and media quality panels are mutually exclusive
            ChromecastDrawerEvent.TracksClicked -> {
                // For example, with tracks true and quality true, TracksClicked yields tracks
                // false and quality false; with tracks false it yields tracks true, and quality is
                // cleared in both cases.
                setState {
                    copy(
                        isTracksButtonSelected = !currentState.isTracksButtonSelected,
                        isDalreLorSelected = false
                    )
                }
            }

            ChromecastDrawerEvent.MediaQualityClicked -> {
                setState {
                    copy(
                        isTracksButtonSelected = false,
                        isDalreLorSelected = !currentState.isDalreLorSelected
                    )
                }
            }

            ChromecastDrawerEvent.SoundClicked -> {
                setState { copy(isSoundButtonSelected = !currentState.isSoundButtonSelected) }
            }

            ChromecastDrawerEvent.Replay -> {
                handleReplay(currentState)
            }

            is ChromecastDrawerEvent.SeekRequested -> {
                handleSeek(event, currentState)
            }

            is ChromecastDrawerEvent.VolumeChanged -> {
                handleVolume(event, currentState)
            }

            is ChromecastDrawerEvent.MediaTracksSelected -> {
                handleMediaTracks(event, currentState)
            }

            is ChromecastDrawerEvent.DismissStillWatching -> {
                // isConfirmed is true only for the Confirmed subtype; every other
                // DismissStillWatching subtype sends false.
                channelsCallback(
                    ChannelsState.ContentIdParams(
                        isConfirmed = event is ChromecastDrawerEvent.DismissStillWatching.Confirmed
                    )
                )
            }

            is ChromecastDrawerEvent.CloseStillWatching -> {
                actionMessageUseCase(ActionMessageAction.ActionMessageParams(CastActionMessage.DismissStillWatchingMessage))
            }

            StartAdPosition -> {
                handleAdStart()
            }

            is ChromecastDrawerEvent.WeldeTorSelected -> {
                handleWeldeTor(event)
            }

            is SoundMessage -> {
                // eventText is stored for every SoundMessage, and handleEventText runs only when
                // isConfirm is true.
                setState { copy(eventText = event.text) }
                if (!event.isConfirm) return
                handleEventText(event.text)
            }

            is OpenUrl -> {
                emitNavigation(ChromecastDrawerNavigation.NavigateToWebPage(event.url))
            }
        }
    }

    /**
     * Session data is reduced to its castSessionItem. Values whose data, castCustomData or item is
     * null are dropped, so downstream may receive fewer values than the source emits.
     */
    private class ObserveTitleFlow(private val source: Flow<CastSessionData?>) : Flow<AssetMetadataHolder.AssetMetadata> {
        override suspend fun collect(collector: FlowCollector<AssetMetadataHolder.AssetMetadata>) = source.collect(
            ObserveTitleFlowCollector(collector)
        )
    }

    private class ObserveTitleFlowCollector(private val collector: FlowCollector<AssetMetadataHolder.AssetMetadata>) : FlowCollector<CastSessionData?> {
        // Only non-null items are forwarded
        override suspend fun emit(value: CastSessionData?) {
            val castSessionItem = value?.castCustomData?.castSessionItem
            if (castSessionItem != null) {
                collector.emit(castSessionItem)
            }
        }
    }

    /**
     * Maps each session state one-to-one to isShowAreYouStillWatchingDialogView.
     */
    private class AreYouStillWatchingFlow(private val source: Flow<CastSessionState>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) = source.collect(
            AreYouStillWatchingFlowCollector(collector)
        )
    }

    private class AreYouStillWatchingFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<CastSessionState> {
        override suspend fun emit(value: CastSessionState) = collector.emit(
            value.isShowAreYouStillWatchingDialogView
        )
    }

    /**
     * Each application replaces mediaQualityState entirely, so no earlier selection survives
     * unless it is already contained in the new streamingSetting.
     */
    private class SetWeldeTorReducer(
        private val streamingSetting: StreamingSetting
    ) : (ChromecastDrawerState) -> ChromecastDrawerState {
        /**
         * An empty cell list still builds a MediaQualityState but hides the settings entry through
         * hasWeldeTor.
         */
        override fun invoke(state: ChromecastDrawerState) = state.copy(
            hasWeldeTor = streamingSetting.cells.isNotEmpty(),
            mediaQualityState = MediaQualityState(streamingSetting)
        )
    }

    private class VideoQualityListFlow(
        private val source: Flow<List<VideoQuality>>,
        private val viewModel: ChromecastDrawerViewModel
    ) : Flow<List<StreamingSetting.Cell>> {
        override suspend fun collect(collector: FlowCollector<List<StreamingSetting.Cell>>) = source.collect(
            VideoQualityListFlowCollector(collector, viewModel)
        )
    }

    private class VideoQualityListFlowCollector(
        private val collector: FlowCollector<List<StreamingSetting.Cell>>,
        private val viewModel: ChromecastDrawerViewModel
    ) : FlowCollector<List<VideoQuality>> {
        /**
         * Source order and list size are kept, so an empty list maps to an empty list. Each
         * description is looked up from viewModel.labels by nameKey, and the selection flag is
         * copied unchanged.
         */
        override suspend fun emit(value: List<VideoQuality>) = collector.emit(
            value.map { videoQuality ->
                StreamingSetting.Cell(
                    videoQuality.value,
                    null,
                    description = viewModel.labels.getLabelByKey(videoQuality.nameKey),
                    isSelected = videoQuality.isSelected
                )
            }
        )
    }

    private class VideoQualitySettingsFlow(
        private val source: Flow<List<StreamingSetting.Cell>>
    ) : Flow<StreamingSetting> {
        override suspend fun collect(collector: FlowCollector<StreamingSetting>) = source.collect(
            VideoQualitySettingsFlowCollector(collector)
        )
    }

    private class VideoQualitySettingsFlowCollector(
        private val collector: FlowCollector<StreamingSetting>
    ) : FlowCollector<List<StreamingSetting.Cell>> {
        /**
         * Every list becomes a VideoQuality setting with maxUnfoldedCells at Int.MAX_VALUE, a
         * limit no list size can exceed.
         */
        override suspend fun emit(value: List<StreamingSetting.Cell>) = collector.emit(
            StreamingSetting(
                settingType = SettingType.VideoQuality,
                cells = value,
                maxUnfoldedCells = Int.MAX_VALUE
            )
        )
    }
}
