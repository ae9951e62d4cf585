/*
 * Wraps a connection-state flow so that each collect routes values through
 * ConnectivityCheckingCollector, which forwards them only when the playback-session use case first
 * yields true.
 */
package com.dortano.player.ui.main.view

import connectivity.ConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectivityCheckingFlow(
    private val upstream: Flow<ConnectionState>,
    private val presenter: PlayerViewPresenterImpl
) : Flow<ConnectionState> {
    override suspend fun collect(collector: FlowCollector<ConnectionState>) = upstream.collect(ConnectivityCheckingCollector(collector, this.presenter))
}
