package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each vertical video state of the upstream flow to its [VerticalVideoState.InFocusObject]
 * and passes it down along the flow.
 */
@Instrumented
public class FinishedSwipeFlow(
    private val upstream: Flow<VerticalVideoState>
) : Flow<VerticalVideoState.InFocusObject> {

    /**
     * Each collect call subscribes to upstream again, so the flow is cold and does no work until
     * collected.
     */
    override suspend fun collect(collector: FlowCollector<VerticalVideoState.InFocusObject>) {
        upstream.collect(FinishedSwipeCollector(collector))
    }
}
