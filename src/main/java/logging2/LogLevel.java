/*
 * Names six log levels and converts both ways between them and the Android Log priority constants;
 * toString passes the mapped priority to LogLevelFormatter.
 */
package logging2;

import android.util.Log;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import logformat.LogLevelFormatter;

@Instrumented
public enum LogLevel {
    NONE, ERROR, WARN, INFO, DEBUG, TRACE;

    /**
     * Log.ASSERT maps to NONE, and any number outside the six known constants, such as 0, falls
     * back to INFO.
     */
    @NonNull
    public static LogLevel fromPriority(int priority) {
        switch (priority) {
            case Log.VERBOSE: return TRACE;
            case Log.DEBUG: return DEBUG;
            case Log.INFO: return INFO;
            case Log.WARN: return WARN;
            case Log.ERROR: return ERROR;
            case Log.ASSERT: return NONE;
            default: return INFO;
        }
    }

    public final int priority() {
        switch (this) {
            case NONE: return Log.ASSERT;
            case ERROR: return Log.ERROR;
            case WARN: return Log.WARN;
            case DEBUG: return Log.DEBUG;
            case TRACE: return Log.VERBOSE;
            // Only INFO reaches this default, and each level round-trips through fromPriority
            // unchanged.
            default: return Log.INFO;
        }
    }

    @NonNull
    @Override
    public final String toString() {
        return LogLevelFormatter.format(this.priority(), true);
    }
}
