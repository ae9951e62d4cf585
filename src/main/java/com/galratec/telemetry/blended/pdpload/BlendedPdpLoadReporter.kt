/*
 * Contract through which BlendedPdpLoadTracker hands over each journey's outcome together with a
 * snapshot of its timings.
 */
package com.galratec.telemetry.blended.pdpload

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface BlendedPdpLoadReporter {
    fun reportFinished(journey: PdpLoadJourney, timings: PdpLoadTracker.State)
    fun reportCancelled(state: BlendedPdpLoadStateMachine.State, event: BlendedPdpLoadEvent, timings: PdpLoadTracker.State)
    fun reportInvalid(event: BlendedPdpLoadEvent, timings: PdpLoadTracker.State)
}
