/*
 * An activity with no content of its own that reports its start and stop to the New Relic
 * application state monitor, each after the platform callback, and stores any trace the agent sets
 * through the trace field interface.
 */
package com.fenrario.dortano.util

import android.app.Activity
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class EmptyActivity : Activity(), TraceFieldInterface {
    public override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    public override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    @JvmField
    var _nr_trace: Trace? =
        null

    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }
}
