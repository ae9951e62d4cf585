/*
 * Each emission, whatever its Unit value, makes the presenter set its visible state to true.
 */
package com.dortano.player.ui.hud.playlist

import kotlinx.coroutines.flow.FlowCollector

internal class SetTrueCollector(private val presenter: PlaylistHudPresenterImpl) : FlowCollector<Unit> {
    public override suspend fun emit(value: Unit) {
        presenter.setVisibleState(true)
    }
}
