/*
 * Singleton that measures app launches. register must be called on the main thread with the
 * Application. It snapshots the process start and importance, arms an idle handler that marks when
 * the main queue first goes idle, and installs AppLaunchLifecycleObserver. Each launch the
 * observer reports is classified by resolveLaunchState, timed by resolveStartTimes, and dispatched
 * as an AppEvent.AppLaunch. Only the first successful register takes effect.
 */
package events2

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Instrumented
object AppStartTracker {
    @Volatile
    private lateinit var appStartData: AppStartData

    @Volatile
    private var initialized = false

    /**
     * Captured when this object is first initialised. Used as the cold-start fallback and for the
     * class-load offset.
     */
    private val classLoadUptimeMillis = SystemClock.uptimeMillis()
    private val classLoadElapsedRealtime = SystemClock.elapsedRealtime()
    /**
     * Stays null until the main queue first goes idle after register.
     */
    private var idleUptimeMillis: Long? = null

    fun onAppLaunchReady() {
    }

    fun register(context: Context) {
        // Read before any checks, so the offset stored below reflects when register was entered.
        val now = SystemClock.uptimeMillis()

        if (Looper.getMainLooper() != Looper.myLooper()) return
        if (initialized || context !is Application) return

        // If process info cannot be read, register returns before setting initialized, so a later
        // call can try again.
        val activityManager = ProcessInfoReader.getRunningAppProcessInfo() ?: return

        initialized = true

        val processStart = android.os.Process.getStartUptimeMillis()

        // For example, a process start of 5000, a class load at 5200 and register at 5300 give
        // offsets of 200 and 300.
        appStartData =
            AppStartData(
                processStartUptimeMillis = processStart,
                firstAppClassLoadElapsedUptimeMillis = classLoadUptimeMillis - processStart,
                contentProviderElapsedUptimeMillis = now - processStart,
                importance = activityManager.importance
            )

        // Returning false removes the handler after its first run, so only the first idle time is
        // kept.
        Looper.myQueue().addIdleHandler {
            idleUptimeMillis = SystemClock.uptimeMillis()
            false
        }

        val observer = AppLaunchLifecycleObserver(::reportLaunch)

        context.registerActivityLifecycleCallbacks(observer)
    }

    /**
     * The duration runs from the resolved start to the first draw, while startTime and elapsed are
     * absolute clock readings.
     */
    private fun reportLaunch(appLaunch: AppLaunchTracker.AppLaunch) {
        val launchState = resolveLaunchState(appLaunch)
        val (startUptime, startElapsed) = resolveStartTimes(launchState, appLaunch)

        val startTime = startUptime.toDuration(DurationUnit.MILLISECONDS)
        val duration = (appLaunch.endUptimeMillis - startUptime).toDuration(DurationUnit.MILLISECONDS)
        val elapsed = startElapsed.toDuration(DurationUnit.MILLISECONDS)

        AppEventBus.dispatch(AppEvent.AppLaunch(launchState, elapsed, startTime, duration))
    }

    private fun resolveStartTimes(
        launchState: PreLaunchState,
        appLaunch: AppLaunchTracker.AppLaunch,
    ): Pair<Long, Long> =
        if (launchState.appStartType == AppStartType.Cold) {
            // 60 * 1000 ms is one minute. If register ran within a minute of process start, the
            // process start readings are used; otherwise the class-load readings taken by this
            // object are used.
            val shouldUseProcessStart = appStartData.contentProviderElapsedUptimeMillis < 60 * 1000

            if (shouldUseProcessStart) {
                android.os.Process.getStartUptimeMillis() to android.os.Process.getStartElapsedRealtime()
            } else {
                classLoadUptimeMillis to classLoadElapsedRealtime
            }
        } else {
            // Non-cold launches use the times captured by recordProcessStart. Which PreLaunchState
            // values count as Cold is decided by appStartType.
            appLaunch.startUptimeMillis to appLaunch.startElapsedRealtimeMillis
        }

    private fun resolveLaunchState(appLaunch: AppLaunchTracker.AppLaunch): PreLaunchState {

        // True only when an idle time exists and the launch started after it. For example, idle at
        // 2000 and a start at 2500 gives true.
        val wasAlreadyIdle = idleUptimeMillis?.let { idle -> appLaunch.startUptimeMillis > idle } == true

        return if (wasAlreadyIdle) {
            // The main thread had already gone idle before this launch started.
            when (appLaunch.activityStartingTransition) {
                ActivityStartingTransition.CreatedNoState -> PreLaunchState.NoActivityNoSavedState
                ActivityStartingTransition.CreatedWithState -> PreLaunchState.NoActivityButSavedState
                ActivityStartingTransition.Started -> PreLaunchState.ActivityWasStopped
            }
        } else {
            // Uses the importance read at register. If it is not IMPORTANCE_FOREGROUND, the launch
            // counts as ProcessWasLaunchingInBackground.
            val processWasEmpty =
                appStartData.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND

            if (processWasEmpty) {
                when (appLaunch.activityStartingTransition) {
                    ActivityStartingTransition.CreatedWithState -> PreLaunchState.NoProcessWithSavedState
                    else -> PreLaunchState.NoProcess
                }
            } else {
                PreLaunchState.ProcessWasLaunchingInBackground
            }
        }
    }
}
