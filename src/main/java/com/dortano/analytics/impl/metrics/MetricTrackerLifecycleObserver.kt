/*
 * On every app pause, once runWhenBootstrapped allows it, reports all open markers as backgrounded
 * and drops them, so no timing continues across a pause.
 */
package com.dortano.analytics.impl.metrics

import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import tracking2.TrackingController

@Instrumented
internal class MetricTrackerLifecycleObserver(
    private val metricTracker: TrackingController,
    dependencies: AppLifecycleDependencies,
) : SafeAppLifecycleObserver(dependencies, false) {
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        runWhenBootstrapped {
            metricTracker.clearAll()
        }
    }
}
