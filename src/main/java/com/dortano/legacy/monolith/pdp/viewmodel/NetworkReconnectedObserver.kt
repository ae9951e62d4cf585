/*
 * Collects the debounced network-reconnect flow from the use case and hands each signal to a fresh
 * NetworkReconnectCollector.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase

@Instrumented
internal class NetworkReconnectedObserver(
    private val getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase,
    private val viewModel: PdpViewModel
) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun observe() {
        getNetworkReconnectedDebounceUseCase().collect(NetworkReconnectCollector(viewModel))
    }
}
