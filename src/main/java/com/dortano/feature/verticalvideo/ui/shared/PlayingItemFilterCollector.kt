/*
 * Forwards only QueueState.Active values downstream, so nulls and every other queue state are
 * dropped without emitting anything; PlayingItemFilterFlow wraps each collection in this
 * collector.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.engine.QueueState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters playback engine queue items delivering emissions of type [QueueState.Active].
 */
@Instrumented
public class PlayingItemFilterCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Values that fail the check produce no emission at all.
        if (value is QueueState.Active) {
            downstream.emit(value)
        }
    }
}
