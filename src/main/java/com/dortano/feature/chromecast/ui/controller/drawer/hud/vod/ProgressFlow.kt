/*
 * Builds the filtered progress flow: each collect runs the upstream through a
 * ProgressFilterCollector bound to the given view model, so values that arrive during a scrub
 * never reach the collector.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class ProgressFlow(
    private val upstream: Flow<Duration>,
    private val viewModel: CastVodHudViewModel,
) : Flow<Duration> {
    override suspend fun collect(collector: FlowCollector<Duration>) {
        upstream.collect(ProgressFilterCollector(collector, viewModel))
    }
}
