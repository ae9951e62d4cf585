package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that passes every upstream value through a [DoubleTapSkipCollector] to produce double tap skip events.
 */
@Instrumented
internal class DoubleTapEventFlow(private val upstream: Flow<Any?>, private val presenter: VodHudPresenterImpl) : Flow<DoubleTapToSkipEvent> {
    /**
     * Each collection creates a fresh DoubleTapSkipCollector, so no collector state is shared
     * between subscribers of this flow.
     */
    override suspend fun collect(collector: FlowCollector<DoubleTapToSkipEvent>) {
        upstream.collect(DoubleTapSkipCollector(collector, presenter))
    }
}
