/*
 * Wraps a keyboard action flow so each collector receives only the actions that arrive while no ad
 * plays; every collection builds its own FilteredKeyEventCollector sharing the same presenter.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.player.repository.KeyboardRouteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredKeyEventFlow(private val source: Flow<KeyboardRouteRepository.KeyboardAction>, private val presenter: PlaylistHudPresenterImpl) : Flow<KeyboardRouteRepository.KeyboardAction> {
    public override suspend fun collect(collector: FlowCollector<KeyboardRouteRepository.KeyboardAction>) {
        val downstream: FilteredKeyEventCollector = FilteredKeyEventCollector(collector, presenter)
        source.collect(downstream)
    }
}
