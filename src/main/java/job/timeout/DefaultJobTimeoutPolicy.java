/*
 * Immutable job timeout policy made of an enabled flag and a millisecond timeout, available only
 * as two presets from its static factories.
 */
package job.timeout;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DefaultJobTimeoutPolicy implements JobTimeoutPolicy
{
    private final boolean enabled;
    private final long timeoutMillis;

    private DefaultJobTimeoutPolicy(final boolean enabled, final long timeoutMillis) {
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
    }

    @NonNull
    public static JobTimeoutPolicy createUnlimited() {
        // Both presets store -1L as the timeout and differ only in the flag: createUnlimited sets
        // it to true, createDisabled to false.
        return new DefaultJobTimeoutPolicy(true, -1L);
    }

    @NonNull
    public static JobTimeoutPolicy createDisabled() {
        return new DefaultJobTimeoutPolicy(false, -1L);
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
