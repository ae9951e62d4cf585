/*
 * Wraps a side-effect flow so that each collect routes values through FilterNotCollector, which
 * drops ShowAlertDialog effects while the presenter ignores errors.
 */
package com.dortano.player.ui.main.view

import app.player.actions.PlayerSideEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterNotFlow(
    private val upstream: Flow<PlayerSideEffect>,
    private val presenter: PlayerViewPresenterImpl
) : Flow<PlayerSideEffect> {
    override suspend fun collect(collector: FlowCollector<PlayerSideEffect>) = upstream.collect(FilterNotCollector(collector, this.presenter))
}
