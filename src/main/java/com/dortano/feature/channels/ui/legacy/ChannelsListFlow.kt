package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelItem
import com.dortano.feature.channels.ChannelsOutput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import common.result.Result

// Maps each channels result to its channel list, or to null when the request failed
class ChannelsListFlow(
    private val source: Flow<Result<ChannelsOutput>>,
    private val viewModel: LegacyChannelsViewModel,
) : Flow<List<ChannelItem>?> {

    /**
     * Cold flow, so every collect starts a fresh collection of the source with its own collector.
     */
    override suspend fun collect(
        collector: FlowCollector<List<ChannelItem>?>,
    ) = source.collect(
        ChannelsMapCollector(
            collector,
            viewModel,
        ),
    )
}
