/*
 * Turns each index into the sectionId of that entry in state.items, or null when the index is out
 * of range.
 */
package com.dortano.feature.channels.ui.components.channelsections

import kotlinx.coroutines.flow.FlowCollector

internal class TitleFlowCollector(
    private val collector: FlowCollector<String?>,
    private val state: ChannelSectionsState,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // For example, index 5 in a five-item list emits null.
        collector.emit(state.items.getOrNull(value)?.sectionId)
    }
}
