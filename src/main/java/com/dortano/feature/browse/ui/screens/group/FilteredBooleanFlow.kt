/*
 * Wraps a Boolean flow so that collectors receive only true values. Each collect call wraps its
 * collector in a new FilteringCollector and collects upstream through it.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class FilteredBooleanFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            FilteringCollector(
                downstream = collector,
            ),
        )
    }
}
