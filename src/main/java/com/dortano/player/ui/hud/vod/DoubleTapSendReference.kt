/*
 * Callable object that forwards a DoubleTapToSkipEvent into a producer scope's channel; send
 * suspends while the channel cannot take the event.
 */
package com.dortano.player.ui.hud.vod

import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.channels.ProducerScope

private class DoubleTapSendReference(
    private val receiver: ProducerScope<DoubleTapToSkipEvent>,
) {
    suspend operator fun invoke(event: DoubleTapToSkipEvent) {
        receiver.send(event)
    }
}
