/*
 * An OkHttp interceptor that times every request and feeds latency and bandwidth samples into a
 * NetworkStats instance supplied lazily by the holder lambda. Latency is the time until
 * chain.proceed returns the response. A bandwidth sample is then taken only for non-video bodies
 * of known length of at least 256,000 bytes, by timing how long the whole body takes to load.
 * Samples are dropped while CoreSDK reports its dependencies as unset, because getNetworkStats
 * returns null then.
 */
package com.sky.core.player.sdk.networkStats

import android.os.SystemClock
import com.google.android.exoplayer2.util.Log
import com.sky.core.player.sdk.core.CoreSDK
import okhttp3.Interceptor
import okhttp3.Response

internal class NetworkStatsInterceptor(val networkStatsHolder: () -> NetworkStats?) : Interceptor {

    data class BandwidthSample(
        val bytesTransferred: Long,
        val elapsedMs: Long,
    ) {
        /**
         * Converts bytes per millisecond to bits per second: 500,000 bytes in 400 ms gives 500,000
         * * 8000 / 400 = 10,000,000 bps. A zero elapsedMs would throw ArithmeticException, so
         * intercept never builds a sample with it.
         */
        fun bps(): Long = (bytesTransferred * 8000L) / elapsedMs
    }

    companion object {
        private const val MIN_TRANSFER_SIZE_IN_BYTES = 256 * 1_000
        private const val TAG = "NetworkStatsInterceptor"
    }

    /**
     * Guards the holder so it is not invoked before CoreSDK has its dependencies.
     */
    private fun getNetworkStats(): NetworkStats? = if (CoreSDK.get().isDependenciesSet()) {
        networkStatsHolder.invoke()
    } else {
        null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // LATENCY
        val startLatencyTs = SystemClock.elapsedRealtime()
        val response = chain.proceed(request)
        val latency = SystemClock.elapsedRealtime() - startLatencyTs
        getNetworkStats()?.addLatencySample(latencyInMs = latency)
        Log.d(TAG, "Latency sample: $latency ms, url: ${request.url()}")

        // BITRATE ESTIMATE
        val body = response.body()
        if (body == null) {
            return response
        }
        val type = body.contentType()
        if (type?.type() == "video") {
            // Filter out video data
            Log.d(TAG, "Skipping bitrate estimate sample for video, url: ${request.url()}")
            return response
        }

        // OkHttp reports -1 for an unknown length, which also falls below the threshold, so bodies
        // of unknown size are never sampled.
        if (body.contentLength() < MIN_TRANSFER_SIZE_IN_BYTES) {
            // Filter out samples that are too small
            Log.d(TAG, "Skipping bitrate estimate sample for small content, contentLength: ${body.contentLength()}, url: ${request.url()}")
            return response
        }

        // The timer starts after headers arrive, so it covers only the body transfer, separate
        // from the latency above.
        val startBitrateSampleTs = SystemClock.elapsedRealtime()
        val responseByteCount = getResponseByteCount(response)
        val elapsedTimeTransfer = SystemClock.elapsedRealtime() - startBitrateSampleTs
        if (elapsedTimeTransfer == 0L) {
            Log.d(TAG, "Transfer time is 0, skipping bitrate estimate sample, url: ${request.url()}")
            return response
        }

        val bandwidthSample = BandwidthSample(
            bytesTransferred = responseByteCount.toLong(),
            elapsedMs = elapsedTimeTransfer
        )
        getNetworkStats()?.addBandwidthSample(sample = bandwidthSample)
        Log.d(TAG, "Bitrate estimate sample: $responseByteCount bytes, elapsedTimeTransfer $elapsedTimeTransfer ms, url: ${request.url()}")

        return response
    }

    /**
     * Helper to consume and count the byte size of the response body.
     *
     * The whole body is buffered into memory to count it.
     */
    private fun getResponseByteCount(response: Response): Int =
        response.body()?.run {
            // request(Long.MAX_VALUE) loads the full body into the source's buffer without reading
            // it out, so the bytes remain available to whoever reads the response next.
            source().run {
                request(Long.MAX_VALUE)
                buffer.snapshot().size
            }
        } ?: 0
}
