package com.dortano.player.ui.main.view

import connectivity.ConnectionState
import kotlinx.coroutines.flow.FlowCollector

class ConnectivityFilterCollector(
    private val downstream: FlowCollector<ConnectionState>,
    private val presenter: PlayerViewPresenterImpl
) : FlowCollector<ConnectionState> {
    // Forwards connection changes only while the account setting's current state is true.
    override suspend fun emit(value: ConnectionState) {
        // Reads the current value, not a subscription, so values arriving while false are dropped,
        // not replayed later.
        if(this.presenter.getAccountWifiSettingsManager().enabledState().value) {
            this.downstream.emit(value)
        }
    }
}
