/*
 * Turns the outcome of each PDP load journey into analytics events on the AnalyticsTracker,
 * logging a debug line before each one. Each report method calls one or two private track
 * functions. These build attribute maps from PdpLoadTracker.State and PdpLoadJourney through the
 * private extension functions. Durations are written in whole milliseconds and left out when null,
 * so the set of keys can differ from one event to the next. A finished journey sends two events
 * under the same journey name: first one under "ApplicationPerformanceEvents" with only the
 * journey attributes, then one under "MobilePerformanceEvents" with the timings and journey
 * attributes together.
 */
package com.galratec.telemetry.blended.pdpload

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.AnalyticsTracker
import kotlin.time.Duration
import logging.Log

@Instrumented
class BlendedPdpLoadAnalyticsReporter(private val userTracking: AnalyticsTracker) : BlendedPdpLoadReporter {

    override fun reportCancelled(state: BlendedPdpLoadStateMachine.State, event: BlendedPdpLoadEvent, timings: PdpLoadTracker.State) {
        Log.d(tag = "BlendedPdpLoad", message = { "Cancelled journey due to $event. Was on $state." })
        trackCancelled(state, event, timings)
    }

    override fun reportInvalid(event: BlendedPdpLoadEvent, timings: PdpLoadTracker.State) {
        Log.d(tag = "BlendedPdpLoad", message = { "Invalid journey. Last event: $event. State: $timings." })
        trackInvalid(event, timings)
    }

    /**
     * The application-level event is recorded before the mobile one, so the two are sent in that
     * order for every finished journey.
     */
    override fun reportFinished(journey: PdpLoadJourney, timings: PdpLoadTracker.State) {
        Log.d(tag = "BlendedPdpLoad", message = { "Finished journey: $journey" })
        trackApplicationFinished(journey)
        trackFinished(journey, timings)
    }

    // region Analytics tracking

    private fun trackCancelled(state: BlendedPdpLoadStateMachine.State, event: BlendedPdpLoadEvent, timings: PdpLoadTracker.State) {
        // In a map `+`, the right-hand map wins on duplicate keys, but timings.attributes() has no
        // "state" or "event" key, so both always survive.
        userTracking.recordEvent(
            "MobilePerformanceEvents",
            "PDPCancelledJourney",
            mapOf(
                "state" to state.toString(),
                "event" to event.toString(),
            ) + timings.attributes(),
        )
    }

    private fun trackInvalid(event: BlendedPdpLoadEvent, timings: PdpLoadTracker.State) {
        userTracking.recordEvent(
            "MobilePerformanceEvents",
            "PDPInvalidJourney",
            buildMap<String, Any> {
                // "event" is put first; putAll would overwrite it only if the timings used the
                // same key, which they do not.
                put("event", event.toString())
                putAll(timings.attributes())
            },
        )
    }

    /**
     * Both maps can hold "codeStartTime" and "pdpInteractTime". The journey's value replaces the
     * timings' value when it is set. For example, timings with 120 and a journey with 150 record
     * 150. When the journey's value is absent, the timings' 120 stays.
     */
    private fun trackFinished(journey: PdpLoadJourney, timings: PdpLoadTracker.State) {
        userTracking.recordEvent(
            "MobilePerformanceEvents",
            journey.name(),
            timings.attributes() + journey.attributes(),
        )
    }

    /**
     * This event carries only the journey's own attributes, with no open origin, start type or
     * flags.
     */
    private fun trackApplicationFinished(journey: PdpLoadJourney) {
        userTracking.recordEvent(
            "ApplicationPerformanceEvents",
            journey.name(),
            journey.attributes(),
        )
    }

    // endregion

    // region Shared data extraction

    /** Returns the timing entries; durations that are not set are left out. */
    private fun PdpLoadTracker.State.attributes() = buildMap<String, Any> {
        // A null origin or start type is still written, as empty text, so these four keys appear
        // in every map.
        put("pdpOpenOrigin", pdpOpenOrigin ?: "")
        put("appStartType", appStartType?.toString() ?: "")
        put("invalidPdpDrawnBefore", isInvalidPdpDrawnBefore)
        put("isDorveNia", isDorveNia)

        // Example: a codeStartTime of 1.5 s becomes 1500; a null pdpRenderTime adds no key at all.
        putDurationIfPresent("codeStartTime", codeStartTime)
        putDurationIfPresent("pdpInteractTime", pdpInteractTime)
        putDurationIfPresent("pdpRenderTime", pdpRenderTime)
        putDurationIfPresent("pdpImagesLoadedTime", pdpImagesLoadedTime)
        putDurationIfPresent("pdpInvalidDataRenderTime", pdpInvalidDataRenderTime)
        putDurationIfPresent("pdpInvalidDataImagesLoadedTime", pdpInvalidDataImagesLoadedTime)
    }

    // endregion

    // region PdpLoadJourney extensions

    private fun PdpLoadJourney.name() = when (this) {
        is PdpLoadJourney.NavigateFromBrowse -> "PDPNavigateFromBrowse"
        is PdpLoadJourney.NavigateFromPlayer -> "PDPNavigateFromPlayer"
        is PdpLoadJourney.HotForeground -> "PDPHotForeground"
        is PdpLoadJourney.WarmForeground -> "PDPWarmForeground"
        is PdpLoadJourney.OpenMiniOrDrawer -> "PDPOpenMiniOrDrawer"
    }

    /**
     * Extracts all the information from a [PdpLoadJourney] as a map of attributes.
     * Only the PDP time matching its kind (interact or draw) is added.
     */
    private fun PdpLoadJourney.attributes() = buildMap<String, Any> {
        putDurationIfPresent("journeyElapsedTime", journeyElapsedTime)
        putDurationIfPresent("codeStartTime", codeStartTime)
        // If pdpTime is a Draw, or null, the safe cast yields null and nothing is put. If it is an
        // Interact, the next line puts nothing.
        putDurationIfPresent("pdpInteractTime", (pdpTime as? PdpLoadJourney.PdpTime.Interact)?.journeyElapsedTime)
        putDurationIfPresent("pdpDrawTime", (pdpTime as? PdpLoadJourney.PdpTime.Draw)?.journeyElapsedTime)
    }

    // endregion
}

/** Puts [value] in whole milliseconds under [key], if present. */
private fun MutableMap<String, Any>.putDurationIfPresent(key: String, value: Duration?) {
    // inWholeMilliseconds truncates toward zero, so 2.7 ms is stored as 2 and a sub-millisecond
    // duration as 0.
    value?.let { put(key, it.inWholeMilliseconds) }
}
