package com.dortano.player.ui.hud.linear

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow mapping the values of the source flow to a flow of booleans.
 */
internal class BooleanMappedFlow(
    private val source: Flow<Any>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collection of this flow builds a fresh collector that wraps the downstream one, so
        // every collector gets its own mapping of source values.
        source.collect(WeldeTorCollector(collector))
    }

}
