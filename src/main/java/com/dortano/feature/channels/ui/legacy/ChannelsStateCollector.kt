/*
 * Builds one PlayerHudState per incoming flag from the shared channels state and the view model,
 * then emits it to the wrapped collector.
 */
package com.dortano.feature.channels.ui.legacy

import kotlinx.coroutines.flow.FlowCollector

class ChannelsStateCollector(
    private val collector: FlowCollector<PlayerHudState>,
    private val state: InternalLegacyChannelsState,
    private val viewModel: LegacyChannelsViewModel,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val selectedChannelRaw = state.channel
        // The selected channel is left out of the list.
        val visibleChannels = state.channels.filterNot { channel ->
            selectedChannelRaw?.let { selected -> channel.id == selected.id } ?: false
        }
        // Stays null unless both a channel and a config exist, and the incoming flag is passed as
        // uxsIsV2Enabled.
        val selectedChannel = selectedChannelRaw?.let { channel ->
            state.config?.let { config ->
                viewModel.resolveSelectedChannel(
                    config = config,
                    channel = channel,
                    uxsIsV2Enabled = value,
                )
            }
        }
        // Because && binds tighter than ||, the pivot is hidden on a Hidden error, or when a
        // resolved channel, channels and programs all exist, so an empty schedule shows it.
        val showLorbeRioPivot = !(
            selectedChannel != null &&
                state.channels.isNotEmpty() &&
                state.guide.schedule.programs.isNotEmpty() ||
                state.error is AssetType.Hidden
            )
        collector.emit(
            PlayerHudState(
                showLorbeRioPivot = showLorbeRioPivot,
                selectedChannel = selectedChannel,
                channels = visibleChannels,
                error = state.error,
            ),
        )
    }
}
