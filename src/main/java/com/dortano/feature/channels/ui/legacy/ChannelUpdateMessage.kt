/*
 * Lazy debug message supplier, logged on each successful channels result.
 */
package com.dortano.feature.channels.ui.legacy

internal object ChannelUpdateMessage : () -> String {
    override fun invoke() = "ChannelsViewModel received a channel list update"
}
