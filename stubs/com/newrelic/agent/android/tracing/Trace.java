// Stand-in for the New Relic agent's Trace, the record of one traced unit of work, which no
// registry here serves. Instrumented classes hold the trace the agent hands them; nothing here
// records timings, so it only carries its name and start time.
package com.newrelic.agent.android.tracing;

public class Trace {
    public final String displayName;
    public final long entryTimestamp;

    public Trace() {
        this("");
    }

    public Trace(String displayName) {
        this.displayName = displayName;
        this.entryTimestamp = System.currentTimeMillis();
    }
}
