package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes the [VerticalVideoState.InFocusObject] of each emitted state
 * and passes it down along the flow.
 */
@Instrumented
public class FinishedSwipeCollector<T>(
    private val downstream: FlowCollector<VerticalVideoState.InFocusObject>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The unchecked cast throws ClassCastException if a value is not a VerticalVideoState.
        downstream.emit((value as VerticalVideoState).inFocusObject)
    }
}
