/*
 * Exposes a flow of queue-state maps as a flow of the single state registered under one id.
 */
package com.galratec.feature.dorvenia.ui

import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrailerConcludedMappedFlow(
    private val flow: Flow<Map<ViewId, QueueState>>,
    private val id: String
): Flow<QueueState?> {
    override suspend fun collect(collector: FlowCollector<QueueState?>) {
        // Every collect call starts its own upstream collection.
        flow.collect(TrailerConcludedMapCollector(collector, id))
    }
}
