/*
 * Turns the track metadata stream into a SettingsState and turns track actions into UI control
 * changes and track selections. The mapping in settingsState runs separately for each collector.
 * onEvent launches work in the given scope: Show and Hide only emit a ChangeUiControlsState on
 * eventFlow, while a selection first emits a hide and then calls the matching use case. Selected
 * tracks are never set here, and settingsState shows a new selection only once the metadata flow
 * emits it.
 */
package com.dortano.player.ui.hudv2.features.settings

import com.dortano.player.ui.hudv2.features.HudFeatureAction
import com.dortano.player.ui.hudv2.features.uicontrols.UiControlsState
import com.dortano.player.usecase.AudioTracksUseCase
import com.dortano.player.usecase.SelectAudioTrackUseCase
import com.dortano.player.usecase.SetTrackLanguageUseCase
import hud.state.HudAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import settings.Track
import settings.toTrackModel

internal class SettingsFeature(
    private val scope: CoroutineScope,
    getTrackMetaDataUseCase: AudioTracksUseCase,
    private val setSubtitleTrackUseCase: SetTrackLanguageUseCase,
    private val setAudioTrackUseCase: SelectAudioTrackUseCase,
) {

    /**
     * A null metadata list becomes empty, so the state then holds empty lists and null selections.
     */
    val settingsState: Flow<SettingsState> = getTrackMetaDataUseCase()
        .map { trackMetadata -> trackMetadata.orEmpty().map { it.toTrackModel() } }
        .map { trackMetadata ->
            val audioTracks = trackMetadata.filterIsInstance<Track.Audio>()
            // Tracks of any other subtype are dropped, and if several tracks report isSelected,
            // the first in list order wins.
            val subtitleTracks = trackMetadata.filterIsInstance<Track.Subtitle>()
            SettingsState(
                audioTracks = audioTracks,
                subtitleTracks = subtitleTracks,
                selectedAudioTrack = audioTracks.firstOrNull { it.isSelected },
                selectedSubtitleTrack = subtitleTracks.firstOrNull { it.isSelected },
            )
        }

    /**
     * With no replay or buffer, emit suspends until every current collector takes the action, and
     * an action sent while nobody collects is lost.
     */
    private val events = MutableSharedFlow<HudFeatureAction>()
    val eventFlow: SharedFlow<HudFeatureAction> = events.asSharedFlow()

    fun onEvent(event: HudAction.TrackAction) {
        scope.launch {
            when (event) {
                HudAction.TrackAction.Hide -> emitUiControls(UiControlsState.None)
                HudAction.TrackAction.Show -> emitUiControls(UiControlsState.Settings)
                is HudAction.TrackAction.SelectAudio -> handleAudioSelection(event.track)
                is HudAction.TrackAction.SelectSubtitle -> handleSubtitleSelection(event.track)
            }
        }
    }

    private suspend fun emitUiControls(uiControls: UiControlsState) =
        events.emit(HudFeatureAction.ChangeUiControlsState(uiControls))

    /**
     * The hide is emitted before the use case runs, so the panel closes even if applying the track
     * then fails.
     */
    private suspend fun handleAudioSelection(track: Track.Audio) {
        emitUiControls(UiControlsState.None)
        applyAudioTrack(track)
    }

    private suspend fun handleSubtitleSelection(track: Track.Subtitle) {
        emitUiControls(UiControlsState.None)
        applySubtitleTrack(track)
    }

    private suspend fun applyAudioTrack(track: Track.Audio) {
        setAudioTrackUseCase.selectAudioTrack(
            id = track.id,
            language = track.languageCode,
            hasAudioDescription = track.hasAudioDescription,
        )
    }

    /**
     * Only the id and language code are passed, because this use case takes no audio-description
     * flag.
     */
    private suspend fun applySubtitleTrack(track: Track.Subtitle) {
        setSubtitleTrackUseCase(
            SetTrackLanguageUseCase.Params(track.id, track.languageCode),
        )
    }

    interface SettingsFeatureFactory {
        fun create(scope: CoroutineScope): SettingsFeature
    }
}
