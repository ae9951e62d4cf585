package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelItem
import com.dortano.feature.channels.ui.SelectedChannel

/**
 * An empty channels list is still a valid state, unlike a null selected channel.
 */
data class LegacyChannelsState(
    val isLoading: Boolean,
    val selectedChannel: SelectedChannel?,
    val channels: List<ChannelItem>,
    val error: AssetType?,
)
