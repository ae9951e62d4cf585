package com.amazon.a.a.o;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

/**
 * This is simple wrapper class for Android logging
 */
@Instrumented
public class KiwiLogger {

    /**
     * All output shares this one tag, so filtering logcat by it shows every instance; the prefix
     * tells the sources apart.
     */
    private static final String TAG = "Kiwi";

    /**
     * Indicates if debug messages should be logged or not.  Defaults to true,
     * set to false to stop debug messages from being logged.
     */
    public static boolean debugEnabled = true;

    /**
     * Indicates if error messages should be logged or not.  Defaults to true,
     * set to false to stop error messages from being logged.
     */
    public static boolean errorEnabled = true;

    /**
     * Indicates if warn messages should be logged or not.  Defaults to true,
     * set to false to stop warn messages from being logged.
     */
    public static boolean warnEnabled = true;

    /**
     * Indicates if test mode is currently enabled or not. If we are running on test mode, it means
     * we need to log test errors for our client to detect that something went wrong.
     */
    private static boolean testMode;

    /**
     * Prefix for every message, logged as "prefix: message"
     */
    private String prefix;

    /**
     * A null prefix is accepted and printed as "null: message".
     */
    public KiwiLogger(String prefix) {
        this.prefix = prefix;
    }

    /**
     * For example, prefix "Purchase" and message "done" give "Purchase: done".
     */
    private String prefixed(String message) {
        return prefix + ": " + message;
    }

    public void debug(String message) {
        if (debugEnabled) {
            LogInstrumentation.d(TAG, prefixed(message));
        }
    }

    public void error(String message) {
        if (errorEnabled) {
            LogInstrumentation.e(TAG, prefixed(message));
        }
    }

    /**
     * Gated on the static testMode flag instead of errorEnabled, so turning off error logging does
     * not hide these messages. The "TEST-" marker lets them be picked out.
     */
    public void testError(String message) {
        if (testMode) {
            LogInstrumentation.e(TAG, "TEST-" + prefixed(message));
        }
    }

    public void warn(String message) {
        if (warnEnabled) {
            LogInstrumentation.w(TAG, prefixed(message));
        }
    }

    /**
     * The overloads that take a Throwable honour the same enable flags as their plain forms.
     */
    public void debug(String message, Throwable t) {
        if (debugEnabled) {
            LogInstrumentation.d(TAG, prefixed(message), t);
        }
    }

    public void error(String message, Throwable t) {
        if (errorEnabled) {
            LogInstrumentation.e(TAG, prefixed(message), t);
        }
    }

    /**
     * Method that will activate test mode on kiwi. This should only be active on debug mode and testing
     * environments.
     */
    public static void enableTestMode() {
        // There is no way to turn test mode off again; once enabled, it stays on for the life of
        // the process.
        testMode = true;
    }

    /**
     * Check if we are running on test mode. This should only be true on tests.
     */
    public static boolean isTestMode() {
        return testMode;
    }

}
