/*
 * Implements the tracker logging interface by passing each level's tag and message unchanged to
 * the matching LogInstrumentation call. It sends error to e, debug to d, verbose to v and warning
 * to w, and adds no filtering or formatting of its own.
 */
package com.conviva.apptracker.internal.tracker;

import androidx.annotation.NonNull;

import com.conviva.apptracker.tracker.LoggerDelegate;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

/**
 * Default built-in logger that is used by the trackers to write logs to the device console.
 */
@Instrumented
class DefaultLoggerDelegate implements LoggerDelegate {

    @Override
    public void error(@NonNull String tag, @NonNull String message) {
        LogInstrumentation.e(tag, message);
    }

    @Override
    public void debug(@NonNull String tag, @NonNull String message) {
        LogInstrumentation.d(tag, message);
    }

    @Override
    public void verbose(@NonNull String tag, @NonNull String message) {
        LogInstrumentation.v(tag, message);
    }

    @Override
    public void warning(@NonNull String tag, @NonNull String message) {
        LogInstrumentation.w(tag, message);
    }
}
