/*
 * Wraps an upstream Boolean flow so that each collection routes its values through
 * ActiveFlagCollector, which drops them until the shared flag is true.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class ActiveFlagFlow(
    private val upstream: Flow<Boolean>,
    private val hadBatchInteraction: Ref.BooleanRef,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ActiveFlagCollector(collector, hadBatchInteraction))
    }
}
