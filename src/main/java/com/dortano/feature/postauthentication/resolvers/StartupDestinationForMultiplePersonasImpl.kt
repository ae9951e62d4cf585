/*
 * Resolves the startup destination when a current persona exists. Each call first schedules a
 * persona update and then branches. With a deeplink and a calling activity, it checks for
 * failover, then checks whether the persona may play the content, and falls back to a
 * kids-unavailable route. In every other case it asks the PersonaRouter for the persona's own
 * route.
 */
package com.dortano.feature.postauthentication.resolvers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.postauthentication.worker.UpdateAndSetPersonaScheduler
import app.profile.settings.Persona
import deeplink.destination.DeeplinkDestination
import deeplink.failover.DeeplinkFailoverGuard
import deeplink.route.DefaultRouteFactory
import deeplink.route.FailoverRouteFactory
import deeplink.route.KidsUnavailableRouteFactory
import deeplink.route.PersonaRouter

@Instrumented
public class StartupDestinationForMultiplePersonasImpl(
    private val homeDestination: PersonaRouter,
    private val isDeeplinkFailover: DeeplinkFailoverGuard,
    private val updateAndSetPersonaScheduler: UpdateAndSetPersonaScheduler,
) : StartupDestinationForMultiplePersonas {

    /**
     * The order of the branches matters. For example, a Kid persona with isKidsPlayableContent
     * false and a deeplink that fails over gets the failover route, not the kids-unavailable
     * route.
     */
    private suspend fun getStartupDestinationForValidCurrentPersonaWithDeeplink(
        currentPersona: Persona,
        deeplinkNavigation: DeeplinkNavigation,
        abortIfFailover: Boolean,
        isKidsPlayableContent: Boolean,
        isComingFromAuthJourney: Boolean,
    ): DeeplinkDestination =
        when {
            isDeeplinkFailover.checkFailover(deeplinkNavigation, abortIfFailover) ->
                FailoverRouteFactory.createRoute(
                    deeplinkNavigation,
                    isKidsPlayableContent,
                    abortIfFailover,
                    isComingFromAuthJourney,
                )
            // Any persona whose type is not Kid reaches the default route here. A Kid persona
            // reaches it only when isKidsPlayableContent is true.
            canPlayForPersona(currentPersona, isKidsPlayableContent) -> DefaultRouteFactory.defaultRoute()
            else -> KidsUnavailableRouteFactory.createRoute(
                deeplinkNavigation,
                isKidsPlayableContent,
                abortIfFailover,
                isComingFromAuthJourney,
            )
        }

    private fun getStartupDestinationForCurrentPersona(
        currentPersona: Persona,
        deeplinkNavigation: DeeplinkNavigation,
    ): DeeplinkDestination {
        // The deeplink navigation is still passed along, so a deeplink without a calling activity
        // reaches the router rather than being dropped.
        return homeDestination.routeForPersona(currentPersona, deeplinkNavigation)
    }

    private fun isKidsPersona(currentPersona: Persona) =
        currentPersona.type == Persona.PersonaType.Kid

    /**
     * Only the combination of a Kid persona and isKidsPlayableContent false yields false. Kid with
     * true, or any other persona type with either value, yields true.
     */
    private fun canPlayForPersona(currentPersona: Persona, isKidsPlayableContent: Boolean) =
        !isKidsPersona(currentPersona) || isKidsPlayableContent

    override suspend fun getStartupDestination(
        currentPersona: Persona,
        deeplinkNavigation: DeeplinkNavigation,
        hasCallingActivity: Boolean,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        isComingFromAuthJourney: Boolean,
    ): DeeplinkDestination {
        // Scheduling runs before either branch, so every resolution through this class triggers
        // it, including ones that end at the persona's route.
        updateAndSetPersonaScheduler.schedule()
        // Both conditions are required. A deeplink with no calling activity, or a calling activity
        // with no deeplink, takes the persona route branch.
        return if (deeplinkNavigation.hasDeeplink && hasCallingActivity) {
            getStartupDestinationForValidCurrentPersonaWithDeeplink(
                currentPersona,
                deeplinkNavigation,
                abortIfFailover,
                isKidsPlayableContent,
                isComingFromAuthJourney,
            )
        } else {
            getStartupDestinationForCurrentPersona(
                currentPersona,
                deeplinkNavigation,
            )
        }
    }
}
