/*
 * Turns app-load reporter callbacks into analytics events: each report method writes a debug log
 * line and then records one or two events through the AnalyticsTracker. Invalid and cancelled
 * journeys record one event under "MobilePerformanceEvents" carrying the event text and the
 * timings state. A finished journey records its journey attributes under
 * "ApplicationPerformanceEvents", then the same event name under "MobilePerformanceEvents" with
 * timings and journey attributes merged. Attribute maps are built fresh on each call, and
 * durations go through putDuration, so absent ones are left out and present ones become whole
 * seconds.
 */
package com.galratec.telemetry.blended.appload

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.AnalyticsTracker
import logging.Log2

@Instrumented
internal class BlendedAppLoadPerformanceTracker(
    private val userTracking: AnalyticsTracker,
) : AppLoadReporter {

    /**
     * Records a single BrowseInvalidJourney event holding the event's text plus all timings
     * attributes.
     */
    override fun reportEvent(event: BlendedAppLoadEvent, timings: AppLoadTimings.TimingsState) {
        Log2.debug(tag = "BlendedAppLoad") { invalidJourneyMessage(event, timings) }
        logInvalidJourney(event, timings)
    }

    override fun reportState(state: AppLoadStateMachine.State, event: BlendedAppLoadEvent, timings: AppLoadTimings.TimingsState) {
        Log2.debug(tag = "BlendedAppLoad") { cancelledJourneyMessage(event, state) }
        logCancelledJourney(state, event, timings)
    }

    /**
     * A finished journey is recorded twice, once per event category, and both events take their
     * name from journeyName.
     */
    override fun reportJourney(journey: StartupTiming, timings: AppLoadTimings.TimingsState) {
        Log2.debug(tag = "BlendedAppLoad") { finishedJourneyMessage(journey) }
        logApplicationJourney(journey)
        logJourney(journey, timings)
    }

    private fun invalidJourneyMessage(event: BlendedAppLoadEvent, timings: AppLoadTimings.TimingsState): String {
        return "Invalid journey. Last event: $event. State: $timings."
    }

    private fun logInvalidJourney(event: BlendedAppLoadEvent, timings: AppLoadTimings.TimingsState) {
        val attributes = mutableMapOf<String, Any>()
        attributes["event"] = event.toString()
        attributes.putAll(timingsAttributes(timings))
        userTracking.recordEvent("MobilePerformanceEvents", "BrowseInvalidJourney", attributes)
    }

    private fun cancelledJourneyMessage(event: BlendedAppLoadEvent, state: AppLoadStateMachine.State): String {
        return "Cancelled journey due to $event. Was on $state."
    }

    /**
     * The state and the event are both stored as their toString text, because the tracker receives
     * plain map values.
     */
    private fun logCancelledJourney(state: AppLoadStateMachine.State, event: BlendedAppLoadEvent, timings: AppLoadTimings.TimingsState) {
        val attributes = mutableMapOf<String, Any>()
        attributes["state"] = state.toString()
        attributes["event"] = event.toString()
        attributes.putAll(timingsAttributes(timings))
        userTracking.recordEvent("MobilePerformanceEvents", "BrowseCancelledJourney", attributes)
    }

    private fun finishedJourneyMessage(journey: StartupTiming): String {
        return "Finished journey: $journey"
    }

    private fun logJourney(journey: StartupTiming, timings: AppLoadTimings.TimingsState) {
        userTracking.recordEvent(
            "MobilePerformanceEvents",
            journeyName(journey),
            timingsAttributes(timings) + journeyAttributes(journey),
        )
    }

    private fun logApplicationJourney(journey: StartupTiming) {
        userTracking.recordEvent("ApplicationPerformanceEvents", journeyName(journey), journeyAttributes(journey))
    }

    private fun timingsAttributes(timings: AppLoadTimings.TimingsState): Map<String, Any> {
        val attributes = mutableMapOf<String, Any>()
        // The map holds non-null Any values, so a missing start type or cold-start flag is stored
        // as an empty string rather than dropped, unlike the durations below.
        attributes["appStartType"] = timings.appStartType?.toString() ?: ""
        attributes["isColdStart"] = timings.isColdStart?.toString() ?: ""
        attributes["invalidMainSectionDrawnBefore"] = timings.isInvalidMainSectionDrawnBefore

        // inWholeSeconds truncates, so 1.9 s is stored as 1 and any duration under one second is
        // stored as 0.
        attributes.putDuration("codeStartTime", timings.codeStartTime)
        attributes.putDuration("firstAppScreenTime", timings.firstAppScreenTime)
        attributes.putDuration("userInteractionTime", timings.userInteractionTime)
        attributes.putDuration("mainSectionInteractTime", timings.mainSectionInteractTime)
        attributes.putDuration("mainSectionRenderTime", timings.mainSectionRenderTime)
        attributes.putDuration("mainSectionImagesLoadedTime", timings.mainSectionImagesLoadedTime)
        attributes.putDuration("mainSectionInvalidDataRenderTime", timings.mainSectionInvalidDataRenderTime)
        attributes.putDuration("mainSectionInvalidDataImagesLoadedTime", timings.mainSectionInvalidDataImagesLoadedTime)

        return attributes
    }

    private fun journeyAttributes(journey: StartupTiming): Map<String, Any> {
        val attributes = mutableMapOf<String, Any>()
        attributes.putDuration("journeyElapsedTime", journey.journeyElapsedTime)
        attributes.putDuration("codeStartTime", journey.codeStartTime)
        attributes.putDuration("firstAppScreenTime", journey.firstAppScreenDuration)
        attributes.putDuration("userInteractionTime", journey.userInteractionDuration)
        // At most one of these two keys is written: if mainSectionTime is an Interact, only the
        // interact time is set; if it is a Draw, only the draw time is set; any other value sets
        // neither.
        attributes.putDuration("mainSectionInteractTime", (journey.mainSectionTime as? StartupTiming.UserEvent.Interact)?.journeyElapsedTime)
        attributes.putDuration("mainSectionDrawTime", (journey.mainSectionTime as? StartupTiming.UserEvent.Draw)?.journeyElapsedTime)
        return attributes
    }

    private fun journeyName(journey: StartupTiming): String {
        // The when is used as an expression with no else branch, so adding another StartupTiming
        // subtype stops this from compiling until it is given a name here.
        return when (journey) {
            is StartupTiming.FullColdStartWithProfiles -> "BrowseFullColdStartWithProfiles"
            is StartupTiming.FullColdStart -> "BrowseFullColdStart"
            is StartupTiming.FrozenStartWithProfiles -> "BrowseFrozenStartWithProfiles"
            is StartupTiming.WarmStart -> "BrowseWarmStart"
            is StartupTiming.HotStart -> "BrowseHotStart"
        }
    }
}
