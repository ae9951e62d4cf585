/*
 * Wraps a flow of double-tap skip events so that collecting it sends each event through
 * DoubleTapSkipCollector. That collector drives the presenter's skip and may drop events.
 */
package com.dortano.player.ui.hud.linear

import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DoubleTapSkipFlow(
    private val flow: Flow<DoubleTapToSkipEvent>,
    private val presenter: LinearHudPresenterImpl,
) : Flow<DoubleTapToSkipEvent> {
    override suspend fun collect(collector: FlowCollector<DoubleTapToSkipEvent>) {
        flow.collect(DoubleTapSkipCollector(collector, presenter))
    }
}
