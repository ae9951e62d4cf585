/*
 * Narrows a flow of per-view queue-state maps to the state for one viewId, emitting null whenever
 * that view is missing from a map.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
public class PlayingItemMapFlow(
    private val upstream: Flow<Map<ViewId, QueueState>>,
    private val viewId: ViewId
) : Flow<QueueState?> {

    override suspend fun collect(collector: FlowCollector<QueueState?>) {
        // Each collect call collects upstream again with a new collector.
        upstream.collect(PlayingItemMapCollector(collector, viewId))
    }
}
