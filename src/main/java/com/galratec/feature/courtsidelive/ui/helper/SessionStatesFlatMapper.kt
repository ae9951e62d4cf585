/*
 * Emits view-to-template-type maps built from each engine's state into the collector, dropping
 * repeated values per engine and repeated whole maps.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.TemplateType
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll

class SessionStatesFlatMapper {
    /**
     * Flows and keys both come from the engines map, so they share its iteration order, which the
     * combiner's index-based pairing needs.
     */
    suspend operator fun invoke(
        collector: FlowCollector<Map<ViewId, TemplateType>>,
        engines: Map<ViewId, PlayerEngine>,
    ) {
        // Combines the state of every engine into one map keyed by view
        return collector.emitAll(
            PlayerEngineStatesCombiner(
                flows = engines.values.map { it.state.distinctUntilChanged() }.toTypedArray(),
                playerEngineMap = engines,
            ).distinctUntilChanged()
        )
    }
}
