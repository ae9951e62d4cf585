/*
 * Bundles the channel items, sections, an optional next refresh time and the jitter setting.
 */
package com.dortano.feature.channels

import app.badging.ChannelItem
import app.badging.ChannelsJitter
import app.badging.Section
import java.time.Instant

data class ChannelsOutput(
    val channels: List<ChannelItem>,
    val sections: List<Section>,
    val nextRefresh: Instant?,
    val jitter: ChannelsJitter
)
