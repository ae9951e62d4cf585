/*
 * Adapts a producer channel so a flow can be collected straight into it; each emitted state is
 * sent, suspending while the channel cannot accept it.
 */
package com.dortano.player.ui.hud.preview

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each collected state to the channel's [ProducerScope.send].
 */
private class ChannelSendCollector(
    private val channel: ProducerScope<PreviewHudState>,
) : FlowCollector<PreviewHudState> {
    /**
     * Delegates to sendEvent, so flow emission and direct sends share one path.
     */
    override suspend fun emit(state: PreviewHudState): Unit = sendEvent(state)

    suspend fun sendEvent(state: PreviewHudState): Unit = channel.send(state)
}
