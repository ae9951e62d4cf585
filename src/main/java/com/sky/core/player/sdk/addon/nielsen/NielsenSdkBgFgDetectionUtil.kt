package com.sky.core.player.sdk.addon.nielsen

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.nielsen.app.sdk.AppLaunchMeasurementManager

/**
 * Detects when the app moves between the foreground and the background, and
 * updates the Nielsen SDK with that information.
 */
public class NielsenSdkBgFgDetectionUtil(
    public val app: Application,
) {
    /**
     * Registers activity lifecycle callbacks that report foreground and background changes to the Nielsen SDK
     */
    public fun handleSdkLifecycleEvents() {
        // register listener to run application code when the app is in the background / foreground
        app.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                // number of started activities
                var counter = 0
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                // The counter counts started activities, so switching from one activity to another
                // (the next starts before the old one stops) keeps it above zero and sends no
                // background/foreground pair. Only the first start, 0 to 1, reports foreground.
                override fun onActivityStarted(activity: Activity) {
                    // check if the app is in the foreground
                    if (counter++ == 0) {
                        // app is back in foreground - resume Nielsen's SDK
                        AppLaunchMeasurementManager.appInForeground(app.applicationContext)
                    }
                }
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                // Only the last stop, 1 to 0, reports background. The callbacks are never
                // unregistered, so each call to handleSdkLifecycleEvents adds another independent
                // counter.
                override fun onActivityStopped(activity: Activity) {
                    // check if the app is in the background
                    if (counter > 0 && --counter == 0) {
                        // app is in background - pause Nielsen's SDK
                        AppLaunchMeasurementManager.appInBackground(app.applicationContext)
                    }
                }
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            },
        )
    }
}
