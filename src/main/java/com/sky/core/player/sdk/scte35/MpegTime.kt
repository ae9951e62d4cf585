/*
 * Wraps a tick count on the 90 kHz MPEG clock and converts it to whole seconds.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class MpegTime(var time: Long) {
    fun seconds(): Long {
        // Integer division truncates, so 135000 ticks gives 1 second.
        return time / CLOCK_FREQUENCY
    }

    override fun toString(): String {
        return "MpegTime{" +
                "time=" + time +
                '}'
    }

    companion object {
        private const val CLOCK_FREQUENCY = 90000 // Hz
    }
}
