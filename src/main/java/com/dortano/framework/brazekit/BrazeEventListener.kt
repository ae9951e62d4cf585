package com.dortano.framework.brazekit

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Delivered events are queued by the in-app message integration until mParticle is active.
 */
@Instrumented
internal fun interface BrazeEventListener {
    /**
     * Callback invoked when an In-App Message related event occurs.
     * @param event The associated In-App Message event as a [MessageEvent] that occurred.
     */
    fun onEvent(event: MessageEvent)
}
