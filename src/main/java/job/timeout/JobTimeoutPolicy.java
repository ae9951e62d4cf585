/*
 * Same two members as JobTimeoutConfig, a millisecond timeout and an enabled flag, declared as a
 * separate type.
 */
package job.timeout;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface JobTimeoutPolicy
{
    long getTimeoutMillis();

    boolean isEnabled();
}
