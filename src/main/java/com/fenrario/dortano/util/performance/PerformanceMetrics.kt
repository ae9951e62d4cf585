/*
 * Routes the start, finish and elapsed metric calls through one integer-keyed dispatch. The
 * dispatch picks a branch from the id's remainder against a key-derived divisor and forwards the
 * call to App.performanceMetricsInstance.
 */
@file:Suppress("UNCHECKED_CAST")

package com.fenrario.dortano.util.performance

import com.fenrario.dortano.App
import dispatch.KeyProvider

fun perfMetricStart(metric: PerformanceMetric) {
    dispatch(342165, metric)

}

fun perfMetricFinish(metric: PerformanceMetric, attributes: Map<String, Any>? = null) {
    dispatch(329943, metric, attributes)
}

/**
 * Reports [metric] through [PerformanceMetrics.reportMetric] without a given duration.
 */
fun perfMetricElapsed(metric: PerformanceMetric, attributes: Map<String, Any>? = null) {
    dispatch(409371, metric, attributes)
}

/**
 * Unchecked casts throw ClassCastException when a param has the wrong type. Every branch returns
 * null.
 */
fun dispatch(i: Int, vararg param: Any?): Any? {
    val input= param
    val key= KeyProvider.key()
    // Branches 1 and 3 destructure two params, so a call that reaches them must pass both. Branch
    // 5 reads only the first.
    return when(i % (key xor 0x4a65877e)){
        1 -> {
            val (metric, attributes) = input

            // The duration argument is always null here.
            App.performanceMetricsInstance.reportMetric(metric as PerformanceMetric, null, attributes as Map<String, Any>?)
            null
        }
        3 -> {

            val (metric,attributes) = input
            App.performanceMetricsInstance.perfMetricFinish(metric as PerformanceMetric, attributes as Map<String, Any>?)
            null

        }
        5 -> {
            val (metric) = input
            App.performanceMetricsInstance.perfMetricStart(metric as PerformanceMetric)
            null

        }
        else -> {null}
    }
}
