/*
 * Builds two Store5 stores for OVP tokens. The first fetches a token over the network and persists
 * it through a file-backed source of truth. The second deletes a token by id over the network. The
 * fetcher turns every failure from the network result into an OvpError and reports it before
 * emitting it as a fetcher error. logApiError reads the currently saved token so the report says
 * whether a usable fallback exists. Both stores disable the in-memory cache, so the token store's
 * reads come from the file data source.
 */
package com.dortano.feature.ovp.repository

import app.apiresult.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.telemetry.reportApiError
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.ovp.datasource.file.OvpTokenFileDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import logging.Log2
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import ovp.auth.OvpError
import ovp.auth.OvpToken
import ovp.auth.SetState
import ovp.auth.tokens.OvpTokenDto as OvpTokenResponse
import ovp.auth.tokens.OvpTokenErrorDto as OvpTokenErrorBody
import ovp.auth.tokens.OvpTokenRepository as OvpTokenNetworkDataSource
import app.token.TokenValidator

@Instrumented
internal class OvpTokenStoreModule {

    /**
     * The reader ignores its SetState key, so every key observes the same single saved token. The
     * writer persists only the token string, expiry time and recommended reacquire time. Clearing
     * the store clears the file.
     */
    fun provideOvpTokenStore(
        scope: CoroutineScope,
        ovpTokenNetworkDataSource: OvpTokenNetworkDataSource,
        ovpTokenFileDataSource: OvpTokenFileDataSource,
        ovpTokenValidityChecker: TokenValidator,
    ): Store<SetState, OvpToken> = StoreBuilder.from(
        fetcher = Fetcher.ofResult { input ->
            ovpTokenNetworkDataSource
                .acquireToken(input.toStoreRequest(), input.isThrottled)
                .let { result ->
                    when (result) {
                        is Result.Success -> {
                            // A response without an expiry time is only logged; it is still
                            // emitted and saved like any other token.
                            input.logMissingExpiry(result.value)
                            FetcherResult.Data(result.value)
                        }
                        is Result.Failure -> {
                            // Network failures wrap their cause in Other. HTTP and API failures
                            // map the parsed body's errorCode through OvpError.create, and fall
                            // back to an Other message when no body was parsed. For example, an
                            // HTTP 500 without a body becomes Other("HTTP failure: 500"). Unknown
                            // failures are wrapped as-is.
                            val ovpTokenException = when (result) {
                                is Result.Failure.NetworkFailure -> {
                                    OvpError.Other(
                                        cause = result.error,
                                    )
                                }
                                is Result.Failure.HttpFailure -> {
                                    result.error?.let { errorBody ->
                                        OvpError.create(
                                            errorCode = errorBody.errorCode,
                                        )
                                    } ?: OvpError.Other(
                                        message = "HTTP failure: ${result.code}",
                                    )
                                }
                                is Result.Failure.ApiFailure -> {
                                    result.error?.let { errorBody ->
                                        OvpError.create(
                                            errorCode = errorBody.errorCode,
                                        )
                                    } ?: OvpError.Other(
                                        message = "Decoding failure",
                                    )
                                }
                                is Result.Failure.UnknownFailure -> OvpError.Wrapped(
                                    cause = result.error,
                                )
                            }
                            // Reporting completes before the error is returned, so each failed
                            // fetch also reads the token file once.
                            logApiError(result, ovpTokenException, ovpTokenValidityChecker, ovpTokenFileDataSource)
                            FetcherResult.Error.Exception(ovpTokenException)
                        }
                    }
                }
        },
        sourceOfTruth = SourceOfTruth.of(
            reader = { input ->
                ovpTokenFileDataSource.observeToken().map { savedToken -> savedToken?.toOvpToken() }
            },
            writer = { input: SetState, response ->
                ovpTokenFileDataSource.saveToken(
                    token = response.userToken,
                    tokenExpiryTime = response.tokenExpiryTime,
                    recommendedTokenReacquireTime = response.recommendedTokenReacquireTime,
                )
            },
            deleteAll = ovpTokenFileDataSource::clear,
        ),
    ).disableCache().scope(scope).build()

    /**
     * Keyed by the token id, with no source of truth. Each request's result comes straight from
     * deleteToken, converted by toStoreResponse.
     */
    fun provideDeleteOvpTokenStore(
        scope: CoroutineScope,
        ovpTokenNetworkDataSource: OvpTokenNetworkDataSource,
    ): Store<String, Unit> = StoreBuilder.from(
        fetcher = Fetcher.ofResult { ovpTokenId: String ->
            ovpTokenNetworkDataSource.deleteToken(ovpTokenId).toStoreResponse()
        },
    ).disableCache().scope(scope).build()

    private suspend fun logApiError(
        failure: Result.Failure<out OvpTokenErrorBody>,
        ovpTokenException: OvpError,
        ovpTokenValidityChecker: TokenValidator,
        ovpTokenFileDataSource: OvpTokenFileDataSource,
    ) {
        // Only this exact OvpError subtype is skipped; every other error reaches one of the three
        // reports below.
        val isBadRequest = ovpTokenException is OvpError.RetrievalFailed.Code00200Failure
        // Bad request errors are not reported here.
        if (isBadRequest) return

        // first() takes a single snapshot of the saved token instead of observing it; the result
        // is null when nothing is saved.
        val token = ovpTokenFileDataSource.observeToken().first()?.toOvpToken()
        when {
            // Validity is checked first, so the blank-token check below is reached only when the
            // validator rejects the token.
            ovpTokenValidityChecker.isValid(ovpToken = token) -> {
                // The stored token is still valid, so the error is reported
                // without an additional message.
                failure.reportApiError(
                    error = ovpTokenException,
                )
            }
            // A null saved token and a null or blank token string both select the no-fallback
            // message.
            token?.token.isNullOrBlank() -> {
                // There is no stored token to fall back to.
                failure.reportApiError(
                    error = ovpTokenException,
                    message = { "Failed to fetch ovp token. No fallback exists." },
                )
            }
            else -> {
                // The stored token exists but is outdated.
                failure.reportApiError(
                    error = ovpTokenException,
                    message = { "Failed to fetch ovp token. Current token is outdated." },
                )
            }
        }
    }

    /**
     * The persona id comes from the nested auth for Set and directly from the state for Update.
     * The warning includes the throttling flag so throttled and unthrottled requests can be told
     * apart.
     */
    private fun SetState.logMissingExpiry(token: OvpTokenResponse) {
        if (token.tokenExpiryTime == null) {
            val tokenId = when (this) {
                is SetState.Set -> auth.personaId
                is SetState.Update -> personaId
            }
            Log2.warn(tag = "OvpToken") {
                "Ovp token without expiry time. personaId=$tokenId; isThrottled=$isThrottled"
            }
        }
    }
}
