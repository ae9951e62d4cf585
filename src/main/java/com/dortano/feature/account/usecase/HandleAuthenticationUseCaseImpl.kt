/*
 * Works out an AuthState from a feature flag, the general sign-in check and the HBA sign-in check,
 * and may sign in, revalidate or sign out along the way. invoke reads the flag first and, when it
 * is off, answers from isUserAuthenticatedUseCase alone. With the flag on, a user who is signed in
 * but not through HBA is accepted unchanged. Everyone else goes to handleHbaAuthentication, which
 * tries an HBA sign-in for signed-out users and validates or re-authenticates the session of users
 * signed in through HBA. Failed paths return Unauthenticated, with hbaSignedOut set only when
 * validation rejects an existing session.
 */
package com.dortano.feature.account.usecase

import app.profile2.AuthState
import com.galratec.feature.hba.analytics.HbaAutoLoginAnalyticsEvent
import com.galratec.feature.hba.usecase.HbaUnitUseCase
import com.galratec.feature.hba.usecase.IsHbaSignedInUseCase
import com.galratec.feature.hba.usecase.IsUserHbaAuthenticatedUseCase
import com.galratec.feature.hba.usecase.SetToShowHbaSignedOutNotificationUseCase
import com.galratec.feature.hba.usecase.SignInHbaUseCase
import com.galratec.feature.hba.usecase.ValidateOrReAuthenticateHbaSessionUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.auth.usecase.ClearAuthSessionUseCase
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.hba.HbaNetworkState
import app.hba.ReValidateResult
import logging.Log

@Instrumented
class HandleAuthenticationUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val isUserHbaAuthenticatedUseCase: IsUserHbaAuthenticatedUseCase,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val hbaSignInUseCase: SignInHbaUseCase,
    private val validateOrReAuthenticateHbaSessionUseCase: ValidateOrReAuthenticateHbaSessionUseCase,
    private val signOutUseCase: ClearAuthSessionUseCase,
    private val setToShowHbaSignedInNotificationUseCase: HbaUnitUseCase,
    private val setToShowHbaSignedOutNotificationUseCase: SetToShowHbaSignedOutNotificationUseCase,
    private val hasUserSignedOutOfHbaInSessionUseCase: IsHbaSignedInUseCase,
    private val analytics: AnalyticsListener,
) : GetAccountDetailsUseCase {
    override suspend operator fun invoke(): AuthState {
        Log.d(TAG) { "Starting HBA authentication check" }
        val isComcastHomeBasedLoginFlagEnabled =
            featureFlags.isEnabled(FeatureFlag2.ComcastHomeBasedAuthentication)
        Log.d(TAG) { "Feature flag enabled? $isComcastHomeBasedLoginFlagEnabled" }
        // Read before the flag check because both the flag-off answer and the HBA branches depend
        // on it.
        val isUserAuthenticated = isUserAuthenticatedUseCase.execute()
        if (!isComcastHomeBasedLoginFlagEnabled) {
            Log.d(TAG) { "Feature flag is OFF, returning isUserAuthenticated: $isUserAuthenticated" }
            return if (isUserAuthenticated) {
                AuthState.Authenticated.UserAuthenticated
            } else {
                AuthState.Unauthenticated()
            }
        }
        // Only consulted with the flag on, where it decides between keeping a non-HBA session and
        // running the HBA flows.
        val isHbaSignedIn = isUserHbaAuthenticatedUseCase.execute()
        Log.d(TAG) { "isUserAuthenticated: $isUserAuthenticated, isHbaSignedIn: $isHbaSignedIn" }
        // Example: signed in but not via HBA gives UserAuthenticated. Signed in and via HBA goes
        // to validation. Not signed in goes to a sign-in attempt, whatever isHbaSignedIn returns.
        return when {
            isUserAuthenticated && !isHbaSignedIn -> {
                Log.d(TAG) { "User is authenticated but NOT via HBA, returning true (authenticated)" }
                AuthState.Authenticated.UserAuthenticated
            }

            else -> handleHbaAuthentication(isUserAuthenticated)
        }
    }

    private suspend fun handleHbaAuthentication(isUserAuthenticated: Boolean): AuthState {
        return if (!isUserAuthenticated) {
            doHbaSignInFlow()
        } else {
            Log.d(TAG) { "handleHbaAuthentication() - User is signed in via HBA, validating session" }
            doValidationOrReAuthenticationFlow()
        }
    }

    private suspend fun doHbaSignInFlow(): AuthState {
        // When this check returns true, the automatic HBA sign-in is skipped and the result is
        // Unauthenticated without hbaSignedOut.
        val hasUserSignedOutOfHbaInThisSession = hasUserSignedOutOfHbaInSessionUseCase.invoke()

        if (hasUserSignedOutOfHbaInThisSession) {
            Log.d(TAG) { "User has signed out of HBA in this session, skipping auto-HBA" }
            return AuthState.Unauthenticated()
        }

        Log.d(TAG) { "User is NOT signed in, attempting HBA sign-in" }
        // The when has no else branch, so Success and HbaNetworkError must cover every
        // HbaNetworkState, and any new state has to be handled here.
        return when (val result = hbaSignInUseCase.execute(SignInHbaUseCase.Params(isReAuthentication = false))) {
            HbaNetworkState.Success -> {
                // The notification flag and the success event are both recorded before
                // HbaAuthenticated is returned.
                setToShowHbaSignedInNotificationUseCase.execute()
                analytics.onEvent(HbaAutoLoginAnalyticsEvent.HbaAutoLoginSuccess)
                AuthState.Authenticated.HbaAuthenticated
            }

            is HbaNetworkState.HbaNetworkError -> {
                Log.d(TAG) { "Failed to sign in via HBA with error $result" }
                trackHbaSignInFailure(result)
                AuthState.Unauthenticated()
            }
        }
    }

    /**
     * Only an IdentityError sends an analytics event, carrying its error code and message; the
     * caller just logs other HbaNetworkError kinds.
     */
    private fun trackHbaSignInFailure(result: HbaNetworkState.HbaNetworkError) {
        if (result is HbaNetworkState.HbaNetworkError.IdentityError) {
            analytics.onEvent(
                HbaAutoLoginAnalyticsEvent.HbaAutoLoginUnSuccessful(
                    errorCode = result.error.errorCode,
                    errorMessage = result.error.errorMessage,
                ),
            )
        }
    }

    private suspend fun doValidationOrReAuthenticationFlow(): AuthState {
        return when (validateOrReAuthenticateHbaSessionUseCase.execute()) {
            // Both failure results clear the session with signOutUseCase and then set the
            // signed-out notification. They return hbaSignedOut = true, which sets them apart from
            // the other Unauthenticated results in this class.
            ReValidateResult.ReValidateError,
            ReValidateResult.TtlInvalidOnMobile,
            -> {
                Log.d(TAG) { "doValidationOrReAuthenticationFlow() - Session validation failed, signing out" }
                signOutUseCase.execute()
                setToShowHbaSignedOutNotificationUseCase.execute()
                AuthState.Unauthenticated(hbaSignedOut = true)
            }

            // A valid TTL keeps the existing session without re-authentication.
            ReValidateResult.TtlValid -> {
                Log.d(TAG) { "doValidationOrReAuthenticationFlow() - Ttl validation successful" }
                AuthState.Authenticated.HbaAuthenticatedWithTtl
            }

            ReValidateResult.ReValidateSuccess -> {
                Log.d(TAG) { "doValidationOrReAuthenticationFlow() - ReAuthentication successful" }
                AuthState.Authenticated.HbaReAuthenticated
            }
        }
    }

    private companion object {
        const val TAG = "HandleAuthenticationUseCase"
    }
}
