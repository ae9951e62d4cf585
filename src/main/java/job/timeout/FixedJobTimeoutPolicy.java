/*
 * Immutable job timeout settings, an enabled flag plus a millisecond timeout, implementing
 * JobTimeoutConfig rather than JobTimeoutPolicy. Two presets store -1, while createFixed never
 * stores a negative value.
 */
package job.timeout;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class FixedJobTimeoutPolicy implements JobTimeoutConfig
{
    private final boolean enabled;
    private final long timeoutMillis;

    private FixedJobTimeoutPolicy(final boolean enabled, final long timeoutMillis) {
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
    }

    @NonNull
    public static JobTimeoutConfig createUnlimited() {
        // createUnlimited and createDisabled are the only sources of a negative timeout in this
        // class, and they differ only in the flag.
        return new FixedJobTimeoutPolicy(true, -1L);
    }

    @NonNull
    public static JobTimeoutConfig createDisabled() {
        return new FixedJobTimeoutPolicy(false, -1L);
    }

    @NonNull
    public static JobTimeoutConfig createFixed(final long timeoutMillis) {
        // Negative input is clamped to 0, so -5 becomes 0. The enabled flag is stored as true for
        // fixed timeouts.
        return new FixedJobTimeoutPolicy(true, Math.max(0L, timeoutMillis));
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
