/*
 * For each upstream Unit, builds a flow from the presenter's current hudState and emits all of its
 * VodState values into the given collector.
 */
package com.dortano.player.ui.hud.vod

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.n0

private class FlatMapLatestContinuation(
    private val outer: VodHudPresenterImpl,
) {
    /**
     * The Unit argument is ignored, and hudState is read afresh on every call.
     */
    suspend operator fun invoke(collector: FlowCollector<VodState>, it: Unit) {
        val hudState = with(outer) { hudState }
        val hudStateFlow = ReadyStateFlow(hudState)
        val zip = hudStateFlow.n0(FlatMapLatestStateHandler(outer))
        // emitAll suspends until the built flow completes.
        collector.emitAll(zip)
    }
}
