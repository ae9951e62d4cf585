package com.dortano.feature.channels.ui.legacy

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

/**
 * Switches to the view model's channels flow while both flags of the pair are `true`,
 * else to an empty flow.
 */
class PollingChannelsFlatMap(private val viewModel: LegacyChannelsViewModel) {

    suspend operator fun invoke(
        collector: FlowCollector<PlayerHudState>,
        value: Pair<Boolean, Boolean>,
    ) {
        // The channels flow is used only when both flags are true; otherwise nothing is emitted
        // for this pair.
        val flow = if (value.first && value.second) viewModel.channelsFlow else emptyFlow()
        collector.emitAll(flow)
    }
}
