@file:JvmName("MetricsManagerKt")

package com.fenrario.dortano.analytics

import com.fenrario.dortano.util.Logger
import com.fenrario.dortano.util.performance.PerformanceMetric

/** Timestamps for single events worth capturing as performance metrics. */
fun logMetric(
    metric: PerformanceMetric,
    extraAttributes: Map<String, Any>? = null,
) = MetricsManager.recordMetric(metric.name, duration = null, extraAttributes)

/** Trigger, use for mark beginning of an event to be captured; it is ended by [stopMetric] with the same sessionId. **/
fun startMetric(
    metric: PerformanceMetric,
    sessionId: String,
) {
    // Plain concatenation, so "A"+"12" and "A1"+"2" share a key.
    val key = metric.name + sessionId
    val map = MetricsManager.startTimes

    // A second start before its stop is rejected, keeping the first start time.
    if (map[key] != null) {
        Logger.error("MetricsManager", "Overlapping startMetric for '${metric.name}'")
        return
    }

    map[key] = System.nanoTime()
}

/** Stop a metric and capture extra attributes, includes extraAttributes. **/
fun stopMetric(
    metric: PerformanceMetric,
    extraAttributes: Map<String, Any>? = null,
    sessionId: String,
) {
    val metricName = metric.name
    val key = metricName + sessionId
    val map = MetricsManager.startTimes
    // Null when no start was recorded, meaning a stop without a start or a repeated stop.
    val durationNs = map[key]?.let { System.nanoTime() - it }

    if (durationNs != null) {
        MetricsManager.recordMetric(metricName, durationNs, extraAttributes)
        // Cleared only after recording, letting the same key be started again.
        map.remove(key)
    } else {
        Logger.error("MetricsManager", "Missing startMetric for '$metricName'")
    }
}

/** startTimedMetric captures ID used in stopMetric for timed events, just compounds `startMetric` into a function returning its ID. **/
fun startTimedMetric(metric: PerformanceMetric): String {
    // The current System.nanoTime() value serves as session id
    val sessionId = System.nanoTime().toString()
    startMetric(metric = metric, sessionId = sessionId)
    return sessionId
}

/** Helper function: consolidates start, stop into simple start/stop around [block]. **/
fun measure(
    metric: PerformanceMetric,
    block: () -> Any?,
) {
    // If block throws, stopMetric is skipped and the start time stays in the map.
    val sessionId = startTimedMetric(metric)
    block()
    stopMetric(metric = metric, sessionId = sessionId)
}
