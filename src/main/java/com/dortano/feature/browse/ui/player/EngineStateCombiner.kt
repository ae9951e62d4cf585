/*
 * Converts each array of latest engine states into a map keyed by surface and emits it.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.QueueState
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import kotlinx.coroutines.flow.FlowCollector

internal class EngineStateCombiner(
    private val playerEngineMap: Map<PlayerSurfaceInfo, PlayerEngine>
) : suspend (FlowCollector<Map<PlayerSurfaceInfo, QueueState?>>, Array<QueueState?>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Map<PlayerSurfaceInfo, QueueState?>>,
        values: Array<QueueState?>,
    ) {
        // Slot i pairs with the map's i-th key, matching the order in which its values became
        // flows; keys [A, B] with values [s, null] give {A=s, B=null}.
        val live = values.mapIndexed { index, value ->
            playerEngineMap.keys.toList()[index] to value
        }.toMap()

        collector.emit(live)
    }
}
