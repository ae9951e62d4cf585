/*
 * Collects latency and bandwidth samples for network calls, keeps the latest ones in bounded
 * lists, and feeds each accepted sample to a HarmonicMeanEstimator whose non-null estimate is
 * published into a StateFlow. A default-network callback registered at construction clears all
 * samples, estimates and published values whenever a network becomes available or is lost.
 * release() unregisters that callback.
 */
package com.sky.core.player.sdk.networkStats

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.di.Releasable
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import stats.network.HarmonicMeanEstimator

@Instrumented
internal class NetworkStats(
    private val context: Context,
    private val connectivityManager: ConnectivityManager,
) : Releasable {

    /**
     * Capped at LATENCY_SLIDING_WIN_SIZE and BANDWIDTH_SLIDING_WIN_SIZE entries; these lists sit
     * beside the estimators and are only read through the getters.
     */
    private val latencySamples = Collections.synchronizedList(mutableListOf<Long>())
    private val bandwidthSamples = Collections.synchronizedList(mutableListOf<BandwidthSample>())

    private val latencyAverage = HarmonicMeanEstimator(
        minSize = 2,
        maxSize = 5,
    )
    private val bandwidthAverage = HarmonicMeanEstimator(
        minSize = 10,
        maxSize = 10,
    )

    private val latencyState = MutableStateFlow<Long?>(null)
    private val bandwidthState = MutableStateFlow<Long?>(null)

    /**
     * Declared before the init block so that registration receives an already built callback; both
     * connect and loss start measurement over.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            reset()
        }

        override fun onLost(network: Network) {
            reset()
        }
    }

    init {
        registerNetworkCallback()
    }

    private fun registerNetworkCallback() {
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun release() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    private val latencyFlow: StateFlow<Long?> = latencyState
    private val bandwidthFlow: StateFlow<Long?> = bandwidthState

    fun addBandwidthSample(sample: BandwidthSample) {
        if (sample.bytesTransferred > 0 && sample.elapsedMs > 0) {
            synchronized(bandwidthSamples) {
                // Evicts the oldest entry before adding, all under the list's lock, so the list
                // never passes 10: the 11th sample removes the first.
                if (bandwidthSamples.size == BANDWIDTH_SLIDING_WIN_SIZE) {
                    bandwidthSamples.removeAt(0)
                }

                bandwidthSamples.add(sample)
            }
            // Estimator and state are updated outside the lock; when estimate() returns null the
            // last published value is left as it was.
            bandwidthAverage.addSample(sample.bitsPerSecond)

            bandwidthAverage.estimate()?.let { bandwidthState.value = it.toLong() }
        }
    }

    fun addLatencySample(latencyInMs: Long) {
        if (latencyInMs > 0) {
            synchronized(latencySamples) {
                if (latencySamples.size == LATENCY_SLIDING_WIN_SIZE) {
                    latencySamples.removeAt(0)
                }

                latencySamples.add(latencyInMs)
            }
            latencyAverage.addSample(latencyInMs)

            latencyAverage.estimate()?.let { latencyState.value = it.toLong() }
        }
    }

    /**
     * Returns the live synchronized list, not a copy, so later samples and reset() show through.
     */
    fun getBandwidthSamples(): List<BandwidthSample> {
        return bandwidthSamples
    }

    fun getLatencySamples(): List<Long> = latencySamples

    fun reset() {
        latencySamples.clear()
        latencyAverage.reset()
        latencyState.value = null

        bandwidthSamples.clear()
        bandwidthAverage.reset()
        bandwidthState.value = null
    }

    data class BandwidthSample(val bytesTransferred: Long, val elapsedMs: Long) {
        /**
         * Integer bits per second: 500,000 bytes in 2,000 ms gives 500000*8*1000/2000 = 2,000,000.
         * addBandwidthSample only accepts samples with elapsedMs above zero.
         */
        val bitsPerSecond get() = bytesTransferred * 8 * 1000 / elapsedMs
    }

    companion object {
        private const val LATENCY_SLIDING_WIN_SIZE = 5
        private const val BANDWIDTH_SLIDING_WIN_SIZE = 10
    }
}
