/*
 * Forwards each Boolean downstream only while the shared reference holds true. The flag is read at
 * each emission, so setting it elsewhere affects the next value without rebuilding this collector.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class ActiveFlagCollector(
    private val downstream: FlowCollector<Boolean>,
    private val hadBatchInteraction: Ref.BooleanRef,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Values pass only after a batch interaction
        if (hadBatchInteraction.element) {
            downstream.emit(value)
        }
    }
}
