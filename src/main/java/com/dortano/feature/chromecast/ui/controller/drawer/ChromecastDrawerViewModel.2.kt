package com.dortano.feature.chromecast.ui.controller.drawer

import app.playback.actions.ActionMessageAction
import castactions.ChannelsState
import app.cast.model.AssetMetadataHolder
import app.cast.model.CastActionMessage
import app.cast.model.CastSessionData
import app.cast.model.CastSessionState
import castsettings.MediaQualityState
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.playbackcomponents.weldetor.SettingType
import com.dortano.ui.playbackcomponents.weldetor.StreamingSetting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChromecastDrawerViewModel {
    private suspend fun handleEventContinuation(event: ChromecastDrawerEvent, currentState: ChromecastDrawerState) {
        when (event) {
            ChromecastDrawerEvent.Close -> {
                // Closing the drawer tells the receiver to stop playback, not just to hide the UI.
                actionMessageUseCase(ActionMessageAction.ActionMessageParams(CastActionMessage.StopMessage))
            }

            // Tracks and media quality panels are mutually exclusive
            ChromecastDrawerEvent.TracksClicked -> {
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
                // Independent of the tracks and media quality panels, so it can be open alongside
                // either one.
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
                channelsCallback(
                    ChannelsState.ContentIdParams(
                        isConfirmed = event is ChromecastDrawerEvent.DismissStillWatching.Confirmed
                    )
                )
            }

            is ChromecastDrawerEvent.CloseStillWatching -> {
                // Only asks the receiver to dismiss the prompt; unlike DismissStillWatching it
                // does not call channelsCallback.
                actionMessageUseCase(ActionMessageAction.ActionMessageParams(CastActionMessage.DismissStillWatchingMessage))
            }

            StartAdPosition -> {
                handleAdStart()
            }

            is ChromecastDrawerEvent.WeldeTorSelected -> {
                handleWeldeTor(event)
            }

            is SoundMessage -> {
                setState { copy(eventText = event.text) }
                // The typed text is stored in state on every SoundMessage, but only a confirmed
                // message goes on to handleEventText.
                if (!event.isConfirm) return
                handleEventText(event.text)
            }

            is OpenUrl -> {
                emitNavigation(ChromecastDrawerNavigation.NavigateToWebPage(event.url))
            }
        }
    }

    /**
     * Hand-written Flow that unwraps session data into asset metadata, one collector per collect
     * call.
     */
    private class ObserveTitleFlow(private val source: Flow<CastSessionData?>) : Flow<AssetMetadataHolder.AssetMetadata> {
        override suspend fun collect(collector: FlowCollector<AssetMetadataHolder.AssetMetadata>) = source.collect(
            ObserveTitleFlowCollector(collector)
        )
    }

    private class ObserveTitleFlowCollector(private val collector: FlowCollector<AssetMetadataHolder.AssetMetadata>) : FlowCollector<CastSessionData?> {
        // Only non-null items are forwarded
        override suspend fun emit(value: CastSessionData?) {
            // Sessions with no custom data or no session item are dropped rather than emitted as
            // null, so collectors only ever see real metadata.
            val castSessionItem = value?.castCustomData?.castSessionItem
            if (castSessionItem != null) {
                collector.emit(castSessionItem)
            }
        }
    }

    private class AreYouStillWatchingFlow(private val source: Flow<CastSessionState>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) = source.collect(
            AreYouStillWatchingFlowCollector(collector)
        )
    }

    private class AreYouStillWatchingFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<CastSessionState> {
        /**
         * Emits on every session state, so repeated identical values are passed through unless a
         * downstream operator filters them.
         */
        override suspend fun emit(value: CastSessionState) = collector.emit(
            value.isShowAreYouStillWatchingDialogView
        )
    }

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
         * Maps one cell per quality in source order; an empty list yields an empty cell list,
         * which later marks the drawer as having no streaming settings.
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
        override suspend fun emit(value: List<StreamingSetting.Cell>) = collector.emit(
            StreamingSetting(
                settingType = SettingType.VideoQuality,
                cells = value,
                maxUnfoldedCells = Int.MAX_VALUE
            )
        )
    }
}
