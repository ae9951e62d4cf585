/*
 * Wraps a TokenCallback so fetchToken returns a VpiResult.Error instead of throwing when the
 * handler fails, and optionally times out. A handler that is an OvpTokenProvisioner and reports a
 * token is required gets a fresh request on each call, using any TokenProvisioningContext found in
 * the caller's coroutine context. All other calls collect one flow shared in asyncScope, so
 * concurrent callers can receive the same response. The other TokenCallback members delegate
 * straight to authHandler.
 */
package com.sky.core.player.sdk.platform.ovp.internal

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.TokenProvisioningContext
import com.sky.core.player.sdk.common.coroutines.StartedWhileSubscribedLimitedReplay
import com.sky.core.player.sdk.platform.ovp.OvpTokenProvisioner
import com.sky.core.player.sdk.vpi.TokenCallback
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationException
import com.sky.core.player.sdk.vpi.VpiResult
import errors.ErrorCodeException
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.timeout

@Instrumented
internal class OvpAuthHandlerWrapper(
    private val authHandler: TokenCallback,
    timeout: Duration,
    asyncScope: CoroutineScope
) : TokenCallback by authHandler {

    /**
     * The timeout is applied after sharing, so it limits each caller's wait through first(), not
     * the single shared upstream request.
     */
    private val sharedAuthTokenResponseFlow: Flow<VpiResult> = flow {
        emit(authHandler.fetchToken())
    }.convertUnexpectedExceptionsToTokenResponse().shareTokenResponses(
        asyncScope
    ).maybeTimeout(timeout)

    /**
     * This flow is not shared, so each collection runs its own request, because the provisioning
     * context can differ per caller. It is lazy because only provisioner handlers ever use it.
     */
    private val perContextAuthTokenResponseFlow: Flow<VpiResult> by lazy {
        flow {
            // A TokenProvisioningContext in the caller's coroutine context requests provisioning with it,
            // otherwise a plain token request is made
            val provisioner = authHandler as OvpTokenProvisioner
            val context = coroutineContext[TokenProvisioningContext]
            val tokenRequestResponse = if (context != null) {
                provisioner.provisionToken(context)
            } else {
                provisioner.fetchToken()
            }
            emit(tokenRequestResponse)
        }.convertUnexpectedExceptionsToTokenResponse().maybeTimeout(timeout)
    }

    /**
     * Replaces any upstream exception with one Error result that keeps the exception as its cause,
     * so first() gets a value instead of throwing.
     */
    private fun Flow<VpiResult>.convertUnexpectedExceptionsToTokenResponse(): Flow<VpiResult> =
        this.catch { exception ->
            emit(
                VpiResult.Error(
                    VideoPlatformIntegrationException(
                        "Unexpected OvpAuthenticationHandler.getToken() exception (${exception.message})",
                        exception
                    )
                )
            )
        }

    /**
     * With a finite timeout, a wait that runs too long ends in an Error carrying the
     * GET_TOKEN_TIMEOUT code. With an infinite Duration, the flow is returned unwrapped and waits
     * without limit.
     */
    private fun Flow<VpiResult>.maybeTimeout(timeout: Duration) =
        if (timeout.isFinite()) {
            this.timeout(timeout)
                .catch { exception ->
                    if (exception is TimeoutCancellationException) {
                        emit(
                            VpiResult.Error(
                                VideoPlatformIntegrationException(
                                    "OvpAuthenticationHandler.getToken() timeout",
                                    ErrorCodeException("GET_TOKEN_TIMEOUT")
                                )
                            )
                        )
                    }
                }
        } else {
            this
        }

    /**
     * Only an OvpTokenProvisioner can request per-call tokens; every other TokenCallback answers
     * false and uses the shared flow.
     */
    private suspend fun checkAuthenticated(authHandler: TokenCallback) = when (authHandler) {
        is OvpTokenProvisioner -> authHandler.isTokenRequired()
        else -> false
    }

    // Shares one upstream token request between collectors and replays the latest response
    private fun Flow<VpiResult>.shareTokenResponses(scope: CoroutineScope) =
        this.shareIn(scope, StartedWhileSubscribedLimitedReplay(20L, 1), 1)

    /**
     * For example, a provisioner whose isTokenRequired returns true is served by the per-context
     * flow. A plain handler, or a provisioner returning false, gets the shared response.
     */
    override suspend fun fetchToken() =
        if (checkAuthenticated(authHandler)) perContextAuthTokenResponseFlow.first() else sharedAuthTokenResponseFlow.first()

    companion object

}
