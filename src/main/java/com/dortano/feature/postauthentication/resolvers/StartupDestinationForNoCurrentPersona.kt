/*
 * Contract for choosing the startup destination when no current persona is set. It takes only the
 * deeplink navigation and the kids-playable, failover-abort and auth-journey flags.
 */
package com.dortano.feature.postauthentication.resolvers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import deeplink.destination.DeeplinkDestination

@Instrumented
public interface StartupDestinationForNoCurrentPersona {
    public suspend fun getStartupDestination(
        deeplinkNavigation: DeeplinkNavigation,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        isComingFromAuthJourney: Boolean,
    ): DeeplinkDestination
}
