/*
 * Records four startup timestamps, each write-once: a setter stores its value only while the slot
 * still holds 0, so the first call with a non-zero value wins and later calls just log isSet
 * false. Getters return 0 until the matching setter has run. Because each slot is an AtomicLong,
 * two threads setting the same slot at once cannot both succeed.
 */
package com.conviva.apptracker.internal.appstartup;

import com.conviva.apptracker.internal.tracker.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.concurrent.atomic.AtomicLong;

@Instrumented
public class AppStartup {

    private static final String TAG = "AppStartup";

    /**
     * A value of 0 means unset here; it is also the expected value in every compareAndSet below.
     */
    private static final AtomicLong APP_LAUNCH_TIMESTAMP = new AtomicLong();
    private static final AtomicLong CONTENT_APPEARED_TIMESTAMP = new AtomicLong();
    private static final AtomicLong APP_ON_CREATE_TIMESTAMP = new AtomicLong();
    private static final AtomicLong APP_ON_RESUME_TIMESTAMP = new AtomicLong();

    public static long getAppLaunchTimestamp() {
        return APP_LAUNCH_TIMESTAMP.get();
    }

    public static long getAppOnCreateTimestamp() {
        return APP_ON_CREATE_TIMESTAMP.get();
    }

    public static long getAppOnResumeTimestamp() {
        return APP_ON_RESUME_TIMESTAMP.get();
    }

    public static long getContentAppearedTimestamp() {
        return CONTENT_APPEARED_TIMESTAMP.get();
    }

    public static void setAppLaunchTimestamp(long timestamp) {
        // Example: setAppLaunchTimestamp(100) stores 100 and logs true; a later call with 200
        // fails and the slot keeps 100. Passing 0 leaves the slot unset, so a later call can still
        // fill it.
        boolean isSet = APP_LAUNCH_TIMESTAMP.compareAndSet(0, timestamp);
        Logger.d(TAG, "setAppLaunchTimestamp: " + timestamp + ", isSet: " + isSet);
    }

    public static void setAppOnCreateTimestamp(long timestamp) {
        boolean isSet = APP_ON_CREATE_TIMESTAMP.compareAndSet(0, timestamp);
        Logger.d(TAG, "setAppOnCreateTimestamp: " + timestamp + ", isSet: " + isSet);
    }

    public static void setAppOnResumeTimestamp(long timestamp) {
        boolean isSet = APP_ON_RESUME_TIMESTAMP.compareAndSet(0, timestamp);
        Logger.d(TAG, "setAppOnResumeTimestamp: " + timestamp + ", isSet: " + isSet);
    }

    public static void setContentAppearedTimestamp(long timestamp) {
        boolean isSet = CONTENT_APPEARED_TIMESTAMP.compareAndSet(0, timestamp);
        Logger.d(TAG, "setContentAppearedTimestamp: " + timestamp + ", isSet: " + isSet);
    }
}
