package com.dortano.backend.endpointconfiguration

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Performs retries for url requests using configurable delays.
 */
interface RetryHandler {

    /**
     * Runs the request through up to maxAttempts tries, using the per-attempt timeouts and
     * backoffs.
     */
    fun intercept(
        chain: Interceptor.Chain,
        requestUrl: RequestUrl,
        requestAttempts: EndpointConfiguration.RequestAttempts
    ): Response

    /**
     * A [HttpUrl] which may require additional processing.
     */
    sealed interface RequestUrl {

        /**
         * Also the URL reported to CDN tracking, before any resolution.
         */
        val url: HttpUrl

        /**
         * Directly usable [url] which does not require any additional processing.
         */
        data class Absolute(override val url: HttpUrl) : RequestUrl

        /**
         * [url] which is resolved against the intercepted request before use.
         */
        data class Configured(override val url: HttpUrl) : RequestUrl

        /**
         * Factory helpers for building either kind of request URL.
         */
        companion object Factory {
            fun absolute(url: HttpUrl) = Absolute(url)

            fun configured(url: HttpUrl) = Configured(url)
        }
    }
}
