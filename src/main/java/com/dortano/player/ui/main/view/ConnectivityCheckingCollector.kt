package com.dortano.player.ui.main.view

import connectivity.ConnectionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class ConnectivityCheckingCollector(
    private val downstream: FlowCollector<ConnectionState>,
    private val presenter: PlayerViewPresenterImpl
) : FlowCollector<ConnectionState> {
    // Suspends for the first value of the use case's flow before deciding whether to forward.
    override suspend fun emit(value: ConnectionState) {
        // Suspends on every value until the use case's flow produces one; an empty flow makes
        // first() throw NoSuchElementException.
        if(this.presenter.getPlaybackSessionActiveUseCase().invoke().first()) {
            this.downstream.emit(value)
        }
    }
}
