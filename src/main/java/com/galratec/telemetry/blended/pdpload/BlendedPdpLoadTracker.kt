/*
 * Events enter only through handleEvent. The state machine decides which callbacks run. Its start
 * and end callbacks record timestamps into the current PdpLoadTracker. Its finish and cancel
 * callbacks take a snapshot of that tracker, replace it with a fresh one, and then report, so each
 * journey's timings start empty.
 */
package com.galratec.telemetry.blended.pdpload

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Tracks PDP loading journeys to generate telemetry.
 *
 * Powered by a [BlendedPdpLoadStateMachine] and [PdpLoadTracker].
 *
 * Finished, cancelled and invalid journeys are passed on to the [BlendedPdpLoadReporter], and the collected
 * timings are reset after each of them.
 */
@Instrumented
class BlendedPdpLoadTracker(private val reporter: BlendedPdpLoadReporter) {

    /**
     * This is a var so it can be swapped per journey. The lambdas below read this property on each
     * call, so they always write to the current instance.
     */
    private var timings = PdpLoadTracker()

    private val stateMachine = BlendedPdpLoadStateMachine(
        onStartOnPdpEvent = { startTimestamp, origin -> timings.onPdpOpen(startTimestamp, origin) },
        onStartUserInteractionEvent = { startTimestamp -> timings.onCodeStart(startTimestamp) },
        onStartOnTimeEvent = { startTimestamp, startType -> timings.onAppStart(startTimestamp, startType) },
        onStartOnDorveNiaEvent = { startTimestamp, isDorveNia -> timings.onPdpInteract(startTimestamp, isDorveNia) },
        onEndEvent = { startTimestamp, startTime, isInvalidPdpStale, isInvalidData -> timings.onPdpRendered(startTimestamp, startTime, isInvalidPdpStale, isInvalidData) },
        onFinishedJourney = ::finishJourney,
        onCancelledJourney = ::cancelJourney,
    )

    fun handleEvent(event: BlendedPdpLoadEvent) {
        stateMachine.onEvent(event)
    }

    private fun cancelJourney(state: BlendedPdpLoadStateMachine.State, event: BlendedPdpLoadEvent) {
        // The snapshot must be taken before the reset, or the report would carry an empty tracker.
        val timingsState = timings.toExternalRepresentation()
        timings = PdpLoadTracker()
        reporter.reportCancelled(state = state, event = event, timings = timingsState)
    }

    private fun finishJourney(event: BlendedPdpLoadEvent) {
        // A null result means the collected timings do not form a journey, and it is then reported
        // as invalid instead of finished.
        val journey = timings.getCurrentLoad()
        val timingsState = timings.toExternalRepresentation()
        timings = PdpLoadTracker()

        // Only one of the two reports is sent, and both use the snapshot taken before the reset.
        if (journey != null) {
            reporter.reportFinished(journey = journey, timings = timingsState)
        } else {
            reporter.reportInvalid(event = event, timings = timingsState)
        }
    }
}
