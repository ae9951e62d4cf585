/*
 * Streams the queue state of every engine in the given map as one surface-keyed map, suppressing
 * repeats per engine and for the combined map.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.QueueState
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll

internal class SessionStatesFlatMapContinuation :
    suspend (FlowCollector<Map<PlayerSurfaceInfo, QueueState?>>, Map<PlayerSurfaceInfo, PlayerEngine>) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Map<PlayerSurfaceInfo, QueueState?>>,
        playerEngineMap: Map<PlayerSurfaceInfo, PlayerEngine>,
    ) {
        // Flows follow the map's iteration order, which the combiner relies on to pair each state
        // with its surface key.
        val flows = playerEngineMap.values.map {
            it.state.distinctUntilChanged()
        }.toTypedArray()

        collector.emitAll(PlayerEngineStatesFlow(flows, playerEngineMap).distinctUntilChanged())
    }
}
