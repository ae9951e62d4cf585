/*
 * A debug view that, while sampling runs, polls six health collectors once per tick on the main
 * dispatcher and keeps the last MAX_SERIES_SIZE samples for each collector in a bounded stack.
 * Each tick, a transformer paired with each collector turns its samples into chart series, which
 * go to the ChartViews whose tag matches the collector's key. startSampling builds the collectors
 * and buffers before the ticker starts. stopSampling cancels the ticker, unregisters collectors
 * and InfoViews from the event provider and clears all state. An orientation change re-inflates
 * the layout, carries InfoView state across by view id and re-registers the new InfoViews.
 */
package com.sky.core.player.sdk.debug

import android.content.Context
import android.content.res.Configuration
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.bounded.BoundedStack
import app.debug.metrics.AllocChartMapper
import app.debug.metrics.BufferChartMapper
import app.debug.metrics.CpuChartMapper
import transform.DataTransformer
import app.debug.metrics.MemoryChartMapper
import app.debug.metrics.NetworkChartMapper
import transform.SignalStrengthChartMapper
import stats.AllocDataCollector
import stats.BufferDataCollector
import app.network.stats.CpuHealthCollector
import app.network.stats.HealthCollector
import app.network.stats.HealthData
import app.network.stats.MemoryHealthCollector
import app.network.stats.NetworkDataCollector
import app.network.stats.SignalStrengthCollector
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.ChartView
import com.sky.core.player.sdk.debug.view.InfoView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import resources.R

@Instrumented
public class DebugVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes), VideoDebugListener {

    /**
     * Non-null only while sampling, so startSampling uses it as the guard against starting twice.
     */
    private var tickerChannel: ReceiveChannel<Unit>? = null
    /**
     * The ticker loop and the per-collector asyncs all run here on the main thread, so they
     * interleave only at suspension points.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Stays empty until initCollectors runs, so stopSampling before any startSampling finds
     * nothing to remove.
     */
    private var collectors: Map<HealthCollector<*>, DataTransformer<*>> = emptyMap()

    internal var videoDebugEventProvider: VideoDebugEventProvider? = null
    /**
     * Keyed by the same collector instances as collectors, so updateSeries can look up each
     * buffer's transformer.
     */
    private val sampleBuffers: MutableMap<HealthCollector<*>, BoundedStack<HealthData?>> = mutableMapOf()
    /**
     * Keyed by each collector's key(), which updateCharts uses as a ChartView tag.
     */
    private var chartData: MutableMap<String, List<ChartData>> = mutableMapOf()

    /**
     * Lets onConfigurationChanged ignore configuration changes that keep the orientation.
     */
    private var lastOrientation: Int = 0

    init {
        inflateLayout()
        lastOrientation = resources.configuration.orientation
    }

    /**
     * All collectors run concurrently, and buffers are written only after every result is in. An
     * unsupported collector yields null, which is still pushed, so its series advances by one
     * empty point.
     */
    private suspend fun collectData() {
        collectors.entries.map { entry ->
            scope.async {
                val data = entry.key.takeIf { it.isSupported() }?.collect()
                Pair(entry.key, data)
            }
        }.awaitAll().forEach { result ->
            sampleBuffers[result.first]?.run {
                push(result.second)
            }
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_debug_view, this)
        // In init chartData is still empty, so this draws nothing. After a rotation it refills the
        // new ChartViews with the latest series.
        updateCharts()
    }

    private fun updateSeries() {
        // Rebuilt from scratch each tick, so only collectors that still have a buffer keep a
        // series.
        chartData.clear()
        sampleBuffers.toMap().entries.forEach { entry ->
            val key = entry.key.key()
            val sampler = collectors[entry.key]
            // The unchecked cast relies on initCollectors pairing each collector with the
            // transformer for its data type. A collector without one gets an empty series.
            val chartData: List<ChartData> = (sampler?.let { (it as DataTransformer<HealthData>).toSeries(entry.value) } ?: emptyList())
            this.chartData[key] = chartData
        }
    }

    private fun updateCharts() {
        chartData.toMap().entries.forEach { entry ->
            val chartView = this.findViewWithTag<ChartView?>(entry.key)
            chartView?.run {
                setData(entry.value)
                postInvalidate()
            }
        }
    }

    private fun initCollectors() {
        val collectorList = mapOf<HealthCollector<*>, DataTransformer<*>>(
            CpuHealthCollector() to CpuChartMapper(),
            MemoryHealthCollector(context.applicationContext) to MemoryChartMapper(),
            AllocDataCollector() to AllocChartMapper(),
            NetworkDataCollector() to NetworkChartMapper(),
            SignalStrengthCollector(context.applicationContext) to SignalStrengthChartMapper(),
            BufferDataCollector(sampleRateMs = 1000L) to BufferChartMapper(),
        )

        // With no provider, nothing is registered, but local charting still works.
        videoDebugEventProvider?.run {
            collectorList.keys.forEach(::addCollector)
            this@DebugVideoView.traverseViews<InfoView> {
                addCollector(it)
            }
        }

        // Important to set property collectors first, then operation on the Map
        collectors = collectorList

        // Pre-filled with MAX_SERIES_SIZE nulls, so every series starts full width before the
        // first sample arrives.
        collectors.entries.forEach { collector ->
            sampleBuffers[collector.key] = BoundedStack<HealthData?>(MAX_SERIES_SIZE).also { stack ->
                repeat(MAX_SERIES_SIZE) { stack.add(null) }
            }
        }
        updateSeries()
    }

    private fun restoreViewStates(state: List<Pair<Int, Parcelable>>) {
        state.forEach { pair ->
            findViewById<InfoView>(pair.first)?.restoreState(pair.second)
        }
    }

    private fun saveViewStates(): List<Pair<Int, Parcelable>> {
        val list = mutableListOf<Pair<Int, Parcelable>>()
        this.traverseViews<InfoView> { view ->
            if (view.isSaveEnabled && view.id != View.NO_ID) {
                view.saveState()?.let { state ->
                    list.add(Pair(view.id, state))
                }
            }
        }
        return list
    }

    override fun onTimeDeltaChanged(deltaMs: Long) {
        this.traverseViews<InfoView> { view ->
            view.onTimeDeltaChanged(deltaMs)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.orientation != lastOrientation) {

            val preservedViewStates = saveViewStates()

            // Old InfoViews leave the provider before they are removed. Collectors and buffers
            // stay, so sampling continues across the rotation.
            videoDebugEventProvider?.run {
                this@DebugVideoView.traverseViews<InfoView> {
                    removeCollector(it)
                }
            }

            // remove all children
            removeAllViews()

            // re-inflate
            inflateLayout()

            // ...and restore saved state
            restoreViewStates(preservedViewStates)


            videoDebugEventProvider?.run {
                this@DebugVideoView.traverseViews<InfoView> {
                    this.addCollector(it)
                }
            }
        }
        // Updated even when unchanged, so the next comparison is against the current orientation.
        lastOrientation = newConfig.orientation
    }

    override fun onDetachedFromWindow() {
        // Runs before the scope is cancelled, so the ticker and registrations are torn down first.
        stopSampling()
        scope.cancel()
        super.onDetachedFromWindow()
    }

    public fun startSampling() {
        if (tickerChannel == null) {
            // Buffers must exist before the first tick, or collectData would find no stack to push
            // into.
            initCollectors()
            tickerChannel = ticker(SAMPLE_RATE_MS, context = scope.coroutineContext)
            scope.launch {
                // The loop ends when stopSampling cancels the channel.
                for (event in tickerChannel!!) {
                    collectData()
                    updateSeries()
                    updateCharts()
                }
            }
        }
    }

    public fun stopSampling() {
        tickerChannel?.cancel()
        tickerChannel = null

        videoDebugEventProvider?.run {
            // Runs before collectors is emptied, because unregistering needs the current keys.
            collectors.keys.forEach(::removeCollector)
            this@DebugVideoView.traverseViews<InfoView> {
                removeCollector(it)
            }
        }

        this.traverseViews<ChartView> { view ->
            view.clearData()
        }

        collectors = emptyMap()

        sampleBuffers.clear()
        chartData.clear()
    }

    public companion object {
        /**
         * At SAMPLE_RATE_MS of 1000, 60 samples give each chart about one minute of history.
         */
        private const val MAX_SERIES_SIZE: Int = 60
        private const val SAMPLE_RATE_MS: Long = 1000L
    }
}
