/*
 * Passes each player side effect downstream, except a ShowAlertDialog while isIgnoreErrors is
 * true. Every other effect type is forwarded whatever that flag says.
 */
package com.dortano.player.ui.main.view

import app.player.actions.PlayerSideEffect
import kotlinx.coroutines.flow.FlowCollector

class FilterNotCollector(
    private val downstream: FlowCollector<PlayerSideEffect>,
    private val presenter: PlayerViewPresenterImpl
) : FlowCollector<PlayerSideEffect> {
    override suspend fun emit(value: PlayerSideEffect) {
        if(value !is PlayerSideEffect.ShowAlertDialog || !this.presenter.isIgnoreErrors()) {
            this.downstream.emit(value)
        }
    }
}
