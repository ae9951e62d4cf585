/*
 * Adds the OVP headers to each outgoing request and, when signature validation is on, checks the
 * signed response. intercept first rejects requests that already carry OVP-pattern headers and
 * fetches a user token through the authentication handler. It then builds a header map from the
 * request tag, client information, device type and overrides, signs that map, and sets every entry
 * on a copy of the request. With validation on, the response body is read once for verification
 * and then put back so later readers still get it.
 */
package com.sky.core.player.sdk.platform.ovp.internal.network.interceptor

import app.player3.ClientInformation
import com.sky.core.player.sdk.addon.TokenProvisioningContext
import com.sky.core.player.sdk.platform.ovp.OvpConfig
import com.sky.core.player.sdk.platform.ovp.OvpConfigOverrides
import com.sky.core.player.sdk.platform.ovp.internal.client.AndroidPlatformType
import com.sky.core.player.sdk.platform.ovp.internal.client.toAndroidPlatformType
import com.sky.core.player.sdk.platform.ovp.internal.network.callback.runInCallScope
import com.sky.core.player.sdk.vpi.VpiResult
import app.ovp.error.HeartbeatError
import errors.InvalidTokenException
import ovp.headers.OvpHeaderConfig
import ovp.headers.SkyOttHeaderPatterns
import okhttp3.Call
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException

internal const val FETCH_TOKEN_HEADER = "x-skyott-usertoken"

internal class OvpHeaderInjector(
    private val clientInformation: ClientInformation,
    private val ovpConfig: OvpConfig,
    private val signatureValidationRequired: Boolean,
    private val overrides: OvpConfigOverrides,
) : Interceptor {

    private val deviceInfo: AndroidPlatformType = ovpConfig.deviceType.toAndroidPlatformType()

    private fun buildHeaders(originalRequest: Request, call: Call): MutableMap<String, String> {
        validateNoForeignHeaders(originalRequest)

        val headers = mutableMapOf<String, String>()
        // The token is fetched first, so a failing token lookup aborts the call before any other
        // header is built.
        headers[FETCH_TOKEN_HEADER] = fetchUserToken(originalRequest, call)
        applyTagHeaders(headers, originalRequest)
        // These fixed headers are written after the tag headers, so they replace any tag entry
        // with the same name.
        headers["x-skyott-territory"] = clientInformation.territory
        headers["x-skyott-provider"] = clientInformation.proposition.asOvpProvider()
        // A new id is made on every pass through intercept.
        headers["x-skyint-requestid"] = UUID.randomUUID().toString()
        headers["x-skyott-proposition"] = clientInformation.proposition.asOvpProposition()
        headers["x-skyott-device"] = deviceInfo.type
        headers["x-skyott-platform"] = deviceInfo.platform
        overrides.countryCode?.let {
            headers["x-skyott-country"] = it
        }
        overrides.postalCode?.let {
            headers["x-skyott-postalcode"] = it
        }
        // This runs last so the signing handler sees the complete map; a null signature leaves the
        // header out.
        ovpConfig.signatureHandler.signRequest(originalRequest, headers)?.also {
            headers["x-sky-signature"] = it
        }

        return headers
    }

    /**
     * The incoming request must not already carry any header matching the OVP header pattern;
     * such headers are only added by this interceptor or through an OvpHeaderConfig tag.
     */
    private fun validateNoForeignHeaders(request: Request) {
        // check throws IllegalStateException when any header name matches, which stops the call
        // before a token is fetched.
        check(
            request.headers.noneMatches {
                SkyOttHeaderPatterns.pattern.matcher(it).find()
            },
        ) { "Headers must be added only by this interceptor or supplied using ${OvpHeaderConfig::class}" }
    }

    private fun Headers.noneMatches(predicate: (String) -> Boolean): Boolean {
        return (0 until size).none { predicate(name(it)) }
    }

    private fun fetchUserToken(request: Request, call: Call): String {
        val result = try {
            val provisioningContext = TokenProvisioningContext(
                request.url.toString(),
            )
            call.runInCallScope(provisioningContext) {
                ovpConfig.authenticationHandler.fetchToken()
            }
        } catch (e: CancellationException) {
            throw IOException("Cancelled", e)
        }

        return when (result) {
            is VpiResult.Success -> result.token
            is VpiResult.Error -> {
                // A HeartbeatError cause is rethrown as is; any other error becomes
                // InvalidTokenException, using the error message or INVALID_USER_TOKEN when it has
                // none.
                throw when (val cause = result.error.cause) {
                    is HeartbeatError -> cause
                    else -> InvalidTokenException(
                        result.error.message ?: "INVALID_USER_TOKEN",
                    )
                }
            }
        }
    }

    private fun applyTagHeaders(headers: MutableMap<String, String>, originalRequest: Request) {
        val headerConfig = originalRequest.tag(OvpHeaderConfig::class.java) ?: return
        headerConfig.putHeaders(headers)
    }

    private fun buildAuthorizedRequest(originalRequest: Request, call: Call): Request {
        val authorizedRequest = originalRequest.newBuilder()
        for ((name, value) in buildHeaders(originalRequest, call)) {
            // header replaces any existing value of the same name instead of adding a second one.
            authorizedRequest.header(name, value)
        }

        return authorizedRequest.build()
    }

    private fun replaceBody(originalResponse: Response, payload: String?): Response {
        return originalResponse.newBuilder().apply {
            val body = originalResponse.body
            if (body != null && payload != null) {
                body(payload.toResponseBody(body.contentType()))
            }
        }.build()
    }

    private fun processResponseBody(response: Response): Response {
        // Reading the body consumes it, which is why replaceBody rebuilds the response from the
        // string; a missing body is verified as an empty string and the response is returned
        // unchanged.
        val responseBodyString = response.body?.string()
        ovpConfig.signatureHandler.verifyResponse(response, responseBodyString.orEmpty())

        return replaceBody(response, responseBodyString)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(buildAuthorizedRequest(chain.request(), chain.call()))

        return when {
            signatureValidationRequired -> processResponseBody(response)
            else -> response
        }
    }
}
