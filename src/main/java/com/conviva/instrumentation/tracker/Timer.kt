/*
 * Times one span: construction calls start, and end must be called before getDurationInMillis,
 * which uses nanoTime; the Millis fields hold wall-clock times.
 */
package com.conviva.instrumentation.tracker

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Timer {
    var startTimeMillis: Long = 0
    private var startTimeNanos: Long = 0
    private var endTimeNanos: Long = 0
    var endTimeMillis: Long = 0

    init {
        start()
    }

    fun end() {
        endTimeMillis = System.currentTimeMillis()
        endTimeNanos = System.nanoTime()
    }

    fun getDurationInMillis(): Float {
        // For example, 1,234,567 ns gives 1.234567 ms before roundTo(3).
        return ((endTimeNanos - startTimeNanos).toFloat() / 1000000.0f).roundTo(3)
    }

    fun start() {
        startTimeMillis = System.currentTimeMillis()
        startTimeNanos = System.nanoTime()
    }
}
