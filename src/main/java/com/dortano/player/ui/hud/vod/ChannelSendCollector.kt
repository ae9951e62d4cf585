/*
 * Forwards each emitted VodHudState into a SendChannel, so a flow can be collected straight into a
 * channel.
 */
package com.dortano.player.ui.hud.vod

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

private class ChannelSendCollector(
    private val channel: SendChannel<VodHudState>,
) : FlowCollector<VodHudState> {
    override suspend fun emit(value: VodHudState) {
        // send suspends while the channel cannot accept the value, so emission waits on the
        // receiver.
        channel.send(value)
    }
}
