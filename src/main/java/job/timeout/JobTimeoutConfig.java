/*
 * Contract for a job timeout: a millisecond timeout value and an enabled flag.
 */
package job.timeout;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface JobTimeoutConfig {
    long getTimeoutMillis();

    boolean isEnabled();
}
