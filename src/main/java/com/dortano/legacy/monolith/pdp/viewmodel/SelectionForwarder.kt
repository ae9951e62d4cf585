/*
 * Passes each non-null watch-next state to the function returned by the delegator's watchNext();
 * null states are dropped without a call.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import watchnext.state.WatchNextState

@Instrumented
internal class SelectionForwarder(private val viewModel: PdpViewModel) : FlowCollector<WatchNextState?> {
    override suspend fun emit(value: WatchNextState?) {
        value?.let { viewModel.delegator.watchNext()(it) }
    }
}
