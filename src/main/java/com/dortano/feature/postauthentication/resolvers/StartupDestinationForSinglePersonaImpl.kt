/*
 * Picks the startup destination for an account with one persona. Every call first schedules the
 * persona update through UpdateAndSetPersonaScheduler and then branches. With a deeplink and a
 * calling activity, DeeplinkFailoverGuard chooses between a failover route built from the deeplink
 * and flags and a plain default route. Otherwise PersonaRouter supplies the persona's home route.
 */
package com.dortano.feature.postauthentication.resolvers

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.postauthentication.worker.UpdateAndSetPersonaScheduler
import deeplink.destination.DeeplinkDestination
import deeplink.failover.DeeplinkFailoverGuard
import app.profile.settings.Persona
import deeplink.route.DefaultRouteFactory
import deeplink.route.FailoverRouteFactory
import deeplink.route.PersonaRouter

/**
 * [StartupDestination] for an account with a single persona:
 * - if there is a deeplink and a calling activity, the deeplink destination is resolved.
 * - otherwise the home destination for the persona is used.
 */
internal class StartupDestinationForSinglePersonaImpl(
    private val homeDestination: PersonaRouter,
    private val isDeeplinkFailover: DeeplinkFailoverGuard,
    private val updateAndSetPersonaScheduler: UpdateAndSetPersonaScheduler,
) : StartupDestination {
    override suspend fun getStartupDestination(
        persona: Persona,
        deeplinkNavigation: DeeplinkNavigation,
        hasCallingActivity: Boolean,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        isComingFromAuthJourney: Boolean,
    ): DeeplinkDestination {
        // This runs before the branch, so scheduling happens on every path, including both
        // deeplink outcomes.
        updateAndSetPersonaScheduler.schedule()
        // Both conditions must hold. A deeplink without a calling activity still goes to the home
        // route, which is still given deeplinkNavigation.
        return if (deeplinkNavigation.hasDeeplink && hasCallingActivity) {
            getStartupDestinationForSinglePersonaWithDeeplink(
                deeplinkNavigation,
                isKidsPlayableContent,
                abortIfFailover,
                isComingFromAuthJourney,
            )
        } else {
            getHomeDestination(persona, deeplinkNavigation)
        }
    }

    private suspend fun getStartupDestinationForSinglePersonaWithDeeplink(
        deeplinkNavigation: DeeplinkNavigation,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        isComingFromAuthJourney: Boolean,
    ): DeeplinkDestination {
        // abortIfFailover is passed to both the guard and the route factory. When the guard
        // returns false, the default route is built without any of the deeplink data or flags.
        return if (isDeeplinkFailover.checkFailover(deeplinkNavigation, abortIfFailover)) {
            FailoverRouteFactory.createRoute(
                deeplinkNavigation,
                isKidsPlayableContent,
                abortIfFailover,
                isComingFromAuthJourney,
            )
        } else {
            DefaultRouteFactory.defaultRoute()
        }
    }

    private fun getHomeDestination(
        persona: Persona,
        deeplinkNavigation: DeeplinkNavigation,
    ): DeeplinkDestination {
        return homeDestination.routeForPersona(persona, deeplinkNavigation)
    }
}
