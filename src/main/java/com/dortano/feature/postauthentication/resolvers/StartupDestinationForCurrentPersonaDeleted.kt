/*
 * Resolves the startup destination when the current persona has been deleted. Each call awaits the
 * notification use case once and hands its result, with the caller's deeplink navigation and
 * flags, to HbaRouteFactory. That route is returned unchanged, and no failover check is made here.
 */
package com.dortano.feature.postauthentication.resolvers

import com.galratec.feature.hba.usecase.ShouldShowHbaSignedOutNotificationUseCase as ShouldShowHbaSignedInNotificationUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import deeplink.destination.DeeplinkDestination
import deeplink.route.HbaRouteFactory

@Instrumented
public class StartupDestinationForCurrentPersonaDeleted(
    private val shouldShowHbaSignedInNotificationUseCase: ShouldShowHbaSignedInNotificationUseCase,
) {

    public suspend operator fun get(
        deeplinkNavigation: DeeplinkNavigation,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        isComingFromAuthJourney: Boolean,
    ): DeeplinkDestination {
        val showBannerOnTilesV1 = shouldShowHbaSignedInNotificationUseCase.execute()

        // The argument order differs from the method's parameters: the banner flag goes fourth,
        // before isComingFromAuthJourney.
        return HbaRouteFactory.createRoute(
            deeplinkNavigation,
            isKidsPlayableContent,
            abortIfFailover,
            showBannerOnTilesV1,
            isComingFromAuthJourney,
        )
    }
}
