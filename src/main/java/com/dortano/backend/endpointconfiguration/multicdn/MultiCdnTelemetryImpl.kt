/*
 * Reports multi-CDN events to the analytics tracker under the MobileTracking category. Breaker
 * triggers and checks are recorded at once. Endpoint failures are counted per URL in a shared map
 * and sent in batches. The first failure starts a lazy coroutine that, at each configured retry
 * interval, sends one event per URL with its count and then empties the map. Every access to the
 * map holds its lock, since the flush loop and the callers both use it.
 */
package com.dortano.backend.endpointconfiguration.multicdn

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.AnalyticsTracker
import configs.Configs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.HttpUrl

@Instrumented
internal class MultiCdnTelemetryImpl(
    private val scope: CoroutineScope,
    private val configs: Configs,
    private val userTracking: AnalyticsTracker,
) : MultiCdnTelemetry {

    private val failureCounts = mutableMapOf<HttpUrl, Int>()

    /**
     * The interval is read once, when the loop starts, so later config changes do not alter it;
     * the loop runs until the scope is cancelled.
     */
    private val job: Job = scope.launch(start = CoroutineStart.LAZY) {
        val intervalMillis = configs.get().multiCdnConfig.cdn.retryIntervalMillis
        while (isActive) {
            delay(intervalMillis)
            flushFailureCounts()
        }
    }

    /**
     * Used with compute: a URL with no entry gets 1, and one already at 2 gets 3.
     */
    private fun incrementFailureCount(url: HttpUrl, count: Int?) = (count ?: 0) + 1

    private fun flushFailureCounts() {
        synchronized(failureCounts) {
            failureCounts.forEach { (endpoint, count) ->
                trackEvent(
                    eventName = "ClientRetryEndpointFailure",
                    attributes = arrayOf(
                        "endpoint" to endpoint.toString(),
                        "count" to count,
                    ),
                )
            }
            // Clearing under the same lock means no failure counted between sending and clearing
            // is lost.
            failureCounts.clear()
        }
    }

    private fun trackEvent(eventName: String, vararg attributes: Pair<String, Any>) {
        userTracking.recordEvent("MobileTracking", eventName, attributes.toMap())
    }

    override fun onBreakerTriggered(oldCdn: String, newCdn: String) {
        trackEvent(
            eventName = "ClientRetryBreakerTrigger",
            attributes = arrayOf(
                "fromSet" to oldCdn,
                "toSet" to newCdn,
            ),
        )
    }

    override fun onEndpointFailure(url: HttpUrl) {
        // start lazily
        job.start()
        synchronized(failureCounts) {
            failureCounts.compute(url, ::incrementFailureCount)
        }
    }

    override fun onBreakerCheck(result: Boolean) {
        trackEvent(
            eventName = "ClientRetryBreakerCheck",
            attributes = arrayOf(
                "reset" to result.toString(),
            ),
        )
    }
}
