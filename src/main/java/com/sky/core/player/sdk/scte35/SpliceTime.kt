package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A splice time.
 */
@Instrumented
class SpliceTime {
    /**
     * Indicates if the time is specified in the splice_time.
     */
    var timeSpecifiedFlag = false

    /**
     * The PTS time, or null if a time is not specified.
     */
    internal var ptsTime: MpegTime? = null

    /**
     * The PTS time if it was specified.
     *
     * @throws IllegalStateException if [timeSpecifiedFlag] is false.
     */
    fun getPtsTime(): MpegTime? {
        // Checks the flag rather than the stored value, so a stale ptsTime is never returned when
        // the flag is false.
        if (!timeSpecifiedFlag) {
            throw IllegalStateException("Time was not specified.")
        }
        // Can still be null when the flag is true but no time was assigned.
        return ptsTime
    }

    override fun toString(): String {
        return "SpliceTime{" + "timeSpecifiedFlag=" + timeSpecifiedFlag + ", ptsTime=" + (if (ptsTime == null) "not set" else this.ptsTime.toString()) + '}'
    }
}
