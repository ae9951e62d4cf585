/*
 * Ignores its Unit argument and sends InstantHideEvent into a producer channel, so a plain Unit
 * signal becomes a double-tap event.
 */
package com.dortano.player.ui.hud.sle

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.channels.ProducerScope

@Instrumented
internal class DoubleTapSendAction(private val channel: ProducerScope<DoubleTapToSkipEvent>) {
    suspend operator fun invoke(unit: Unit) {
        channel.send(DoubleTapToSkipEvent.InstantHideEvent)
    }
}
