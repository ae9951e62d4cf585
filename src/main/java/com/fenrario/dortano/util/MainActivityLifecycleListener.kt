/*
 * Classifies the app start as Cold, Warm or Hot by counting lifecycle callbacks from BaseActivity
 * instances, and reports seconds since process start and since the last BaseActivity creation. The
 * counters are shared state: each create after the first marks Warm and resets the start and
 * resume counts, and a second start or resume after that marks Hot. Callbacks from other
 * activities leave the counters untouched.
 */
package com.fenrario.dortano.util

import S2.BaseActivity
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.fenrario.dortano.App

object MainActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    private const val TAG = "LifecycleListener"

    val processStartTime = App.processStartTime

    /**
     * Treats the difference from processStartTime as nanoseconds and converts it to seconds, e.g.
     * 2_500_000_000 ns gives 2.5.
     */
    fun elapsedProcessTime(now: Long = System.nanoTime()): Double =
        (now - processStartTime).toDouble() / 1_000_000_000

    var activityStartTime: Long = 0L
        private set

    fun elapsedActivityTime(now: Long = System.nanoTime()): Double =
        if (onCreateCount == 0) 0.0 else (now - activityStartTime).toDouble() / 1_000_000_000

    enum class AppStartType { Cold, Warm, Hot }

    var appStartType = AppStartType.Cold
        private set

    private var onCreateCount: Int = 0
    private var onStartCount: Int = 0
    private var onResumeCount: Int = 0

    private fun reportData() = "appStartType=${appStartType.name}, " +
        "processTime=${elapsedProcessTime()}, " +
        "activityTime=${elapsedActivityTime()}"

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is BaseActivity) {
            activityStartTime = System.nanoTime()
            // The first creation keeps Cold; only a second or later creation switches to Warm.
            if (++onCreateCount > 1) {
                appStartType = AppStartType.Warm
                // a recreated activity counts its starts and resumes afresh
                onStartCount = 0
                onResumeCount = 0
            }
        }
        activity.localClassName
        reportData()
    }

    override fun onActivityDestroyed(activity: Activity) {
        activity.localClassName
        reportData()
    }

    override fun onActivityPaused(activity: Activity) {
        activity.localClassName
        reportData()
    }

    override fun onActivityResumed(activity: Activity) {
        // A second resume since the last create makes the start Hot.
        if (activity is BaseActivity && ++onResumeCount > 1) {
            appStartType = AppStartType.Hot
        }
        activity.localClassName
        reportData()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        activity.localClassName
        reportData()
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is BaseActivity && ++onStartCount > 1) {
            appStartType = AppStartType.Hot
        }
        activity.localClassName
        reportData()
    }

    override fun onActivityStopped(activity: Activity) {
        activity.localClassName
        reportData()
    }

    /**
     * Converts elapsedRealtime milliseconds since boot to seconds, e.g. 90_500 ms gives 90.5.
     */
    fun systemUptime(): Double = SystemClock.elapsedRealtime() / 1.0e3

    /**
     * True when the device booted less than 600 seconds ago, e.g. an uptime of 599.0 gives true.
     */
    fun systemRebooted(): Boolean = systemUptime() < RECENT_REBOOT_WINDOW

    private const val RECENT_REBOOT_WINDOW = 60.0 * 10.0

}
