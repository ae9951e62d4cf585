/*
 * Keyboard action flow that drops actions while an ad plays: each collect wraps the downstream
 * collector in KeyUpDownFilterCollector, which checks the presenter's position state for every
 * action.
 */
package com.dortano.player.ui.hud.vod

import com.dortano.player.repository.KeyboardRouteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KeyUpDownEventFlow(
    private val upstream: Flow<KeyboardRouteRepository.KeyboardAction>,
    private val presenter: VodHudPresenterImpl,
) : Flow<KeyboardRouteRepository.KeyboardAction> {
    override suspend fun collect(collector: FlowCollector<KeyboardRouteRepository.KeyboardAction>) {
        val filterCollector = KeyUpDownFilterCollector(collector, presenter)
        upstream.collect(filterCollector)
    }
}
