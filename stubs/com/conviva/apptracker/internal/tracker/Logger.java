// Stand-in for the Conviva app tracker SDK's internal Logger (com.conviva.sdk:conviva-android-tracker
// is not served). Debug/verbose/warning/error lines go to android.util.Log; diagnostic info, which the SDK
// would also report to its backend, is logged locally only.
package com.conviva.apptracker.internal.tracker;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void trackDiagnosticInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void trackDiagnosticInfo(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }
}
