/*
 * Turns the cast player repository's flows into flows for the HUD: the session's node id, a
 * reduced playback state, progress joined with duration and PVR state, and a pairing of state with
 * tiles. Progress updates are gated by the shared isSeeking flag, which is read at each emission.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.sle

import app.cast.model.TorviVikState
import app.cast.model.CastPlayerState
import app.cast.model.CastSessionState
import app.chromecast.ChromecastProgressState
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import app.tiles3.TileUiModel

internal class CastSleHudViewModel(
    private val castPlayerRepository: CastPlayerRepository
) {

    // While the user is seeking, progress updates coming from the receiver are ignored.
    private val isSeeking = MutableStateFlow(false)

    /**
     * Each session maps to its custom data nodeId, and null sessions or missing ids are skipped
     * rather than emitted.
     */
    fun observeTorviVikState(): Flow<String> = castPlayerRepository.observeSession()
        .mapNotNull { it?.castCustomData?.nodeId }

    /**
     * combine emits nothing until both flows have emitted, then re-pairs the latest values on
     * every change.
     */
    fun combineTorviVik(
        torviVikState: Flow<TorviVikState>,
        tiles: Flow<List<TileUiModel>>
    ): Flow<Pair<TorviVikState, List<TileUiModel>>> = combine(torviVikState, tiles, ::Pair)

    fun observePlaybackState(): Flow<PlaybackState> = castPlayerRepository.observeState()
        .map {
            // Seeking is shown as Paused, and any player state not listed becomes Loading.
            when (it) {
                CastPlayerState.Playing -> PlaybackState.Playing
                CastPlayerState.Paused,
                CastPlayerState.Seeking -> PlaybackState.Paused
                else -> PlaybackState.Loading
            }
        }

    /**
     * Progress values that arrive while isSeeking is true are dropped, so the last accepted
     * progress is kept. No state is emitted until all three sources have emitted.
     */
    fun observeProgress(): Flow<ChromecastProgressState> = combine(
        castPlayerRepository.observeProgress()
            .filterNot { isSeeking.value },
        castPlayerRepository.observeDuration(),
        castPlayerRepository.observeSessionState()
            .map(CastSessionState::pvrState)
    ) { progress, duration, pvrState ->
        if (progress == null) {
            // Null progress gives a state with neither progress nor duration, even when a duration
            // is known.
            ChromecastProgressState(null, null)
        } else {
            pvrState.validate()
            ChromecastProgressState(progress, duration, null)
        }
    }

    /**
     * Uses the same pvrState mapping that observeProgress uses, exposed on its own.
     */
    fun observePvrState() = castPlayerRepository.observeSessionState()
        .map(CastSessionState::pvrState)
}
