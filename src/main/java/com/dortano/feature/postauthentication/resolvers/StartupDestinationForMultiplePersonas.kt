/*
 * Contract for picking the startup destination when a current persona is known. The implementation
 * routes by deeplink presence, calling activity, failover state and whether a kids persona may
 * play the content.
 */
package com.dortano.feature.postauthentication.resolvers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import deeplink.destination.DeeplinkDestination
import app.profile.settings.Persona

@Instrumented
public interface StartupDestinationForMultiplePersonas {

    public suspend fun getStartupDestination(
        currentPersona: Persona,
        deeplinkNavigation: DeeplinkNavigation,
        hasCallingActivity: Boolean,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        isComingFromAuthJourney: Boolean,
    ): DeeplinkDestination
}
