/*
 * Counts CDN request successes and failures per endpoint, Via header and status code, and sends
 * the totals as analytics events on a timer. Each callback starts a lazy coroutine and then
 * increments the matching map under the instance lock. The coroutine waits
 * CdnRequestTracking.timeout, then flushes by sending one event per key and clearing both maps.
 * Counts still pending when the scope is cancelled are never sent.
 */
package com.dortano.backend.telemetry

import com.dortano.analytics.usertracking.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.Response

class EventBasedCdnRequestTracking(
    private val scope: CoroutineScope,
    private val userTracking: AnalyticsTracker,
) : CdnRequestTracking {
    /**
     * Shared between callers and the flush coroutine, so every access goes through
     * synchronized(this).
     */
    private val successCounts = mutableMapOf<Key, Int>()
    private val failureCounts = mutableMapOf<Key, Int>()

    /**
     * LAZY means no coroutine runs until the first recorded request, and later start() calls on
     * the running job do nothing.
     */
    private val job: Job = scope.launch(start = CoroutineStart.LAZY) {
        while (isActive) {
            delay(CdnRequestTracking.timeout)
            flush()
        }
    }

    override fun onResponse(endpoint: HttpUrl, response: Response) {
        job.start()

        if (response.isSuccessful) {
            recordSuccess(endpoint = endpoint, via = response.viaHeader(), statusCode = response.code)
        } else {
            recordFailure(endpoint = endpoint, via = response.viaHeader(), statusCode = response.code)
        }
    }

    override fun onNoResponse(endpoint: HttpUrl) {
        job.start()

        recordFailure(endpoint = endpoint, via = null, statusCode = null)
    }

    /**
     * Reporting and clearing under one lock means no increment can land between the report and the
     * clear and be lost.
     */
    private fun flush() = synchronized(this) {
        successCounts.forEach { (key, counter) -> reportSuccesses(key, counter) }
        failureCounts.forEach { (key, counter) -> reportFailures(key, counter) }
        successCounts.clear()
        failureCounts.clear()
    }

    private fun Response.viaHeader(): String? = headers["Via"]

    private fun reportCounter(eventName: String, key: Key, counter: Int) {
        // A missing Via header or status code is sent as an empty string, so a no-response failure
        // reports cdn "" and statusCode "".
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = eventName,
            attributes = mapOf(
                "endpoint" to key.endpoint.toString(),
                "cdn" to (key.via ?: ""),
                "statusCode" to key.statusCode?.toString().orEmpty(),
                "value" to counter,
            ),
        )
    }

    private fun reportFailures(key: Key, counter: Int) {
        reportCounter("NumberOfRequestFailures", key, counter)
    }

    private fun reportSuccesses(key: Key, counter: Int) {
        reportCounter("NumberOfRequestSuccesses", key, counter)
    }

    private fun recordFailure(endpoint: HttpUrl, via: String?, statusCode: Int?) = synchronized(this) {
        val key = Key(endpoint = endpoint, via = via, statusCode = statusCode)
        // An absent key starts at 1, so three 503 responses through the same CDN to the same URL
        // become one event with value 3.
        failureCounts.compute(key) { _, counter -> (counter ?: 0) + 1 }
    }

    private fun recordSuccess(endpoint: HttpUrl, via: String?, statusCode: Int?) = synchronized(this) {
        val key = Key(endpoint = endpoint, via = via, statusCode = statusCode)
        successCounts.compute(key) { _, counter -> (counter ?: 0) + 1 }
    }

    /**
     * Equality covers all three fields, so the same URL seen through different Via values or
     * status codes is counted separately.
     */
    data class Key(
        val endpoint: HttpUrl,
        val via: String?,
        val statusCode: Int?,
    )
}
