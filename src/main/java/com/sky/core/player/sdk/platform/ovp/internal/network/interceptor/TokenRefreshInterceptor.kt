/*
 * Retries a request once when the OVP server rejects its user token, and passes on any refreshed
 * token the server returns. Every non-success response is turned into an error by the OVP error
 * mapper. Token errors notify the authentication handler and the listener, log a warning and
 * repeat the same request. All other errors, and any failure of the retry, propagate to the
 * caller.
 */
package com.sky.core.player.sdk.platform.ovp.internal.network.interceptor

import app.player3.LogLevel
import app.talviria.ResponseBodyStringReader
import com.sky.core.player.sdk.platform.ovp.internal.utils.toPlaybackExceptionWithCode
import com.sky.core.player.sdk.vpi.TokenCallback
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import app.ovp.error.OvpErrorMapper
import app.ovp.error.OvpServerError
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import logging.Logger
import logging.logTag

internal class TokenRefreshInterceptor(
    private val authenticationHandler: TokenCallback,
    private val ovpErrorParser: OvpErrorMapper,
    private val okHttpUtils: ResponseBodyStringReader,
    private val listener: VideoPlatformIntegrationProvider.Listener,
) : Interceptor {

    private fun storeToken(ottToken: String?) {
        ottToken?.let { authenticationHandler.onToken(it) }
    }

    private fun Interceptor.Chain.proceedChecked(request: Request): Response {
        val response = proceed(request)
        // Any non-2xx code is thrown as the mapped error, so callers only ever get successful
        // responses back.
        if (!response.isSuccessful) {
            throw ovpErrorParser.parseErrorResponse(
                okHttpUtils.readBodyString(response.body),
                response.code,
            )
        }

        return response
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = try {
            chain.proceedChecked(request)
        } catch (exception: OvpServerError) {
            if (!exception.isTokenError()) throw exception

            authenticationHandler.onFailure(exception)
            listener.onError(exception.toPlaybackExceptionWithCode())
            val tag = logTag()
            val level = LogLevel.WARN
            check(level != LogLevel.NONE) {
                "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
            }
            if (Logger.isLoggable(level)) {
                Logger.delegate.log(level.priority, tag, null, "Retrying $request due to $exception")
            }
            // Only one retry is made; a second token error here is thrown, not retried.
            chain.proceedChecked(request)
        }

        // The token is read from the final response, whether that is the first attempt or the
        // retry; nothing is stored when the header is absent.
        storeToken(response.headers[FETCH_TOKEN_HEADER])

        return response
    }
}
