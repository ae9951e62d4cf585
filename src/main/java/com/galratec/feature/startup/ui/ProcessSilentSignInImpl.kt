/*
 * Turns the Success or Failure of a silent partner sign-in into a StartupDestination. A failure is
 * tracked with the partner and error, then leads to an unauthenticated destination picked by
 * whether startup came from a deeplink. A success broadcasts deeplink capabilities, refreshes the
 * OVP token and account when the use case allows it, tracks the partner and clears the
 * localisation refresh flag. It then hands the final choice to AuthenticationStateResolver with
 * isAuthenticated set to true.
 */
package com.galratec.feature.startup.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import auth.model.CredentialPartner
import common.result.Result
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.auth.store.PartnerSignInError
import com.dortano.feature.auth.store.PartnerSignInResponse
import com.dortano.feature.entitlementsrefresh.ShouldRefreshEntitlementsUseCase
import com.dortano.feature.localisation.LocalisationHandler
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.feature.startup.analytics.TrackPartnerError
import com.dortano.feature.startup.analytics.TrackPartnerName
import kotlinx.coroutines.withContext
import javax.inject.Provider
import deeplinks.DeeplinkCapabilitiesBroadcaster

@Instrumented
internal class ProcessSilentSignInImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val deeplinkCapabilitiesBroadcaster: DeeplinkCapabilitiesBroadcaster,
    private val shouldRefreshEntitlementsUseCase: ShouldRefreshEntitlementsUseCase,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val resolveAuthenticationState: AuthenticationStateResolver,
    private val trackPartnerSignInSuccess: TrackPartnerName,
    private val trackPartnerSignInError: TrackPartnerError,
    private val localisationHandler: Provider<LocalisationHandler>
) : AuthStateResolver {

    /**
     * Maps the outcome of a silent partner sign-in to a startup destination; all work runs on the
     * dispatcher from main(), not on the caller's context.
     */
    override suspend fun resolve(
        bootstrapData: BootstrapData,
        result: Result<PartnerSignInResponse, PartnerSignInError>
    ): StartupDestination = withContext(dispatcherProvider.main()) {
        when (result) {
            is Result.Success -> handlePartnerSignInSuccess(
                result.value,
                bootstrapData
            )
            is Result.Failure -> handlePartnerSignInError(result.error, bootstrapData)
        }
    }

    private suspend fun handlePartnerSignInError(
        error: PartnerSignInError,
        bootstrapData: BootstrapData
    ): StartupDestination {
        // CredentialPartner.None is tracked with an empty partner string instead of its name, so
        // None gives "" and any other partner gives its name.
        val partner: String = if (error.partner == CredentialPartner.None) {
            ""
        } else {
            error.partner.name
        }
        trackPartnerSignInError(partner, error.error)

        // Only startedFromDeeplink chooses between the two unauthenticated destinations; the error
        // itself does not change the result.
        return if (bootstrapData.startedFromDeeplink) {
            StartupDestination.DeeplinkUnauthenticated
        } else {
            StartupDestination.UnauthenticatedAfterSilentSignIn
        }
    }

    private suspend fun handlePartnerSignInSuccess(
        response: PartnerSignInResponse,
        bootstrapData: BootstrapData
    ): StartupDestination {
        // Initialisation runs first, before the success is tracked and before the destination is
        // resolved.
        postAuthenticationInitializations()
        trackPartnerSignInSuccess(response.partner.name)
        localisationHandler.get().isRefreshRequired(false)

        // With ResolveAuthenticationStateImpl, passing true skips the Unauthenticated early return
        // and schedules entitlements refresh work.
        return resolveAuthenticationState.resolve(
            isAuthenticated = true,
            data = bootstrapData
        )
    }

    private suspend fun postAuthenticationInitializations() {
        deeplinkCapabilitiesBroadcaster.broadcastCapabilities(true)

        // When the use case reports no refresh is needed, the OVP refresh is skipped, but
        // capabilities have already been broadcast either way.
        if (!shouldRefreshEntitlementsUseCase.execute()) return

        refreshOvpTokenAndAccountUseCase(
            RefreshOvpTokenAndAccountUseCase.Params(
                isThrottled = true,
                origin = "ProcessSilentSignIn"
            )
        )
    }
}
