/*
 * Resolves the startup destination when no current persona is set. A deeplink that
 * DeeplinkFailoverGuard judges to fail over, given the abort flag, goes to FailoverRouteFactory.
 * Every other case goes to HbaRouteFactory, with the notification use case's result as the banner
 * flag. The failover check runs first, so the use case is awaited only when that check returns
 * false.
 */
package com.dortano.feature.postauthentication.resolvers

import com.galratec.feature.hba.usecase.ShouldShowHbaSignedOutNotificationUseCase as ShouldShowHbaSignedInNotificationUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import deeplink.destination.DeeplinkDestination
import deeplink.failover.DeeplinkFailoverGuard
import deeplink.route.FailoverRouteFactory
import deeplink.route.HbaRouteFactory

@Instrumented
public class StartupDestinationForNoCurrentPersonaImpl(
    private val isDeeplinkFailover: DeeplinkFailoverGuard,
    private val shouldShowHbaSignedInNotificationUseCase: ShouldShowHbaSignedInNotificationUseCase,
) : StartupDestinationForNoCurrentPersona {

    override suspend fun getStartupDestination(

        deeplinkNavigation: DeeplinkNavigation,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        isComingFromAuthJourney: Boolean,
    ): DeeplinkDestination =
        when {

            // The deeplink fails over: use the failover route
            isDeeplinkFailover.checkFailover(deeplinkNavigation, abortIfFailover) ->
                FailoverRouteFactory.createRoute(
                    deeplinkNavigation,
                    isKidsPlayableContent,
                    abortIfFailover,
                    isComingFromAuthJourney,
                )

            // Otherwise route with the HBA signed-in notification flag
            else -> {
                val showBannerOnTilesV1 = shouldShowHbaSignedInNotificationUseCase.execute()
                // This builds the route the same way as the deleted-persona resolver. The banner
                // flag is passed fourth, ahead of isComingFromAuthJourney, matching
                // HbaRouteFactory's parameter order as used there.
                HbaRouteFactory.createRoute(
                    deeplinkNavigation,
                    isKidsPlayableContent,
                    abortIfFailover,
                    showBannerOnTilesV1,
                    isComingFromAuthJourney,
                )
            }
        }
}
