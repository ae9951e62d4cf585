/*
 * Wraps a connection-state flow so that each collect routes values through
 * ConnectivityFilterCollector, which drops them unless the enabledState from
 * getAccountWifiSettingsManager is true.
 */
package com.dortano.player.ui.main.view

import connectivity.ConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectivityFilterFlow(
    private val upstream: Flow<ConnectionState>,
    private val presenter: PlayerViewPresenterImpl
) : Flow<ConnectionState> {
    override suspend fun collect(collector: FlowCollector<ConnectionState>) = upstream.collect(ConnectivityFilterCollector(collector, this.presenter))
}
