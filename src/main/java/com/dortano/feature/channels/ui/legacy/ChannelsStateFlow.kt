/*
 * Wraps a Boolean flow so that each collection subscribes upstream through a new
 * ChannelsStateCollector, which maps every flag to a PlayerHudState read from the state as it is
 * at that moment.
 */
package com.dortano.feature.channels.ui.legacy

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each flag of [upstream] to a [PlayerHudState] built from [state].
 */
class ChannelsStateFlow(
    private val upstream: Flow<Boolean>,
    private val state: InternalLegacyChannelsState,
    private val viewModel: LegacyChannelsViewModel,
) : Flow<PlayerHudState> {

    override suspend fun collect(collector: FlowCollector<PlayerHudState>) =
        upstream.collect(
            ChannelsStateCollector(
                collector = collector,
                state = state,
                viewModel = viewModel,
            ),
        )
}
