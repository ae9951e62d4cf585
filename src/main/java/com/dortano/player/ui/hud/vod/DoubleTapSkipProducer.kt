/*
 * Sends one InstantHideEvent into the given producer scope on each produce call, suspending until
 * the channel accepts it.
 */
package com.dortano.player.ui.hud.vod

import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.channels.ProducerScope

private class DoubleTapSkipProducer(
    private val channel: ProducerScope<DoubleTapToSkipEvent>,
) {
    suspend fun produce() {
        channel.send(DoubleTapToSkipEvent.InstantHideEvent)
    }
}
