package com.conviva.apptracker.internal.diagnsoticinfo;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Read side of the diagnostic info configuration: an on/off switch plus a rate limit.
 */
@SuppressWarnings("WeakerAccess")
@Instrumented
public interface DiagnosticInfoConfigInterface {
    /**
     * Returns true when diagnostic event tracking is enabled.
     */
    boolean isEnabled();

    /**
     * Gets the per-minute limit of diagnostic info events.
     * @return an integer limit
     */
    int getLimitPerMinute();
}
