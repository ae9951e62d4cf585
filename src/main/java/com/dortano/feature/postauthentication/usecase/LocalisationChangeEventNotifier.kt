/*
 * Passes a localisation event to the LocaleEventHandler, but only when it does not come from the
 * auth journey, and attaches an analytics origin mapped from the optional deeplink destination.
 */
package com.dortano.feature.postauthentication.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.localisation.analytics.PortabilityPage
import com.dortano.feature.localisation.usecase.LocaleEventHandler
import com.dortano.feature.localisation.usecase.Params as LocaleEventParams
import deeplink.destination.DeeplinkDestination

@Instrumented
internal class LocalisationChangeEventNotifier(
    private val createLocalisationChangeEventNotificationUseCase: LocaleEventHandler,
) : HandleLocalisationEventUseCase {
    /**
     * Home maps to BROWSE and WhosWatching maps to WHOS_WATCHING; a null receiver or any other
     * destination yields null, so the handler gets no origin.
     */
    private fun DeeplinkDestination?.toAnalyticsDestination(): PortabilityPage? {
        return when (this) {
            is DeeplinkDestination.Home -> PortabilityPage.BROWSE
            is DeeplinkDestination.WhosWatching -> PortabilityPage.WHOS_WATCHING
            else -> null
        }
    }

    override operator fun invoke(params: HandleLocalisationEventUseCase.Params) {
        // Auth-journey events return here, so the handler is never called for them.
        if (params.isComingFromAuthJourney) return
        createLocalisationChangeEventNotificationUseCase.handle(
            LocaleEventParams(
                event = params.event,
                origin = params.destination.toAnalyticsDestination(),
            ),
        )
    }
}
