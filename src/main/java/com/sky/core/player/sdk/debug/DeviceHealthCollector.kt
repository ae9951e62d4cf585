/*
 * Samples device health on a fixed interval and reports it through a callback. start stores the
 * collectors, registers each with the debug event provider, then launches a loop that runs
 * collectData on every ticker tick. collectData runs the supported collectors concurrently and
 * merges their results into one DeviceHealth. stop cancels the ticker, unregisters the collectors
 * and clears dataCollectors, which makes collectData return early.
 */
package com.sky.core.player.sdk.debug

import android.content.Context
import app.ads.playout.DeviceHealth
import app.network.stats.BufferHealthCollector
import app.network.stats.BufferHealthData
import app.network.stats.CpuData
import app.network.stats.CpuHealthCollector
import app.network.stats.HealthCollector
import app.network.stats.MemoryData
import app.network.stats.MemoryHealthCollector
import app.network.stats.NetworkData
import app.network.stats.NetworkDataCollector
import app.network.stats.PlaybackPositionData
import app.player3.TickerArgs
import com.sky.core.player.sdk.data.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.instance

internal class DeviceHealthCollector(
    private val videoDebugEventProvider: VideoDebugEventProvider,
    kodein: DI
) {
    private val configuration: Configuration by kodein.instance()
    private val asyncCoroutineScope: CoroutineScope by kodein.instance(tag = "ASYNC_COROUTINE_SCOPE")

    private val samplingInterval = configuration.analyticsEventsSamplingMilliseconds
    private val tickerArgs = TickerArgs(interval = samplingInterval, context = asyncCoroutineScope.coroutineContext)
    /**
     * One channel exists per instance, so cancelling it in stop also ends the loop that start
     * launched.
     */
    private val tickerChannel: ReceiveChannel<Unit> by kodein.instance(arg = tickerArgs)

    private var dataCollectors: List<HealthCollector<*>>? = null

    private suspend fun collectData(deviceHealthResponse: (DeviceHealth) -> Unit) {
        // After stop has cleared the list, a pending tick returns without invoking the callback.
        val collectors = dataCollectors ?: return
        // Each supported collector runs in its own async. awaitAll rethrows the first failure,
        // which propagates out of the tick loop and ends it.
        val dataResponse = collectors
            .filter { healthCollector -> healthCollector.isSupported() }
            .map { healthCollector ->
                asyncCoroutineScope.async { healthCollector.collect() }
            }
            .awaitAll()

        // Network data
        val fetchedNetworkData = dataResponse.filterIsInstance<NetworkData>().firstOrNull()
        // Converts bits to bytes, so 8_000_000 bps becomes 1_000_000. Without network data the
        // value is -1.
        val bytesPerSecond = fetchedNetworkData?.bandwidthBps?.div(8) ?: -1L

        // CPU data
        val fetchedCpuData = dataResponse.filterIsInstance<CpuData>().firstOrNull()
        // Unlike the other fields, the CPU loads stay null rather than -1 when no CPU data
        // arrives.
        val appCpuLoad = fetchedCpuData?.appUsage
        val systemCpuLoad = fetchedCpuData?.deviceUsage

        // Memory data - use native heap memory
        val fetchedMemoryData = dataResponse.filterIsInstance<MemoryData>().firstOrNull()
        // Falls back to -1 when the memory data or its native section is missing.
        val nativeHeapUsedPercent = fetchedMemoryData?.native?.usedPercent ?: -1F

        // Buffer health data
        val fetchedBufferHealthData = dataResponse.filterIsInstance<BufferHealthData>().firstOrNull()
        val bufferInMs = fetchedBufferHealthData?.bufferInMs ?: -1L

        // Playback Position data
        val fetchedPlaybackPositionData = dataResponse.filterIsInstance<PlaybackPositionData>().firstOrNull()
        val playbackPositionInMs = fetchedPlaybackPositionData?.playbackPosition ?: -1L

        deviceHealthResponse(
            DeviceHealth(
                bandwidth = bytesPerSecond,
                appCpuLoad = appCpuLoad,
                systemCpuLoad = systemCpuLoad,
                memoryLoad = nativeHeapUsedPercent,
                bufferHealth = bufferInMs,
                playbackPosition = playbackPositionInMs
            )
        )
    }

    /**
     * The list is stored before registration and launch so that the first tick already sees it.
     */
    fun start(dataCollector: List<HealthCollector<*>>, deviceHealthResponse: (DeviceHealth) -> Unit) {
        // First need to update the current data output...
        this.dataCollectors = dataCollector

        // ... and then register the data collectors
        dataCollector.forEach { videoDebugEventProvider.addCollector(it) }

        // Launch the collector, collecting once per tick
        asyncCoroutineScope.launch {
            // Suspends between ticks, so each iteration is one sample.
            for (tick in tickerChannel) {
                collectData(deviceHealthResponse)
            }
        }
    }

    fun stop() {
        // Stop the channel
        tickerChannel.cancel()

        // Remove collectors and reset data
        dataCollectors?.forEach { dataCollector -> videoDebugEventProvider.removeCollector(dataCollector) }
        dataCollectors = null
    }

    internal companion object {
        fun createCollectors(context: Context, samplingInterval: Long): List<HealthCollector<*>> {
            // A zero or negative interval yields no collectors. start still ticks with the empty
            // list, and each DeviceHealth then carries -1 for bandwidth, memory, buffer and
            // position, and null for both CPU loads.
            return if (samplingInterval > 0L) {
                listOf(
                    CpuHealthCollector(),
                    MemoryHealthCollector(context),
                    NetworkDataCollector(),
                    BufferHealthCollector(samplingInterval)
                )
            } else {
                emptyList()
            }
        }
    }
}
