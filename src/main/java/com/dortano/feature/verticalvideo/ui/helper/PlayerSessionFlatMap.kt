package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll

/**
 * A FlatMap-like operator which flattens a Map<ViewId, PlayerEngine> and starts collecting
 * from all sessions simultaneously.
 */
object PlayerSessionFlatMap {

    /**
     * Combines all player engine state flows and emits a map with ViewIds and their corresponding states.
     */
    suspend operator fun invoke(
        collector: FlowCollector<Map<ViewId, QueueState>>,
        playerEngines: Map<ViewId, PlayerEngine>,
    ) {
        // Engine values and map keys are read in the same map order, which is what lets the
        // combined flow pair each state with its ViewId by index. Repeated states are dropped per
        // engine, and then equal maps are dropped again.
        collector.emitAll(
            CombinedPlayerEngineFlow(
                flows = playerEngines.values.map { it.state.distinctUntilChanged() }.toTypedArray(),
                playerEngineMap = playerEngines,
            ).distinctUntilChanged(),
        )
    }
}
