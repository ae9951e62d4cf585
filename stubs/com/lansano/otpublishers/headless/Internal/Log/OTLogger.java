// Stands in for the logger of the consent SDK (library class under an obfuscated package name, not
// served by any registry). Only the members the project calls; every one writes to android.util.Log.
package com.lansano.otpublishers.headless.Internal.Log;

import android.util.Log;

public final class OTLogger {

    private static final String DEFAULT_TAG = "OTLogger";

    private OTLogger() {
    }

    /** Writes the message at the given android.util.Log priority. */
    public static void log(String tag, int priority, String message) {
        Log.println(priority, tag != null ? tag : DEFAULT_TAG, message != null ? message : "null");
    }

    /** Same as {@link #log(String, int, String)}. */
    public static void a(String tag, int priority, String message) {
        log(tag, priority, message);
    }

    /** Error without a tag of its own. */
    public static void c(String message) {
        log(DEFAULT_TAG, Log.ERROR, message);
    }

    public static void d(String tag, String message) {
        log(tag, Log.DEBUG, message);
    }

    public static void debug(String tag, String message) {
        log(tag, Log.DEBUG, message);
    }

    /** Failure reports: callers pass the caught exception's message. */
    public static void h(String tag, String message) {
        log(tag, Log.ERROR, message);
    }

    public static void i(String tag, String message) {
        log(tag, Log.INFO, message);
    }

    public static void error(String tag, String message) {
        log(tag, Log.ERROR, message);
    }

    public static void logError(String tag, String message) {
        log(tag, Log.ERROR, message);
    }
}
