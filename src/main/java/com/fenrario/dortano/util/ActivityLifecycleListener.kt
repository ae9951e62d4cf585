/*
 * Derives launch states from activity lifecycle callbacks: appState from how many activities are
 * started, appStartupState from creations and starts seen while none is started, and
 * mainActivityStartupState from creation, start and resume counts of MainActivityHost activities.
 * Readers and several callbacks are synchronized on this object.
 */
package com.fenrario.dortano.util

import host.MainActivityHost

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.fenrario.dortano.App

object ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    enum class AppState(val value: String) {
        FOREGROUND("Foreground"),
        BACKGROUND("Background")
    }

    /**
     * NOT_STARTED is only the initial main-activity value; the callbacks assign only COLD, WARM
     * and HOT.
     */
    enum class StartupState(val value: String) {
        NOT_STARTED("NotStarted"),
        COLD("Cold"),
        WARM("Warm"),
        HOT("Hot")
    }

    private const val NANO_TO_SEC = 1_000_000_000.0

    private const val TAG = "LifecycleListener"

    @get:Synchronized
    var appState: AppState = AppState.BACKGROUND
        private set(value) {
            field = value
        }

    @get:Synchronized
    val isAppInBackground: Boolean
        get() = appState == AppState.BACKGROUND

    /**
     * Started minus stopped activities; appState becomes FOREGROUND when this reaches 1 and
     * BACKGROUND when it drops to 0.
     */
    private var activityCount: Int = 0
    private var activityStartTime: Long = 0
    private var mainActivityStartupState: StartupState = StartupState.NOT_STARTED
    @get:Synchronized
    var appStartupState: StartupState = StartupState.COLD
        private set
    /**
     * Never reset, so after the first creation, any creation while no activity is started makes
     * the app WARM.
     */
    private var onCreateCount: Int = 0
    private var onStartCount: Int = 0
    private var onMainActivityCreateCount: Int = 0
    private var onMainActivityStartCount: Int = 0
    private var onMainActivityResumeCount: Int = 0

    /**
     * Seconds since the last MainActivityHost creation, for example 2_500_000_000 ns later gives
     * 2.5, and 0.0 before any creation.
     */
    @Synchronized
    fun elapsedActivityTime(now: Long = System.nanoTime()): Double {
        return when (mainActivityStartupState) {
            StartupState.NOT_STARTED -> 0.0
            else -> (now - activityStartTime) / NANO_TO_SEC
        }
    }

    @Synchronized
    fun elapsedProcessTime(now: Long = System.nanoTime()): Double {
        return (now - App.startTime) / NANO_TO_SEC
    }

    /**
     * With backwardCompatibleValue set, NOT_STARTED is reported as COLD.
     */
    @Synchronized
    fun getMainActivityStartupState(backwardCompatibleValue: Boolean = false): StartupState {
        if (backwardCompatibleValue && mainActivityStartupState == StartupState.NOT_STARTED) {
            return StartupState.COLD
        }
        return mainActivityStartupState
    }

    @Synchronized
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Example: after a launch and a move to the background (activityCount 0), another creation
        // gives WARM, and resetting onStartCount stops the next first start from turning it into
        // HOT.
        if (++onCreateCount > 1 && activityCount == 0) {
            appStartupState = StartupState.WARM
            onStartCount = 0
        }

        if (activity is MainActivityHost) {
            activityStartTime = System.nanoTime()
            // A creation without saved state gives COLD. A creation from saved state, or a second
            // one before a MainActivityHost is destroyed, becomes WARM below and resets the start
            // and resume counts.
            if (mainActivityStartupState == StartupState.NOT_STARTED || savedInstanceState == null) {
                mainActivityStartupState = StartupState.COLD
            }

            if (++onMainActivityCreateCount > 1 || savedInstanceState != null) {
                mainActivityStartupState = StartupState.WARM
                onMainActivityStartCount = 0
                onMainActivityResumeCount = 0
            }
        }
        val id = activity.localClassName
        reportData()
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is MainActivityHost) {
            // This reset lets the next creation without saved state count as COLD again.
            onMainActivityCreateCount = 0
            onMainActivityStartCount = 0
            onMainActivityResumeCount = 0
        }
        val id = activity.localClassName
        reportData()
    }

    override fun onActivityPaused(activity: Activity) {
        val id = activity.localClassName
        reportData()
    }

    @Synchronized
    override fun onActivityResumed(activity: Activity) {
        // The first resume after a creation keeps the state; each later one, such as after a
        // pause, marks HOT.
        if (activity is MainActivityHost && ++onMainActivityResumeCount > 1) {
            mainActivityStartupState = StartupState.HOT
        }
        val id = activity.localClassName
        reportData()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        val id = activity.localClassName
        reportData()
    }

    @Synchronized
    override fun onActivityStarted(activity: Activity) {
        // activityCount is read before its increment below, so HOT means a repeated start while
        // nothing was started.
        if (++onStartCount > 1 && activityCount == 0) {
            appStartupState = StartupState.HOT
        }

        if (++activityCount == 1) {
            appState = AppState.FOREGROUND
        }

        if (activity is MainActivityHost && ++onMainActivityStartCount > 1) {
            mainActivityStartupState = StartupState.HOT
        }
        val id = activity.localClassName
        reportData()
    }

    @Synchronized
    override fun onActivityStopped(activity: Activity) {
        if (--activityCount == 0) {
            appState = AppState.BACKGROUND
        }
        val id = activity.localClassName
        reportData()
    }

    /**
     * Called when the app ui is hidden.
     */
    @Synchronized
    fun onTrimMemoryUiHidden() {
        // activityCount is left as is, so only a start that takes it to 1 sets FOREGROUND again.
        appState = AppState.BACKGROUND
        reportData()
    }

    private fun reportData(): String =
        "appState=${appState.name}, appStartupState=${appStartupState.name}, mainActivityStartupState=${mainActivityStartupState.name}, processTime=${elapsedProcessTime()}, activityTime=${elapsedActivityTime()}"
}
