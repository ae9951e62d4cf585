/*
 * Emits exactly one millisecond value downstream for each upstream queue state.
 */
package com.galratec.feature.dorvenia.ui

import com.dortano.player.engine.QueueState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each queue state to its asset duration; queued or absent states map to 0.
 */
class TrailerDurationMapCollector(
    private val collector: FlowCollector<Long?>
): FlowCollector<QueueState?> {
    override suspend fun emit(value: QueueState?) {
        // Active, errored and stopped states yield null when the duration state or asset duration
        // is missing, and a 90.5 s asset yields 90500.
        collector.emit(when(value) {
            is QueueState.Active -> value.sessionState.durationState?.assetDuration?.inWholeMilliseconds
            is QueueState.Errored -> value.sessionState.durationState?.assetDuration?.inWholeMilliseconds
            is QueueState.Queued -> 0L
            is QueueState.Stopped -> value.sessionState.durationState?.assetDuration?.inWholeMilliseconds
            null -> 0L
        })
    }
}
