/*
 * Passes fit-mode values downstream only while the presenter reports a landscape configuration;
 * values emitted in portrait are dropped, not kept for later.
 */
package com.dortano.player.ui.main.view

import app.appinfo.isLandscape
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import player.model.FitMode

private class ScaleStatusFlow2(
    private val source: Flow<FitMode>,
    private val presenter: PlayerViewPresenterImpl,
) : Flow<FitMode> {
    override suspend fun collect(collector: FlowCollector<FitMode>) {
        source.collect(object : FlowCollector<FitMode> {
            override suspend fun emit(value: FitMode) {
                if (presenter.deviceConfigurationInfo.isLandscape) collector.emit(value)
            }
        })
    }
}
