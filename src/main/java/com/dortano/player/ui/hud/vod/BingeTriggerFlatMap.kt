/*
 * Flat-map step: each Long? value is replaced by a BingeTriggerFlow built over the presenter's
 * bookmark flow.
 */
package com.dortano.player.ui.hud.vod

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class BingeTriggerFlatMap(
    private val presenter: VodHudPresenterImpl,
) {
    suspend fun transform(collector: FlowCollector<Any?>, value: Long?) {
        val flow = presenter.bookmarkUseCase().invoke()
        // Suspends until the inner flow completes, so the next upstream value waits for it.
        collector.emitAll(BingeTriggerFlow(flow, value, presenter))
    }
}
