/*
 * Receives the outcome of each app-load run from the tracker: a plain event, the state a run was
 * cancelled in, or a built startup journey, each with its recorded timings.
 */
package com.galratec.telemetry.blended.appload

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface AppLoadReporter {

    fun reportEvent(
        event: BlendedAppLoadEvent,
        timings: AppLoadTimings.State
    )

    fun reportState(
        state: BlendedAppLoadStateMachine.State,
        event: BlendedAppLoadEvent,
        timings: AppLoadTimings.State
    )

    fun reportJourney(
        journey: StartupTiming,
        timings: AppLoadTimings.State
    )
}
