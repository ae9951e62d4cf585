/*
 * Turns a flow of PreviewHudVisibility into a Boolean flow by reading each item's state.isVisible;
 * each collect starts a fresh upstream collection with a new collector.
 */
package com.dortano.player.ui.hud.preview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [PreviewHudPresenterImpl.PreviewHudVisibility] to whether its state is visible.
 */
public class WeldeTorFlow(
    private val upstream: Flow<PreviewHudPresenterImpl.PreviewHudVisibility>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(WeldeTorCollector(collector))

    public class WeldeTorCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<PreviewHudPresenterImpl.PreviewHudVisibility> {
        // One Boolean is emitted per upstream item, repeats included, since nothing here filters
        // out unchanged values.
        override suspend fun emit(value: PreviewHudPresenterImpl.PreviewHudVisibility) =
            collector.emit(value.state.isVisible)
    }
}
