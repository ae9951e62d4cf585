package com.dortano.player.ui.hud.preview

import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends [DoubleTapToSkipEvent.InstantHideEvent] to the channel each time it is invoked.
 */
private class DoubleTapSendCoroutine(
    private val channel: ProducerScope<DoubleTapToSkipEvent>,
) {
    /**
     * The argument is ignored; every call sends the same hide event.
     */
    suspend operator fun invoke(value: Unit): Unit = channel.send(DoubleTapToSkipEvent.InstantHideEvent)
}
