/*
 * Holds the timestamps of a pending launch and turns them into an AppLaunch when the resumed
 * activity's window next draws. recordProcessStart must come first, because trackResumedActivity
 * does nothing without it. The first draw consumes the pending data, so each recorded start is
 * reported at most once.
 */
package events2

import android.app.Activity
import android.os.SystemClock
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AppLaunchTracker(
    private val appLaunchedCallback: (AppLaunch) -> Unit,
) {
    /**
     * Non-null only between recordProcessStart and the draw that reports it. Further
     * recordProcessStart calls are ignored while it is set.
     */
    private var pendingStartData: PreLaunchData? = null

    @Instrumented
    class AppLaunch(
        val startUptimeMillis: Long,
        val endUptimeMillis: Long,
        val startElapsedRealtimeMillis: Long,
        val activityStartingTransition: ActivityStartingTransition,
    )

    @Instrumented
    private class PreLaunchData(
        val startUptimeMillis: Long,
        val startElapsedRealtimeMillis: Long,
    )

    /**
     * Records both uptime, which excludes deep sleep, and elapsed realtime, which includes it.
     */
    fun recordProcessStart() {
        if (pendingStartData == null) {
            pendingStartData =
                PreLaunchData(
                    startUptimeMillis = SystemClock.uptimeMillis(),
                    startElapsedRealtimeMillis = SystemClock.elapsedRealtime(),
                )
        }
    }

    fun trackResumedActivity(
        resumedActivity: Activity,
        activityStartingTransition: ActivityStartingTransition,
    ) {
        if (pendingStartData == null) return

        // Several resumed activities may each register a listener. The first one to draw takes the
        // data, and the rest return early on null.
        resumedActivity.window.decorView.addDrawListenerWhenAttached {
            val current = pendingStartData ?: return@addDrawListenerWhenAttached
            pendingStartData = null

            // The end time is the first draw. For example, a start at 1000 and a draw at 1850 give
            // endUptimeMillis 1850, an 850 ms span.
            val now = SystemClock.uptimeMillis()

            val launch =
                AppLaunch(
                    startUptimeMillis = current.startUptimeMillis,
                    endUptimeMillis = now,
                    startElapsedRealtimeMillis = current.startElapsedRealtimeMillis,
                    activityStartingTransition = activityStartingTransition,
                )

            appLaunchedCallback(launch)
        }
    }
}
