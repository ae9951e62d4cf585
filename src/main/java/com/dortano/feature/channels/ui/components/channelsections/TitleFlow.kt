/*
 * A cold flow that maps source indices to section ids. Each collect starts a fresh collection of
 * the source, wrapped in a TitleFlowCollector.
 */
package com.dortano.feature.channels.ui.components.channelsections

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TitleFlow(
    private val source: Flow<Int>,
    private val state: ChannelSectionsState,
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(TitleFlowCollector(collector, state))
    }
}
