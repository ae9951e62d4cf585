/*
 * Passes each keyboard action downstream unless the presenter's current position state has a hud
 * that reports an ad in progress.
 */
package com.dortano.player.ui.hud.vod

import com.dortano.player.repository.KeyboardRouteRepository
import kotlinx.coroutines.flow.FlowCollector

class KeyUpDownFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val presenter: VodHudPresenterImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val keyboardAction = value as KeyboardRouteRepository.KeyboardAction
        // Read again for every action, so the check follows the latest state rather than the state
        // when collection began.
        val state = presenter.positionState.value
        val shouldEmit = if (state != null) {
            val hud = state.hud
            if (hud != null) {
                val isAdPlaying = hud.isAdPlaying()
                // Returning here drops only this action; later actions are checked again.
                if (isAdPlaying) {
                    // Don't emit — filter out
                    return Unit
                }
            }
            // ad condition false, emit below
            true
        } else {
            // With no position state yet, every action passes through.
            true
        }
        if (shouldEmit) {
            collector.emit(value)
        }
    }
}
