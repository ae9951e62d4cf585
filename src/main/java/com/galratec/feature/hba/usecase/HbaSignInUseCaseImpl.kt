/*
 * Signs the user in through the HBA network and reports the outcome as an HbaNetworkState. It
 * reads one network status snapshot and stops early on mobile data, then asks the repository
 * whether the HBA network is reachable. When it is, a fresh sign-in exchanges the access code for
 * an OAuth token and stores it, while a re-authentication skips that exchange. Both paths then
 * persist a new TTL through PersistHbaTtlUseCase. An identity failure returns before any TTL is
 * written.
 */
package com.galratec.feature.hba.usecase

import com.galratec.feature.hba.repository.HbaRepository
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import com.dortano.feature.account.usecase.SetOAuthTokenUseCase
import connectivity.isMobileDataConnected
import app.hba.HbaAccessState
import app.hba.HbaNetworkState
import app.hba.IdentityTokenResult
import kotlinx.coroutines.flow.first
import logging.Log

internal class HbaSignInUseCaseImpl(
    private val repository: HbaRepository,
    private val setOAuthTokenUseCase: SetOAuthTokenUseCase,
    private val persistHbaTtlUseCase: PersistHbaTtlUseCase,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
) : SignInHbaUseCase {

    override suspend operator fun invoke(params: SignInHbaUseCase.Params): HbaNetworkState {
        // first() takes only the current status and ends collection, so this call does not keep
        // observing connectivity.
        val connectionState = getNetworkConnectionUseCase().first()

        if (connectionState.isMobileDataConnected()) {
            Log.d(tag = TAG) { "On mobile data, skipping HBA sign-in" }
            return HbaNetworkState.HbaNetworkError.OnMobileData
        }

        Log.d(tag = TAG) { "Checking HBA network availability: isReAuthentication=${params.isReAuthentication}" }

        // The when is exhaustive over both access states, so each reachable outcome maps to
        // exactly one HbaNetworkState.
        return when (val result = repository.checkHbaNetwork()) {
            is HbaAccessState.Available -> handleNetworkAvailable(result.accessCode, params.isReAuthentication)
            is HbaAccessState.Unavailable -> {
                Log.d(tag = TAG) { "HBA network unavailable, error: ${result.error}" }
                HbaNetworkState.HbaNetworkError.OutsideHbaNetwork
            }
        }
    }

    private suspend fun handleNetworkAvailable(
        accessCode: String,
        isReAuthentication: Boolean,
    ): HbaNetworkState {
        Log.d(tag = TAG) { "HBA network available" }

        // On re-authentication no new token is fetched, only the TTL is refreshed
        if (!isReAuthentication) {
            // A non-null result is the identity error; returning here skips persistHbaTtlUseCase,
            // so a failed exchange never extends the TTL.
            signInWithAccessCode(accessCode)?.let { error ->
                return HbaNetworkState.HbaNetworkError.IdentityError(error)
            }
        }

        persistHbaTtlUseCase()
        Log.d(tag = TAG) { "HBA successful" }
        return HbaNetworkState.Success
    }

    /**
     * Returns null on success and the error on failure, letting the caller treat null as
     * permission to persist the TTL.
     */
    private suspend fun signInWithAccessCode(accessCode: String): IdentityTokenResult.HbaIdentityTokenError? {
        Log.d(tag = TAG) { "Getting OAuth token using access code" }

        return when (val identityResult = repository.fetchHbaToken(accessCode)) {
            is IdentityTokenResult.Success -> {
                Log.d(tag = TAG) { "HBA identity call success, setting token" }
                // The token is stored here, before the caller persists the TTL.
                setOAuthTokenUseCase(
                    SetOAuthTokenUseCase.Params(oAuthToken = identityResult.accessToken),
                )
                null
            }
            is IdentityTokenResult.Failure -> {
                Log.d(tag = TAG) { "HBA identity call failed" }
                identityResult.error
            }
        }
    }

    private companion object {
        private const val TAG = "Hba: HbaSignInUseCase"
    }
}
