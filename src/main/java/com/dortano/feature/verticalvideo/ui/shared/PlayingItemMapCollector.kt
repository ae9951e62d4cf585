/*
 * Picks out the queue state for one view from each emitted map and forwards it, so each map
 * produces exactly one emission.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
public class PlayingItemMapCollector(
    private val downstream: FlowCollector<QueueState?>,
    private val viewId: ViewId
) : FlowCollector<Map<ViewId, QueueState>> {

    override suspend fun emit(value: Map<ViewId, QueueState>) {
        // If the map has no entry for viewId, null is still emitted rather than skipped.
        downstream.emit(value[viewId])
    }
}
