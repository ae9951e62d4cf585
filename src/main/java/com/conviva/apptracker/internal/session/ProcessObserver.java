/*
 * Tracks whether any activity of the app is visible and turns changes into foreground and
 * background notifications. One shared observer is kept in an atomic reference; register adds it
 * to the Application's lifecycle callbacks, and deRegister removes it and clears the reference. A
 * static counter rises on each activity start and falls on each stop. When the count goes from
 * zero to one, or back to zero, and tracking is enabled, an executor task posts a
 * ConvivaLifecycleTracking notification with an isForeground flag.
 */
package com.conviva.apptracker.internal.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.conviva.apptracker.ConvivaAppAnalytics;
import com.conviva.apptracker.internal.Contexts;
import com.conviva.apptracker.internal.emitter.Executor;
import com.conviva.apptracker.internal.tracker.Logger;
import com.conviva.apptracker.internal.utils.NotificationCenter;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@Instrumented
public class ProcessObserver implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ConvivaProcessObserver";
    /**
     * Synchronizing on this reference serializes creation, registration and clearing of the shared
     * observer.
     */
    private static final AtomicReference<ProcessObserver> sInstance = new AtomicReference<>();
    /**
     * Number of activities started but not yet stopped; it is static, so it outlives the instance
     * and is reset only in deRegister.
     */
    private static int mStartedCounter = 0;

    public static ProcessObserver getInstance() {
        synchronized (sInstance) {
            if (sInstance.get() == null) {
                sInstance.set(new ProcessObserver());
            }
            return sInstance.get();
        }
    }

    private ProcessObserver() {
    }

    /**
     * Registers only when no observer exists yet; once one exists, later calls do nothing until
     * deRegister clears it.
     */
    public static void register(@NonNull Context context) {
        try {
            synchronized (sInstance) {
                if (sInstance.get() == null) {
                    Application app = Contexts.getApplication(context);
                    app.unregisterActivityLifecycleCallbacks(getInstance());
                    app.registerActivityLifecycleCallbacks(getInstance());
                }
            }
        }catch (Exception ex){
            Logger.e(TAG, "Exception caught in register :: " + ex.getLocalizedMessage());
        }
    }

    public static void deRegister(@NonNull Context context) {
        synchronized (sInstance) {
            try {
                // Zeroing the count keeps leftover starts from an earlier registration from hiding
                // the next foreground transition.
                mStartedCounter = 0;
                if (sInstance.get() != null) {
                    Application app = Contexts.getApplication(context);
                    app.unregisterActivityLifecycleCallbacks(sInstance.get());

                }
            }catch (Exception ex)
            {
                Logger.e(TAG, "Exception caught in deRegister :: " + ex.getLocalizedMessage());
            }
            finally {
                // Cleared in finally so the reference resets even if unregistering throws, which
                // lets a later register create and attach a new observer.
                sInstance.set(null);
            }
        }
    }

    /**
     * Only start and stop change state; the other lifecycle callbacks are left empty.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Counted even when tracking is off, so the count stays correct if tracking is enabled
        // later. Example: A starts (1, foreground posted), B starts (2, nothing), A stops (1), B
        // stops (0, background posted).
        mStartedCounter++;
        if (ConvivaAppAnalytics.isTrackingEnabled() && mStartedCounter == 1){
            Executor.executeSingleThreadExecutor("onActivityStarted", () -> {
                try {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("isForeground", Boolean.TRUE);
                    NotificationCenter.postNotification("ConvivaLifecycleTracking", dataMap);
                } catch (Exception e) {
                    Logger.e(TAG, "Method onEnterForeground raised an exception: " + e.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        mStartedCounter--;
        if (ConvivaAppAnalytics.isTrackingEnabled() && mStartedCounter == 0) {
            Executor.executeSingleThreadExecutor("onActivityStopped",()->{
                try {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("isForeground", Boolean.FALSE);
                    NotificationCenter.postNotification("ConvivaLifecycleTracking", dataMap);
                } catch (Exception e) {
                    Logger.e(TAG, "Method onEnterBackground raised an exception: " + e.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
