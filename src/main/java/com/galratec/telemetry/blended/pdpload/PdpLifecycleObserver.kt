/*
 * Forwards app lifecycle changes to a BlendedPdpLoadTracker, sending AppVisible when the owner
 * starts and AppInvisible when it stops.
 */
package com.galratec.telemetry.blended.pdpload

import androidx.lifecycle.LifecycleOwner

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lifecycle.app.AppLifecycleObserver

@Instrumented
class PdpLifecycleObserver(
    private val tracker: BlendedPdpLoadTracker
) : AppLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        tracker.handleEvent(PdpLoadEvent.AppVisible)
    }

    override fun onStop(owner: LifecycleOwner) {
        tracker.handleEvent(PdpLoadEvent.AppInvisible)
    }

}
