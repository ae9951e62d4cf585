package com.fenrario.dortano.analytics

import com.fenrario.dortano.util.ActivityLifecycleListener
import com.fenrario.dortano.util.Logger
import com.fenrario.dortano.util.performance.logPerfMarkerAlways
import com.fenrario.dortano.util.performance.logStartupEvent
import java.util.concurrent.ConcurrentHashMap

// Centralized startup metrics manager, reports to NewRelic.

internal object MetricsManager {
    /**
     * Keyed by metric name plus session id, so concurrent sessions of one metric don't collide;
     * entries are removed only by stopMetric.
     */
    val startTimes = ConcurrentHashMap<String, Long>()

    /** Records a metric for a timed event (startMetric/stopMetric) or a single event. **/
    fun recordMetric(
        name: String,
        duration: Long? = null,
        extraAttributes: Map<String, Any?>? = null,
    ) {
        // Read once so both elapsed times are measured from the same instant.
        val nanoTime = System.nanoTime()

        logStartupEvent(name)

        // ensure collection even if nr disabled, only use for critical timestamps.
        if (name == "SplashScreenDismissed") logPerfMarkerAlways(name)
        // Startup event and splash marker are logged before the sampling check; everything after
        // it is sent only for sampled sessions.
        if (!NewRelicManager.isSampled()) return

        // Any failure while building or sending is logged and swallowed so metrics never break the
        // caller.
        try {
            // elapsed time since the process started.
            val appLaunchToFocusedMs = ActivityLifecycleListener.elapsedProcessTime(nanoTime)
            // elapsed time within the activity lifecycle.
            val activityLifeCycleMs = ActivityLifecycleListener.elapsedActivityTime(nanoTime)
            // event duration as seconds for NR.
            val durationSeconds = duration?.div(1_000_000_000.0) ?: activityLifeCycleMs
            val currentThreadName = Thread.currentThread().name

            val attributes =
                linkedMapOf<String, Any?>(
                    "metricName" to name,
                    "metricDuration" to durationSeconds,
                    "metricTime" to appLaunchToFocusedMs,
                    "metricLifecycleTime" to activityLifeCycleMs,
                    "threadName" to currentThreadName,
                )

            // Extra attributes are added last, so a matching key overwrites a built-in one.
            extraAttributes?.let { attributes.putAll(it) }

            NewRelicManager.recordCustomEvent("StartupMetrics", attributes)
        } catch (e: Exception) {
            Logger.error(
                "MetricsManager",
                "PerformanceMetrics recordMetric exception",
                e,
            )
        }
    }
}
