/*
 * Publishes a PdpScreenRendered event to the event hub whenever the data-validity or CTA-readiness
 * pair changes, skipping loading and error states. An activity onStop observer marks the reporter
 * stopped and forgets the last event. This forces the next state to be reported, first as invalid.
 */
package com.dortano.legacy.monolith.pdp

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.galratec.eventhub.EventHub
import com.dortano.legacy.monolith.pdp.viewmodel.FullViewModelState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import app.pdp5.PdpScreenRendered

class PdpStateEventReporter(activity: ComponentActivity, private val eventHub: EventHub) {
    /**
     * Null forces the next eligible state to be published, even if it matches what was sent before
     * the stop.
     */
    private var lastReportedState: PdpScreenRendered? = null
    private var stopped: Boolean = false

    init {
        activity.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) {
                    stopped = true
                    lastReportedState = null
                }
            }
        )
    }

    fun onPdpStateChanged(pdpState: PdpState) {
        // Loading and error states publish nothing and leave lastReportedState and stopped
        // unchanged.
        if (pdpState.dataState is PdpState.DataState.Loading || pdpState.dataState is PdpState.DataState.Error) {
            return
        }
        val currentState = PdpScreenRendered(
            isDataValid = !stopped && pdpState.dataState is FullViewModelState && !pdpState.isLoadingFullData,
            areCtasDrawn = pdpState.ctaButtonsData.isReady
        )
        // Example: after onStop, a full state publishes isDataValid false and clears stopped. The
        // same state arriving again then yields isDataValid true, which differs, so it is
        // published again.
        if (currentState != lastReportedState) {
            eventHub.publish(currentState)
            lastReportedState = currentState
            stopped = false
        }
    }
}
