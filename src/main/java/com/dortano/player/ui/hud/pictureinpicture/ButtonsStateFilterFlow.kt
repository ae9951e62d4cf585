/*
 * Passes through only playback states that matter to the buttons (waiting for content, playing,
 * paused or finished), drops the rest and keeps source order.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import playback.session2.PlaybackState

internal class ButtonsStateFilterFlow(
    private val source: Flow<PlaybackState>,
): Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        source.collect { state ->
            when {
                // Checked first, so any state reporting isWaitingForContent is kept even when none
                // of the equality branches below would match it.
                state.isWaitingForContent() -> {
                    collector.emit(state)
                }

                state == PlaybackState.PLAYING -> {
                    collector.emit(state)
                }

                state == PlaybackState.PAUSED -> {
                    collector.emit(state)
                }

                state == PlaybackState.FINISHED -> {
                    collector.emit(state)
                }

                else -> Unit
            }
        }
    }
}
