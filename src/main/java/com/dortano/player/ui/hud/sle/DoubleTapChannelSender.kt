/*
 * Forwards any double-tap-to-skip event it is invoked with into a producer channel. The call
 * suspends until the channel accepts it.
 */
package com.dortano.player.ui.hud.sle

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.channels.ProducerScope

@Instrumented
internal class DoubleTapChannelSender(private val receiver: ProducerScope<DoubleTapToSkipEvent>) {
    suspend operator fun invoke(event: DoubleTapToSkipEvent) {
        receiver.send(event)
    }
}
