package com.galratec.feature.hba.usecase

import app.hba.HbaNetworkState
import app.hba.ReValidateResult
import com.galratec.feature.hba.analytics.HbaAutoLoginAnalyticsEvent
import com.galratec.feature.hba.repository.HbaRepository
import com.dortano.analytics.api.AnalyticsListener
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Log2

/**
 * validates and re-authenticates the users HBA session.
 *
 * @param hbaSignInUseCase for authenticating the HBA session.
 * @param repository access to the HBA store.
 * @param clock provides the current system datetime.
 * @param applicationScope a background-friendly CoroutineScope to launch future effects on.
 * @param analytics to record analytics events for user interactions with the HBA session.
 *  1. If the users hba session is still valid, check auto-login in background.
 *  2. If the users hba session is not valid, check auto-login and wait for it's result.
 */
internal class ValidateOrReAuthenticateHbaSessionUseCaseImpl(
    private val hbaSignInUseCase: SignInHbaUseCase,
    private val repository: HbaRepository,
    private val clock: Clock,
    private val applicationScope: CoroutineScope,
    private val analytics: AnalyticsListener,
) : ValidateOrReAuthenticateHbaSessionUseCase {
    /**
     * 1. If the users hba session is still valid, check auto-login in background.
     * 2. If the users hba session is not valid, check auto-login and wait for it's result.
     */
    override suspend operator fun invoke(): ReValidateResult =
        if (isTtlValid()) {
            // A valid TTL returns TtlValid at once without waiting for the sign-in call; the
            // refresh result only feeds analytics.
            Log2.debug(tag = TAG) { ttlValidMessage() }
            refreshTtlAsync()
            ReValidateResult.TtlValid
        } else {
            Log2.debug(tag = TAG) { ttlInvalidMessage() }
            // An expired or missing state blocks the caller until sign-in finishes, and the result
            // decides the ReValidateResult.
            hbaSignInUseCase(SignInHbaUseCase.Params(isReAuthentication = true)).mapToReValidateResult()
        }

    /**
     * Refreshes the TTL (auto-login) in the background (async).
     */
    private fun refreshTtlAsync() {
        // Launched in applicationScope, so the refresh outlives the caller's coroutine and any
        // failure there never reaches this invoke.
        this.applicationScope.launch {
            val signInSuccessResult =
                hbaSignInUseCase(SignInHbaUseCase.Params(isReAuthentication = true))
            // Every result is either NetworkCheckSuccess or an HbaNetworkError, so the two
            // branches cover each outcome.
            when (signInSuccessResult) {
                HbaNetworkState.Success -> {
                    analytics.onEvent(HbaAutoLoginAnalyticsEvent.HbaTtlLoginInsideHbaNetwork)
                }
                is HbaNetworkState.HbaNetworkError -> {
                    analytics.onEvent(HbaAutoLoginAnalyticsEvent.HbaTtlLoginOutsideHbaNetwork)
                }
            }
        }
    }

    /**
     *  Maps a Network Check Result to [ReValidateResult].
     */
    private fun HbaNetworkState.mapToReValidateResult(): ReValidateResult =
        when (this) {
            HbaNetworkState.Success -> {
                analytics.onEvent(HbaAutoLoginAnalyticsEvent.HbaAutoLoginSuccess)
                ReValidateResult.ReValidateSuccess
            }
            // NetworkOnMobileData is matched before the general error branch, so it yields
            // TtlInvalidOnMobile without error analytics; moving it below would hide it.
            HbaNetworkState.HbaNetworkError.OnMobileData -> {
                ReValidateResult.TtlInvalidOnMobile
            }
            is HbaNetworkState.HbaNetworkError -> {
                // Only NetworkIdentityError sends an analytics event; other network errors map to
                // ReValidateError silently.
                this.trackReAuthenticationResult()
                ReValidateResult.ReValidateError
            }
        }

    /**
     * Tracks an HBA Network error result state for debugging.
     */
    private fun HbaNetworkState.HbaNetworkError.trackReAuthenticationResult() {
        // Error code and message come from the identity error payload; any other error subtype
        // records nothing.
        when (this) {
            is HbaNetworkState.HbaNetworkError.IdentityError -> {
                analytics.onEvent(
                    HbaAutoLoginAnalyticsEvent.HbaAutoLoginUnSuccessful(
                        errorCode = this.error.errorCode,
                        errorMessage = this.error.errorMessage,
                    ),
                )
            }
            else -> Unit
        }
    }

    /**
     * Validates the HBA state to determine if the current Time To Live (TTL) is still valid.
     *
     * @return `true` if the HBA state is valid, `false` otherwise
     */
    private suspend fun isTtlValid(): Boolean =
        repository.loadHbaState().let { state ->
            val currentTimeSeconds = clock.instant().epochSecond
            (state != null && state.ttlExpirationTimeSeconds > currentTimeSeconds).also { isValid ->
                Log2.debug(tag = TAG) {
                    "isTtlValid() - HBA state: $state, " +
                        "currentTimeSeconds: $currentTimeSeconds, " +
                        "ttlExpirationTimeSeconds: ${state?.ttlExpirationTimeSeconds}, " +
                        "isValid: $isValid"
                }
            }
        }

    /**
     * The messages are functions called inside the logDebug lambdas, so the strings are built only
     * when that lambda runs.
     */
    private companion object {
        const val TAG = "Hba: ValidateOrReAuthenticateHbaSessionUseCase"

        fun ttlValidMessage() = "TTL is valid, triggering async refresh"

        fun ttlInvalidMessage() = "TTL is invalid, attempting re-authentication synchronously"
    }
}
