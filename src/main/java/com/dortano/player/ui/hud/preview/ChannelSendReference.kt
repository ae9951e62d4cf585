package com.dortano.player.ui.hud.preview

import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.channels.ProducerScope

/**
 * Passes each double tap event on to the channel's [ProducerScope.send].
 */
private class ChannelSendReference(
    private val channel: ProducerScope<DoubleTapToSkipEvent>,
) {
    /**
     * Send suspends when the channel is full and throws if it is closed.
     */
    suspend operator fun invoke(event: DoubleTapToSkipEvent): Unit = channel.send(event)
}
