/*
 * Exposes a nullable WatchNow flow as a non-null flow by skipping null values.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import app.playback2.WatchNow
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class MapNotNullFlow(
    private val upstream: Flow<@JvmWildcard WatchNow?>
) : Flow<WatchNow> {

    override suspend fun collect(collector: FlowCollector<WatchNow>) {
        // Each collect re-collects upstream through a fresh filtering wrapper.
        upstream.collect(MapNotNullCollector(collector))
    }
}
