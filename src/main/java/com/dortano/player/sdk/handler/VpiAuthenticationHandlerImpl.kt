/*
 * Answers the player's token callbacks using the OVP token use cases. fetchToken resets the
 * refresh state machine and requests a token, skipping validation when the SkipOvpTokenValidation
 * flag is on. A missing token becomes an error whose message describes the machine's state.
 * onFailure and onToken return at once and launch main-dispatcher coroutines in the given scope,
 * which either refresh the token or override it with the received one. Each use case is obtained
 * from its Provider at the moment it is needed.
 */
package com.dortano.player.sdk.handler

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.ovp.repository.RefreshStateMachine
import com.dortano.feature.ovp.repository.describe
import com.dortano.feature.ovp.usecase.GetOvpTokenUseCase
import com.dortano.feature.ovp.usecase.OverrideOvpTokenUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenUseCase
import com.sky.core.player.sdk.vpi.TokenCallback
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationException
import com.sky.core.player.sdk.vpi.VpiResult
import app.features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Provider as FeatureFlagProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Log
import app.report.ErrorReport

public class VpiAuthenticationHandlerImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val getOvpTokenUseCase: FeatureFlagProvider<GetOvpTokenUseCase>,
    private val overrideOvpTokenUseCase: FeatureFlagProvider<OverrideOvpTokenUseCase>,
    private val refreshOvpTokenUseCase: FeatureFlagProvider<RefreshOvpTokenUseCase>,
    private val refreshOvpTokenRepository: RefreshStateMachine,
    private val featureFlags: FeatureFlags,
) : TokenCallback {

    override suspend fun fetchToken(): VpiResult {
        // This runs before the token request, so a failure message describes the state reached
        // after this reset and request.
        refreshOvpTokenRepository.reset()

        val skipOvpTokenValidation = featureFlags.isEnabled(feature = FeatureFlag.SkipOvpTokenValidation)

        // A null result means no token was obtained. A non-null result supplies its token field to
        // Success.
        return getOvpTokenUseCase.get()(skipOvpTokenValidation)?.let {
            Log.verbose { "VpiAuthenticationHandler - getToken - Success" }
            VpiResult.Success(it.token)
        } ?: run {
            val message = "VpiAuthenticationHandler - getToken - Error - ${refreshOvpTokenRepository.getState().describe()}"

            Log.error(ErrorReport()) { message }
            VpiResult.Error(error = VideoPlatformIntegrationException(message))
        }
    }

    override fun onFailure(error: Throwable) {
        Log.debug { "VpiAuthenticationHandler - onTokenError" }

        // The refresh result is not passed back to the caller. The refresh runs with no persona,
        // is not throttled, and names this handler as its origin.
        scope.launch(context = dispatcherProvider.main()) {
            refreshOvpTokenUseCase.get()(
                RefreshOvpTokenUseCase.Params(
                    personaId = null,
                    throttled = false,
                    origin = "VpiAuthenticationHandler",
                ),
            )
        }
    }

    override fun onToken(token: String) {
        Log.verbose {
            "VpiAuthenticationHandler - onTokenReceived"
        }

        scope.launch(context = dispatcherProvider.main()) {
            overrideOvpTokenUseCase.get()(params = token)
        }
    }

    public companion object
}
