/*
 * Contract for resolving where the app goes at startup. The inputs are the active persona, the
 * pending deeplink navigation, and flags for calling activity, kids-playable content, failover
 * abort and arrival from the auth journey.
 */
package com.dortano.feature.postauthentication.resolvers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import app.profile.settings.Persona
import deeplink.destination.DeeplinkDestination

@Instrumented
public interface StartupDestination {
    public suspend fun getStartupDestination(
        persona: Persona,
        deeplinkNavigation: DeeplinkNavigation,
        hasCallingActivity: Boolean,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        isComingFromAuthJourney: Boolean,
    ): DeeplinkDestination
}
