/*
 * Abstract base for host parameters, holding only a creation time in milliseconds.
 */
package app.jobs;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class JobHostParameters {
    public final long createdAtMillis;

    public JobHostParameters(long createdAtMillis) {
        this.createdAtMillis = createdAtMillis;
    }
}
