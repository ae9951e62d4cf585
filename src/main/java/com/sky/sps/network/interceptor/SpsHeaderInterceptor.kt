/*
 * An OkHttp interceptor that adds x-sky headers to every outgoing request and signs them. The
 * headers come from stored device data, the user token, resolved location and flag headers set by
 * the caller. It removes those flag headers from the request before sending it. When
 * signatureValidationRequired is set, it reads the whole response body and checks the response
 * signature against it. A mismatch throws SpsInvalidSignatureException; otherwise the response is
 * rebuilt with a fresh body, because reading consumed the original body.
 */
package com.sky.sps.network.interceptor

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.sky.sps.account.ClientRepository
import com.sky.sps.location.CountryCodeResolver
import com.sky.sps.location.PostalCodeResolver
import com.sky.sps.network.exception.SpsInvalidSignatureException
import com.sky.sps.network.exception.SpsNoLocationPermissionGivenException
import com.sky.sps.network.header.SpsHeaderSignatureParams
import com.sky.sps.network.header.SpsHeaderUtils
import com.sky.sps.network.utils.OkHttpUtils
import com.sky.sps.storage.SpsDataManager
import com.sky.sps.utils.CollectionUtils
import com.sky.sps.utils.LocationManagerUtils
import java.io.IOException
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

@Instrumented
class SpsHeaderInterceptor(private val clientRepository: ClientRepository,
                           private val spsHeaderUtils: SpsHeaderUtils,
                           private val okHttpUtils: OkHttpUtils,
                           private val countryCodeResolver: CountryCodeResolver,
                           private val postalCodeResolver: PostalCodeResolver,
                           private val clientAppId: String,
                           private val providerName: String,
                           dataManager: SpsDataManager,
                           private val signatureValidationRequired: Boolean,
                           private val activeTerritory: String?,
                           private val language: String?) : Interceptor {

    /**
     * Callers set these headers on a request; their values are read here to decide which x-skyott
     * headers to add, and the headers are then removed before sending.
     */
    companion object {
        const val SPS_HEADER_INTERCEPTOR_PINOVERRIDE_FLAG = "spslib-pinoverride-flag"
        const val SPS_HEADER_INTERCEPTOR_COPPA_FLAG = "spslib-coppa-flag"
        const val SPS_HEADER_INTERCEPTOR_PREFETCH_FLAG = "is-prefetch-flag"
        const val SPS_HEADER_INTERCEPTOR_JOURNEY_CONTEXT = "spslib-journey-context"
    }

    /**
     * These are read once, when the interceptor is built, so every request carries the values the
     * data manager held at that moment.
     */
    private val territory = dataManager.territory
    private val agentString = dataManager.agentString
    private val proposition = dataManager.proposition.name
    private val deviceType = dataManager.deviceInfo.type
    private val platform = dataManager.deviceInfo.platform

    /**
     * The signature covers the header map plus the method, the URI form from okHttpUtils and the
     * body as a string; the version is always "1.0".
     */
    private fun createSignatureHeader(request: Request, headers: Map<String, String>): String {
        val httpMethod = request.method
        val uri: String = okHttpUtils.getUriForSignature(request.url)
        val payload: String = okHttpUtils.requestBodyToString(request.body)
        val signatureParams = SpsHeaderSignatureParams(
            appId = clientAppId,
            version = "1.0",
            httpMethod = httpMethod,
            uri = uri,
            payload = payload,
            responseHttpCode = null)
        return spsHeaderUtils.buildSignatureHeader(headers, signatureParams)
    }

    private fun buildRequestHeaders(originalRequest: Request): Map<String, String> {
        // Only request headers whose names match the sky prefix pattern are kept, with lowercased
        // names; if a name repeats, associate keeps its last value.
        val skyHeaders = originalRequest.headers
            .toList()
            .filter { header -> SpsHeaderUtils.PREFIX_PATTERN_SKY_HEADER.matcher(header.first)
                .find() }
            .associate { header -> header.first
                .lowercase() to header.second }
            .toMutableMap()

        // A null or empty token adds no user-token header.
        clientRepository.getOttToken()?.let { token ->
            if (token.isNotEmpty()) {
                skyHeaders["x-skyott-usertoken"] = token
            }
        }

        // A missing location permission becomes SpsNoLocationPermissionGivenException, an
        // IOException, so it fails the OkHttp call like other I/O errors; other exceptions pass
        // through unchanged.
        try {
            countryCodeResolver.getCountryCode()?.let { countryCode ->
                if (countryCode.isNotEmpty()) {
                    skyHeaders["x-skyott-country"] = countryCode
                }
            }

            postalCodeResolver.getPostalCode()?.let { postalCode ->
                if (postalCode.isNotEmpty()) {
                    skyHeaders["x-skyott-postalCode"] = postalCode
                }
            }
        } catch (e: LocationManagerUtils.LocationException.NoLocationPermissionException) {
            throw SpsNoLocationPermissionGivenException(e)
        }

        // These always overwrite any same-named header copied from the request.
        skyHeaders["x-skyott-territory"] = territory
        skyHeaders["x-skyott-agent"] = agentString
        skyHeaders["x-skyott-provider"] = providerName

        if (hasFlag(originalRequest, SPS_HEADER_INTERCEPTOR_PINOVERRIDE_FLAG)) {
            skyHeaders["x-skyott-pinoverride"] = true.toString()
        }

        if (hasFlag(originalRequest, SPS_HEADER_INTERCEPTOR_COPPA_FLAG)) {
            skyHeaders["x-skyott-coppa"] = true.toString()
        }

        if (hasFlag(originalRequest, SPS_HEADER_INTERCEPTOR_PREFETCH_FLAG)) {
            skyHeaders["x-skyott-preplayout"] = true.toString()
        }

        // A new random id is made on each pass through this interceptor, so every attempt carries
        // its own id.
        skyHeaders["x-skyint-requestid"] = UUID.randomUUID().toString()
        skyHeaders["x-skyott-proposition"] = proposition
        skyHeaders["x-skyott-device"] = deviceType
        skyHeaders["x-skyott-platform"] = platform

        activeTerritory?.let {
            skyHeaders["x-skyott-activeterritory"] = it
        }

        language?.let {
            skyHeaders["x-skyott-language"] = it
        }

        // The journey context is copied verbatim; it is not checked against SpsJourneyContext.
        originalRequest.header(SPS_HEADER_INTERCEPTOR_JOURNEY_CONTEXT)?.let { journeyContext ->
            skyHeaders["x-skyott-journeyContext"] = journeyContext
        }

        // The signature is computed last so that it covers every header added above; the signature
        // header itself is not part of the input.
        skyHeaders["x-sky-signature"] = createSignatureHeader(originalRequest, skyHeaders)
        return skyHeaders
    }

    private fun verifyResponse(response: Response): Response {
        // string() loads the full body into memory and consumes it, which is why the response must
        // be rebuilt with a new body made from this string.
        val responseBody = response.body?.string()

        if (!isResponseSignatureValid(response, responseBody)) {
            throw SpsInvalidSignatureException()
        }

        return rebuildResponse(response, responseBody)
    }

    private fun rebuildResponse(originalResponse: Response, payload: String?): Response {
        val builder = originalResponse.newBuilder()
        val originalResponseBody = originalResponse.body

        // The new body keeps the original content type; OkHttp3Instrumentation.body sets it on the
        // builder.
        if (originalResponseBody != null && payload != null) {
            val body = payload.toResponseBody(originalResponseBody.contentType())
            OkHttp3Instrumentation.body(builder, body)
        }

        return builder
            .build()
    }

    /**
     * The flags were already read from the unmodified original request, so removing them here only
     * keeps them off the wire.
     */
    private fun removeInternalHeaders(builder: Request.Builder) {
        builder.removeHeader(SPS_HEADER_INTERCEPTOR_PINOVERRIDE_FLAG)
        builder.removeHeader(SPS_HEADER_INTERCEPTOR_COPPA_FLAG)
        builder.removeHeader(SPS_HEADER_INTERCEPTOR_PREFETCH_FLAG)
        builder.removeHeader(SPS_HEADER_INTERCEPTOR_JOURNEY_CONTEXT)
    }

    /**
     * The flag is true only for the value "true", ignoring case; a missing header or any other
     * value gives false.
     */
    private fun hasFlag(request: Request, flag: String) =
        request.header(flag).toBoolean()

    private fun buildSignedRequest(originalRequest: Request): Request {
        val builder = originalRequest.newBuilder()
        val map = buildRequestHeaders(originalRequest)

        // header() replaces any existing value, and OkHttp header names are case-insensitive, so a
        // lowercased key replaces the caller's header of the same name.
        for ((key, value) in map) {
            builder.header(key, value)
        }

        removeInternalHeaders(builder)
        return OkHttp3Instrumentation.build(builder)
    }

    /**
     * A null body counts as invalid. Otherwise the request attached to the response is rebuilt
     * into signature params along with the status code. Multi-valued response headers are
     * flattened into a single map by CollectionUtils before validation.
     */
    private fun isResponseSignatureValid(response: Response, payload: String?) = when (payload) {
        null -> false
        else -> {
            val request = response.request
            val signatureParams = SpsHeaderSignatureParams(
                appId = clientAppId,
                version = "1.0",
                httpMethod = request.method,
                uri = okHttpUtils.getUriForSignature(request.url),
                payload = payload,
                responseHttpCode = response.code
            )
            val responseHeaders = CollectionUtils.convertMultiMapToMap(response.headers.toMultimap())
            spsHeaderUtils.validateSignatureHeader(responseHeaders, signatureParams)
        }
    }

    /**
     * Runs in order: sign the request, send it, then verify the response if required.
     * Location-permission and signature failures surface as exceptions from here.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val signedRequest = buildSignedRequest(chain.request())
        val response = chain.proceed(signedRequest)
        return if (signatureValidationRequired) {
            verifyResponse(response)
        } else {
            response
        }
    }
}
