/*
 * Gates a progress stream on a flag that the view model holds and that
 * CastVodHudHandleEventCoroutine sets when a scrub starts.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.time.Duration
import kotlinx.coroutines.flow.FlowCollector

/**
 * Discards emissions while isScrubbing is true.
 */
@Instrumented
internal class ProgressFilterCollector(
    private val collector: FlowCollector<Duration>,
    private val viewModel: CastVodHudViewModel,
) : FlowCollector<Duration> {
    /**
     * The flag is read on each emission, and dropped values are never replayed later.
     */
    override suspend fun emit(value: Duration) {
        if (!viewModel.isScrubbing.value) collector.emit(value)
    }
}
