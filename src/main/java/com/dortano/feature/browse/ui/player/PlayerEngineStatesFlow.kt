// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.QueueState
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Cold flow: each collection runs a fresh combine over the per-engine state flows, and nothing is
 * emitted until every flow has produced a state.
 */
internal class PlayerEngineStatesFlow(
    private val flows: Array<out Flow<QueueState?>>,
    private val playerEngineMap: Map<PlayerSurfaceInfo, PlayerEngine>,
) : Flow<Map<PlayerSurfaceInfo, QueueState?>> {

    override suspend fun collect(collector: FlowCollector<Map<PlayerSurfaceInfo, QueueState?>>) {
        // The combiner assumes flows[i] belongs to the i-th key of playerEngineMap, so both
        // constructor arguments must come from the same map.
        collector.combineInternal(
            flows = flows,
            arrayFactory = EngineStateArrayFactory(flows),
            transform = EngineStateCombiner(playerEngineMap)
        )
    }
}
