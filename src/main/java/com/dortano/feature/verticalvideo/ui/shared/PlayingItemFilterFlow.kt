package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters playback engine queue items delivering emissions of type [QueueState.Active].
 */
@Instrumented
public class PlayingItemFilterFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {

    /**
     * Each collect call wraps the collector in a new filtering collector, which keeps no state
     * between collections.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(PlayingItemFilterCollector(collector))
    }
}
