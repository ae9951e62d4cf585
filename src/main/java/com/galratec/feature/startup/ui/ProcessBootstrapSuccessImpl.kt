/*
 * Turns a successful bootstrap into a startup destination by running fixed side effects on the
 * default dispatcher and then delegating the decision. It marks process recreation as initialized,
 * invokes the cache use case, broadcasts deeplink capabilities for authenticated users, tracks the
 * launch and may send the targeted offers event. It then asks the authentication state resolver
 * for the destination, using the authenticated flag and the bootstrap data.
 */
package com.galratec.feature.startup.ui

import app.braze.gate.DisplayStateHolder
import app.login.AuthSuccess
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.restart.ProcessRecreationState
import com.dortano.feature.bootstrap.usecase.ClearCacheUseCase
import com.dortano.feature.startup.analytics.TrackLaunch
import com.dortano.feature.targetedoffers.SendTargetedOffersEvent
import kotlinx.coroutines.withContext
import deeplinks.DeeplinkCapabilitiesBroadcaster

/**
 * Keeps no mutable state of its own, so each resolve call repeats every side effect.
 */
internal class ProcessBootstrapSuccessImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val setBootstrapFinishedUseCase: ClearCacheUseCase,
    private val deeplinkCapabilitiesBroadcaster: DeeplinkCapabilitiesBroadcaster,
    private val trackStartupLaunch: TrackLaunch,
    private val resolveAuthenticationState: AuthenticationStateResolver,
    private val roadblockDisplayCoordinator: DisplayStateHolder,
    private val sendTargetedOffersEventUseCase: SendTargetedOffersEvent,
) : StartupDestinationResolver {

    /**
     * Sends the targeted offers event only when requested and the roadblock coordinator allows it.
     */
    private fun sendTargetedOffersEvent(sendTargetedOffersEvent: Boolean) {
        // Short-circuits: isDisplayed is only queried when the flag is true.
        if (sendTargetedOffersEvent && roadblockDisplayCoordinator.isDisplayed()) {
            sendTargetedOffersEventUseCase()
        }
    }

    /**
     * All work below runs on the dispatcher from default(), not the caller's.
     */
    override suspend fun resolve(bootstrapResult: AuthSuccess, data: BootstrapData) =
        withContext(dispatcherProvider.default()) {
            // Runs on every call, before the authenticated check, so both authenticated and
            // unauthenticated results reach it.
            ProcessRecreationState.markInitialized()
            setBootstrapFinishedUseCase()

            // Capabilities are broadcast only with true; nothing is broadcast for an
            // unauthenticated result.
            if (bootstrapResult.authenticated) {
                deeplinkCapabilitiesBroadcaster.broadcastCapabilities(true)
            }

            // Track startup launch
            trackStartupLaunch()
            // Send targeted offers event if requested
            sendTargetedOffersEvent(data.sendTargetedOffersEvent)

            // Resolve the authentication state
            val authenticationResult = resolveAuthenticationState.resolve(bootstrapResult.authenticated, data)

            // Returned unchanged as the withContext result, so the delegate alone decides the
            // destination.
            authenticationResult
        }
}
