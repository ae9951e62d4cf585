/*
 * Drops null values and forwards every other value, cast to WatchNow, to the downstream collector.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import app.playback2.WatchNow
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class MapNotNullCollector<T>(
    private val downstream: FlowCollector<WatchNow>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each emission suspends until downstream returns.
        @Suppress("UNCHECKED_CAST")
        value?.let { downstream.emit(it as WatchNow)  }
    }
}
