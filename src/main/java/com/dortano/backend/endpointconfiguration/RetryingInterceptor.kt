/*
 * Runs an OkHttp request up to maxAttempts times, giving attempt n the nth configured timeout for
 * connect, read and write, and waiting the configured backoff between failures. Configured URLs
 * are first resolved against the intercepted request; absolute ones are used as given. Each
 * response goes to cdnRequestTracking.onResponse. If every attempt fails with a recoverable
 * IOException, onNoResponse is called and the last exception is rethrown; other IOExceptions
 * propagate at once.
 */
package com.dortano.backend.endpointconfiguration

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.telemetry.CdnRequestTracking
import logging.Log2 as Log
import com.dortano.backend.endpointconfiguration.RetryHandler.RequestUrl
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

@Instrumented
internal class RetryingInterceptor(
    private val backoffPolicy: BackoffPolicy,
    private val cdnRequestTracking: CdnRequestTracking
) : RetryHandler {

    private fun logTimeout(throwable: Throwable, attemptCount: Int, maxAttempts: Int, url: HttpUrl) {
        Log.warn(throwable, EndpointInterceptor::class.simpleName) {
            "Request $attemptCount/$maxAttempts timed out: $url"
        }
    }

    override fun intercept(
        chain: Interceptor.Chain,
        requestUrl: RequestUrl,
        requestAttempts: EndpointConfiguration.RequestAttempts
    ): Response {
        val url = when (requestUrl) {
            is RequestUrl.Absolute -> requestUrl.url
            is RequestUrl.Configured -> EndpointUrlBuilder.buildUrl(
                incompleteRequest = chain.request(),
                configuredUrl = requestUrl.url
            )
        }

        val request = chain.request().newBuilder()
            .url(url)
            .build()

        // Holds the last recoverable failure; with an empty timeouts list the loop never runs and
        // e!! throws NullPointerException.
        var e: IOException? = null
        (1..requestAttempts.maxAttempts()).forEach { attempt ->
            val timeout = requestAttempts.delayFor(attempt).inWholeMilliseconds.toInt()

            try {
                return chain.withConnectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .withReadTimeout(timeout, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(timeout, TimeUnit.MILLISECONDS)
                    .proceed(request)
                    .also { cdnRequestTracking.onResponse(requestUrl.url, it) }
            } catch (exception: IOException) {
                // Anything other than InterruptedIOException, UnknownHostException or
                // SocketException is rethrown here, ending the loop without backoff or
                // onNoResponse.
                exception
                    .ensureRecoverable()
                    .also { iOException ->
                        logTimeout(iOException, attempt, requestAttempts.maxAttempts(), request.url)
                    }
                    .also { e = it }
                    .also {
                        // Returns null on the last attempt, so no wait follows the final failure;
                        // backoffs [1s] with three timeouts wait 1s after attempts 1 and 2.
                        requestAttempts.nextDelay(attempt)?.also { delay ->
                            Log.warn(tag = EndpointInterceptor::class.simpleName) {
                                "Backing off for $delay: ${request.url}"
                            }
                            backoffPolicy.waitForBackoff(delay.inWholeMilliseconds)
                        }
                    }
            }
        }

        cdnRequestTracking.onNoResponse(requestUrl.url)

        throw e!!
    }
}
