package com.dortano.feature.verticalvideo.ui.helper

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each emitted action to the wrapped collector.
 */
private class FlowCollectorAdapter(
    private val collector: FlowCollector<PlayerEngineStore.Action>,
) : FlowCollector<PlayerEngineStore.Action> {
    /**
     * Forwards each value unchanged and suspends until the wrapped collector finishes handling it.
     */
    override suspend fun emit(value: PlayerEngineStore.Action) {
        collector.emit(value)
    }
}
