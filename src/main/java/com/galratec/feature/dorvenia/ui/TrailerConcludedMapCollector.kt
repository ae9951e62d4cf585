/*
 * Forwards, for each emitted map of queue states, only the state stored under one view id.
 */
package com.galratec.feature.dorvenia.ui

import com.dortano.player.engine.QueueState
import com.dortano.player.ui.StringViewId
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.FlowCollector

class TrailerConcludedMapCollector(
    private val collector: FlowCollector<QueueState?>,
    private val id: String
): FlowCollector<Map<ViewId, QueueState>> {
    override suspend fun emit(value: Map<ViewId, QueueState>) {
        // A map without that key forwards null instead of skipping the emission.
        collector.emit(value.get(StringViewId(id)))
    }
}
