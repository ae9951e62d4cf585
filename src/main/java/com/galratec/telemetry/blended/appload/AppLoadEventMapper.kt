/*
 * Translates event-hub events into AppLoadState values and forwards them to an AppLoadTracker.
 * Each incoming OnEvent's payload is matched by type in mapEvent. Recognised kinds become a state,
 * and onEvent submits it; any other payload yields null and is dropped. Restriction reasons and
 * start types are converted by two exhaustive helper mappings.
 */
package com.galratec.telemetry.blended.appload

import com.galratec.eventhub.EventHub
import com.galratec.eventhub.OnEvent

class AppLoadEventMapper(
    private val tracker: AppLoadTracker,
) : EventHub.EventListener2 {
    /**
     * Timed states take their uptime from the OnEvent wrapper, not from the payload; validation,
     * restriction and refresh-failure states carry no time at all.
     */
    private fun mapEvent(event: OnEvent): AppLoadState? = when (val appEvent = event.event) {
        is metrics.AppStart -> AppLoadState.AppStart(
            event.uptime,
            appEvent.duration,
            mapStartType(appEvent.type),
        )

        is metrics.UserInteraction -> {
            AppLoadState.UserInteraction(event.uptime)
        }

        is persona.WhosWatchingScreenRendered -> {
            AppLoadState.WhosWatchingScreenRendered(
                uptime = event.uptime,
            )
        }

        is persona.PersonaSelected -> {
            AppLoadState.PersonaSelected(
                uptime = event.uptime,
            )
        }

        is persona.PersonaRestriction -> {
            // The smart-cast payload itself is the restriction value, so the result is one of the
            // UnavailableState singletons.
            mapUnavailableReason(appEvent)
        }

        is persona.PersonaValidation -> {
            AppLoadState.PersonaValidation(
                isValid = appEvent.valid,
            )
        }

        is events.BrowseRefreshFailed -> {
            AppLoadState.BrowseRefreshFailed
        }

        else -> null
    }

    /**
     * Written as a when expression with no else branch, so a new restriction value fails to
     * compile until it is mapped here.
     */
    private fun mapUnavailableReason(restriction: persona.PersonaRestriction): AppLoadState.UnavailableState = when (restriction) {
        persona.PersonaRestriction.ContentNotAvailableForKids -> {
            AppLoadState.UnavailableState.ContentNotAvailableForKids
        }

        persona.PersonaRestriction.MissingUserEntitlements -> {
            AppLoadState.UnavailableState.MissingUserEntitlements
        }

        persona.PersonaRestriction.OtherRestriction -> {
            AppLoadState.UnavailableState.Other
        }
    }

    /**
     * Maps each start type one to one by name; like the restriction mapping, it has no fallback
     * branch.
     */
    private fun mapStartType(type: metrics.AppStart.StartType) = when (type) {
        metrics.AppStart.StartType.Cold -> AppLoadState.AppStart.StartType.Cold
        metrics.AppStart.StartType.Warm -> AppLoadState.AppStart.StartType.Warm
        metrics.AppStart.StartType.Hot -> AppLoadState.AppStart.StartType.Hot
    }

    override suspend fun onEvent(event: OnEvent) {
        // Unrecognised payloads map to null and end here, so the tracker only receives states this
        // mapper produces.
        val eventState = mapEvent(event) ?: return
        tracker.submitEvent(eventState)
    }
}
