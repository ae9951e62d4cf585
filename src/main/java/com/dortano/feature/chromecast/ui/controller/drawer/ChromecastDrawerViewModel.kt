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

    private suspend fun invokeWithFlag(visible: Boolean) {
        // Only the controls-visibility flag changes; the rest of the state is copied as it is.
        setState { copy(playbackControlsVisible = visible) }
    }

    // Emits false for every session state update; the buffer window is read but not used.
    private class VisibilityFlow(
        private val source: Flow<CastSessionState>
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect { sessionState ->
                val bufferWindow = sessionState.progressState.bufferWindow
                collector.emit(false)
            }
        }
    }

    // A completed session reports zero progress; missing values fall back to infinite progress and zero duration.
    private suspend fun invokeWithDurations(
        currentProgress: Duration?,
        duration: Duration?,
        isComplete: Boolean,
    ): ChromecastProgressState {
        return ChromecastProgressState(
            currentProgress = when {
                // Completion takes priority over a known progress, so a finished session reports
                // zero even when a progress value was supplied.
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

        override suspend fun collect(collector: FlowCollector<LeagueConsent>) {
            // Each session state is mapped to its sports consent and emitted one to one, so
            // duplicates are passed through unchanged.
            source.collect { sessionState ->
                collector.emit(sessionState.sportsConsent)
            }
        }
    }

    // Picks the controls-visibility source for the HUD type and applies each value to the state.
    inner class PlaybackControlsVisibilityFunction {

        suspend operator fun invoke(collector: FlowCollector<Boolean>, hudType: ChromecastHudType) {
            val controlsVisibilityFlow: Flow<Boolean> = when (hudType) {
                // Sle and Linear HUDs take visibility from the session states, which always emit
                // false; every other HUD type emits a single true.
                ChromecastHudType.Sle, ChromecastHudType.Linear -> ChromecastDrawerViewModel.VisibilityFlow(
                    source = castSessionStates()
                )

                else -> flowOf(true)
            }
            // onEach writes each value into the state before passing it downstream, so the state
            // is updated only while this flow is being collected.
            collector.emitAll(controlsVisibilityFlow.onEach { invokeWithFlag(it) })
        }
    }

    private class TitleFlow(
        private val source: Flow<AssetMetadataHolder.AssetMetadata>,
        private val viewModel: ChromecastDrawerViewModel
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {

            source.collect { output ->
                val season = output.seasonNumber?.toInt()
                val episode = output.episodeNumber?.toInt()

                collector.emit(
                    when {
                        // If either the season or the episode number is missing, only the show
                        // title is emitted, which is empty when the title is null.
                        season == null || episode == null -> {
                            output.showTitle.orEmpty()
                        }

                        else -> {
                            // The formatter is used only when both numbers are present, so it
                            // never receives a null season or episode.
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

    @AssistedFactory
    interface Factory {
        fun create(savedStateHandle: SavedStateHandle): ChromecastDrawerViewModel
    }

    private class ProgressFlow(
        private val source: Flow<CastSessionState>
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect { sessionState ->

                val isComplete = sessionState.progressState.isComplete()

                // One value is emitted per session state, so repeated states emit repeated flags
                // rather than only changes.
                collector.emit(isComplete)
            }
        }
    }
}
