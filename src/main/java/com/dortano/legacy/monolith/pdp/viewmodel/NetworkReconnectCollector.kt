/*
 * Reacts to each network-reconnect signal by calling initialiseContent(false) on the view model;
 * the Unit value carries nothing.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class NetworkReconnectCollector(private val viewModel: PdpViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.initialiseContent(false)
    }
}
