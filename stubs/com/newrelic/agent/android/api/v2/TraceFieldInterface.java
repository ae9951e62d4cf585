// Stand-in for the New Relic agent's TraceFieldInterface, which no registry here serves. Classes
// the agent instruments keep the current trace in a field set through it.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
