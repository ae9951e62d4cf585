/*
 * Forwards keyboard actions downstream unless the presenter's current HUD state shows an ad
 * playing, reading that state afresh for each action.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.player.repository.KeyboardRouteRepository
import kotlinx.coroutines.flow.FlowCollector

public class FilteredKeyEventCollector(private val downstream: FlowCollector<KeyboardRouteRepository.KeyboardAction>, private val presenter: PlaylistHudPresenterImpl) : FlowCollector<KeyboardRouteRepository.KeyboardAction> {
    public override suspend fun emit(value: KeyboardRouteRepository.KeyboardAction) {
        // Key events are dropped while an ad is playing.
        val it: PlaylistHudState? = presenter.hudStateFlow.value
        // A null state or a null hud counts as no ad, so the action passes.
        if (!(it?.hud?.isAdPlaying ?: false)) {
            downstream.emit(value)
        }
    }
}
