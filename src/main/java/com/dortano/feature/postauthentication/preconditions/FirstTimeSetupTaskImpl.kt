/*
 * Implements the first-time-setup precondition: it asks the injected use case on each run and,
 * only on first-time setup, turns its three constructor values into a playable route.
 */
package com.dortano.feature.postauthentication.preconditions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.persona.usecase.IsFirstTimeSetupUseCase
import deeplink.destination.DeeplinkDestination
import deeplink.route.PlayableRouteFactory

@Instrumented
internal class FirstTimeSetupTaskImpl(
    private val isFirstTimeSetupUseCase: IsFirstTimeSetupUseCase,
    private val deeplinkNavigation: DeeplinkNavigation,
    private val isKidsPlayableContent: Boolean,
    private val abortIfFailover: Boolean,
) : FirstTimeSetupTask {

    override suspend fun run(): DeeplinkDestination? {
        val isFirstTimeSetup = isFirstTimeSetupUseCase()
        // The values given to create() pass through unchanged, so every run of one instance builds
        // the same kind of route.
        if (isFirstTimeSetup) return PlayableRouteFactory.createRoute(
            deeplinkNavigation = deeplinkNavigation,
            isKidsPlayableContent = isKidsPlayableContent,
            abortIfFailover = abortIfFailover,
        )
        // Any result other than first-time setup ends here, so this precondition yields no
        // destination.
        return null
    }
}
