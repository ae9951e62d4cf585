/*
 * Pairs the channel list with the selected channel, which may be null.
 */
package com.dortano.feature.channels.ui

import app.badging.ChannelItem

data class ChannelsData(
    val selectedChannel: SelectedChannel?,
    val channels: List<ChannelItem>,
)
