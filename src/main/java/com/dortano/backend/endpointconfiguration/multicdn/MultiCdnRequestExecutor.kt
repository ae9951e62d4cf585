package com.dortano.backend.endpointconfiguration.multicdn

import com.newrelic.agent.android.instrumentation.Instrumented
import configs.Configs
import com.dortano.backend.endpointconfiguration.EndpointConfiguration
import com.dortano.backend.endpointconfiguration.RetryHandler
import com.dortano.backend.endpointconfiguration.ensureRecoverable
import logging.Log
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An implementation of the [MultiCdnExecutor] which can perform a single request, switching to another CDN
 * if the current attempt fails.
 */
@Instrumented
internal class MultiCdnRequestExecutor(
    private val configs: Configs,
    private val endpointEntryTracker: EndpointErrorTracker,
    private val cdnErrorManager: CdnErrorManager,
    private val performRequest: RetryHandler,
    private val isResponseRetriable: CdnResponseValidator,
    private val getMaxSwitchAttempts: CdnFallbackLimit,
    private val multiCdnTelemetry: MultiCdnTelemetry,
) : MultiCdnExecutor {

    override fun executeRequest(
        chain: Interceptor.Chain,
        entries: List<EndpointConfiguration.Keyed.Entry>,
        key: EndpointConfiguration.ConfigKey,
    ): Response {
        val configuration = configs.get().multiCdnConfig
        val maxSwitchAttempts = getMaxSwitchAttempts.getFallbackLimit(configuration)
        logMultiCdn(Log, key, "Performing request with $maxSwitchAttempts max switch attempts")

        // This will be used to represent the final response
        var finalResponse: Response? = null

        // Kept across attempts so a final network error can be rethrown when no response was ever
        // received.
        var ioException: IOException? = null

        // Max switch attempts can be 0,1,2,... where 0 indicates no CDN selection retry
        for (attempt in 0..maxSwitchAttempts) {
            // Select current CDN
            val selectedEndpoint: EndpointConfiguration.Keyed.Entry = endpointEntryTracker.selectEndpoint(key, entries)
            val cdn = selectedEndpoint.cdn

            // After the first attempt, only the first timeout is used
            val requestAttempts = if (attempt == 0) {
                // Only the first CDN gets its full list of timeouts; later CDNs get a single try,
                // which bounds total time.
                selectedEndpoint.attempts
            } else {
                EndpointConfiguration.RequestAttempts(
                    listOf(selectedEndpoint.attempts.timeouts.first()),
                )
            }

            try {
                val response = performRequest.intercept(
                    chain,
                    RetryHandler.RequestUrl.configured(selectedEndpoint.url),
                    requestAttempts,
                )
                // Non-retriable failures are returned as-is rather than switching CDNs.
                if (response.isSuccessful || !isResponseRetriable.isValidResponse(configuration, response)) {
                    logMultiCdn(
                        Log,
                        key,
                        "Returning response for ${selectedEndpoint.url} and cdn $cdn",
                    )
                    // This is a success or final result
                    return response
                } else {
                    // This is not a success and we need to handle things from here. OkHttp refuses a
                    // new request while a body is open, so the response is closed and a buffered
                    // copy is kept in case it is the one returned.
                    finalResponse = response.use { it.newBuilder().body(it.peekBody(Long.MAX_VALUE)).build() }
                }
            } catch (exception: IOException) {
                // Rethrows non-recoverable errors right away, so only recoverable ones lead to
                // switching CDN.
                ioException = exception.ensureRecoverable()
                logMultiCdn(Log, key, "Retriable network error for current attempt. Will try next cdn")
            }

            // Register that we had an issue
            endpointEntryTracker.trackEndpointError(configuration, key, entries, cdn)
            cdnErrorManager.trackError(configuration, key, cdn)

            multiCdnTelemetry.onEndpointFailure(selectedEndpoint.url)

            // The loop runs maxSwitchAttempts + 1 times, e.g. 2 allows three CDN attempts.
            if (attempt == maxSwitchAttempts) {
                // Last attempt reached
                break
            }
        }

        // A received but retriable response wins over an IOException from another attempt.
        return if (finalResponse != null) {
            finalResponse
        } else if (ioException != null) {
            throw ioException
        } else {
            throw IOException("Multi-CDN request failed: no response received")
        }
    }
}
