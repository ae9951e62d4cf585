package com.dortano.core.common.extensions

import com.dortano.core.time.ClockSource
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Similar to Flow.onEach { delay(interval) }.take(duration / interval)
 * but with precise and constant emissions with immediate first and last emissions.
 * If there is enough time left the next emission is postponed by interval minus the part of
 * the interval already consumed, measured with the device clock.
 * If there is not enough time left the next emission happens when the time left has elapsed.
 * During its collection this flow emits
 * decreasing duration left from initial provided [duration] down by step of [interval]
 * starting from [duration] and ending with [Duration.ZERO]
 *
 * @param duration total amount of time this Flow takes to emit its values
 * @param interval minimal duration between each emission
 * @param deviceClock ClockSource used to measure emission timings
 */
internal class CountDownFlow(
    private val duration: Duration,
    private val interval: Duration,
    private val deviceClock: ClockSource
) : AbstractFlow<Duration>() {

    init {
        // A positive duration guarantees at least one emission before the final ZERO.
        require(duration > Duration.ZERO)
        require(interval >= Duration.ZERO)
    }

    override suspend fun collectSafely(collector: FlowCollector<Duration>) {
        // The end time is fixed once, so slow collectors don't stretch the total duration.
        var scheduled = deviceClock.elapsedRealtime() + duration
        var left = duration
        while (left > Duration.ZERO) {
            collector.tick(left)
            left = scheduled - deviceClock.elapsedRealtime()
        }
        // ZERO is always emitted last, even when the loop ends with left negative.
        collector.emit(Duration.ZERO)
    }

    private suspend fun FlowCollector<Duration>.tick(left: Duration) {
        val before = deviceClock.elapsedRealtime()
        this@tick.emit(left)
        val elapsed = deviceClock.elapsedRealtime() - before
        val remaining = left - elapsed
        // If the remaining time is shorter than one interval, or the interval is zero, wait only
        // until the end, clamped at zero.
        val delay = if (remaining < interval || interval == Duration.ZERO) {
            remaining.coerceAtLeast(Duration.ZERO)
        } else {
            // Subtracting the time already spent keeps emissions on the interval grid. For
            // example, with a 1s interval and an emit that took 300ms, the delay is 700ms. If the
            // emit took 2.3s, the delay is still 700ms.
            interval - (elapsed.inWholeNanoseconds % interval.inWholeNanoseconds).toDuration(
                DurationUnit.NANOSECONDS
            )
        }
        delay(delay)
    }
}
