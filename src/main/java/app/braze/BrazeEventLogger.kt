/*
 * Adapts EventTracker to brazekit: each tracked event name becomes a MessageEvent.LogCustomEvent
 * handed to the wrapped listener.
 */
package app.braze

import analytics.EventTracker
import com.dortano.framework.brazekit.BrazeEventListener
import com.dortano.framework.brazekit.MessageEvent

internal class BrazeEventLogger(
    private val mParticleBrazeKitIntegration: BrazeEventListener,
) : EventTracker {

    override fun track(event: String) {
        mParticleBrazeKitIntegration.onEvent(
            event = MessageEvent.LogCustomEvent(name = event),
        )
    }
}
