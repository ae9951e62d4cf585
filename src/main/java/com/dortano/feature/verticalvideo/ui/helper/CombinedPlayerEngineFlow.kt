package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Combines multiple flows into a single flow of maps, where each key in the map corresponds to a ViewId from the player engine.
 */
class CombinedPlayerEngineFlow(
    private val flows: Array<Flow<QueueState>>,
    private val playerEngineMap: Map<ViewId, PlayerEngine>,
) : Flow<Map<ViewId, QueueState>> {
    override suspend fun collect(collector: FlowCollector<Map<ViewId, QueueState>>) {
        // Emits only once every engine has emitted at least one state. The index matches the key
        // order because the flows were built from the same map's values. For example, keys [A, B]
        // and states [s1, s2] give {A=s1, B=s2}.
        combine(*flows) { queueStates ->
            // Map each QueueState back to its corresponding ViewId from the keys
            queueStates.mapIndexed { index, queueState ->
                playerEngineMap.keys.toList()[index] to queueState
            }.toMap()
        }.collect {
            collector.emit(it)
        }
    }
}
