/*
 * Times each OkHttp call through its event callbacks and, when the call ends, turns the recorded
 * figures into one bandwidth sample and one latency sample for the NetworkStats the holder
 * returns. Timestamps for call start, header end and body start and end are kept in instance
 * fields. The measurement therefore depends on OkHttp raising these events in order, for one call
 * at a time on this listener.
 */
package com.sky.core.player.sdk.networkStats

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.time.Clock
import logging.Log
import logging.createLogTag
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Response

@Instrumented
internal class NetworkStatsEventListener(
    private val networkStatsHolder: () -> NetworkStats?,
    private val clock: Clock,
    private val enableLogging: Boolean,
) : EventListener() {

    private val logTag = this.createLogTag()

    private var callStartMs: Long = 0L
    private var responseBodyStartMs: Long = 0L
    private var bodyDurationMs: Long = 0L
    private var headersLatencyMs: Long = 0L
    private var responseByteCount: Long = 0L
    private var isCached = false
    private var contentType: String? = null

    /**
     * Re-evaluated on every access; when the holder yields null, the samples are dropped.
     */
    private val networkStats get() = networkStatsHolder()

    private fun shouldMeasure(): Boolean {
        // Skips cached responses, responses whose Content-Type is in allowedContentTypes, and
        // bodies under 256,000 bytes; a 100,000-byte body is never measured.
        return !isCached &&
            !allowedContentTypes.contains(contentType) &&
            responseByteCount >= MIN_REQUIRED_BYTES_TO_MEASURE
    }

    /**
     * The message lambda runs only when logging is enabled, so URLs and strings aren't built
     * otherwise.
     */
    private fun log(messageBlock: () -> String) {
        if (enableLogging) {
            Log.debug(tag = logTag) { messageBlock() }
        }
    }

    override fun callEnd(call: Call) {
        if (shouldMeasure()) {
            val measurement = NetworkStats.BandwidthSample(responseByteCount, bodyDurationMs)
            networkStats?.addBandwidthSample(measurement)
            networkStats?.addLatencySample(headersLatencyMs)

            log { buildMeasurementMessage(call, measurement) }
        } else {
            log { buildSkipMessage(call) }
        }
    }

    override fun callStart(call: Call) {
        callStartMs = clock.currentTime()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        // Covers only the body transfer, starting from responseBodyStart, so the header wait isn't
        // counted in bandwidth.
        bodyDurationMs = clock.currentTime() - responseBodyStartMs
        responseByteCount = byteCount
    }

    override fun responseBodyStart(call: Call) {
        responseBodyStartMs = clock.currentTime()
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        // Latency runs from callStart to the end of response headers.
        headersLatencyMs = clock.currentTime() - callStartMs
        isCached = response.cacheResponse != null
        contentType = response.header("Content-Type")
    }

    private fun buildMeasurementMessage(call: Call, sample: NetworkStats.BandwidthSample) = "Network stats measurement for call(${call.hashCode()}). " +
        "url: ${call.request().url}, " +
        "latency: $headersLatencyMs ms, " +
        "bandwidth: ${sample.bitsPerSecond} bps"

    private fun buildSkipMessage(call: Call) = "Skipping network stats measurement for call(${call.hashCode()}). " +
        "url: ${call.request().url}, " +
        "isCached: $isCached, " +
        "contentType: $contentType, " +
        "responseByteCount: $responseByteCount"

    companion object {
        private const val MIN_REQUIRED_BYTES_TO_MEASURE = 32_000 * 8
        private val allowedContentTypes = listOf("video/mp4", "audio/mp4")
    }
}
