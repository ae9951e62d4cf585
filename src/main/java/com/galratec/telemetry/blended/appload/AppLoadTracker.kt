/*
 * Forwards each submitted event to a state machine whose callbacks record uptimes into the current
 * AppLoadTimings. When the machine finishes or cancels a journey, the tracker snapshots the
 * timings, swaps in a fresh AppLoadTimings and hands the snapshot to the reporter.
 */
package com.galratec.telemetry.blended.appload

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AppLoadTracker(
    private val reporter: AppLoadReporter,
) {
    private var timings: AppLoadTimings = AppLoadTimings()

    /**
     * The lambdas read the timings property at call time, so after a reset they write into the new
     * instance.
     */
    private val stateMachine: BlendedAppLoadStateMachine = BlendedAppLoadStateMachine(
        { uptime, type, isCold -> timings.recordAppStart(uptime, type, isCold) },
        { uptime -> timings.recordFirstAppScreen(uptime) },
        { uptime -> timings.recordUserInteraction(uptime) },
        { uptime -> timings.recordMainSectionInteract(uptime) },
        { renderUptime, imagesLoadedUptime, isDataValid ->
            timings.recordMainSectionRender(renderUptime, imagesLoadedUptime, isDataValid)
        },
        ::finishJourney,
        ::cancelJourney
    )

    private fun cancelJourney(
        state: BlendedAppLoadStateMachine.State,
        event: BlendedAppLoadEvent
    ) {
        val timingsState = timings.state
        // The state is captured before the swap, so the reporter gets the ended run and later
        // records go to a clean instance.
        timings = AppLoadTimings()
        reporter.reportState(state, event, timingsState)
    }

    private fun finishJourney(
        event: BlendedAppLoadEvent
    ) {
        // The journey must be built before the reset; when no builder matches, the event itself is
        // reported instead.
        val journey = timings.getJourney()
        val timingsState = timings.state
        timings = AppLoadTimings()

        if (journey != null) {
            reporter.reportJourney(journey, timingsState)
        } else {
            reporter.reportEvent(event, timingsState)
        }
    }

    fun submitEvent(event: BlendedAppLoadEvent) {
        stateMachine.dispatchEvent(event)
    }
}
