package com.dortano.feature.channels.ui.player

import app.badging.ChannelBroadcast
import app.badging.ChannelItem

/**
 * Data class containing playback information for a selected channel.
 *
 * @property channel The channel to play
 * @property scheduleItem The schedule item of the channel
 */
data class SelectedChannelPlaybackInfo(
    val channel: ChannelItem,
    val scheduleItem: ChannelBroadcast,
)
