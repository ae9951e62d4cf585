package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * The splice insert message
 */
@Instrumented
class SpliceInsert {
    /**
     * Held as Long so the full unsigned 32-bit event id fits without going negative.
     */
    var spliceEventID: Long = 0
    var spliceEventCancelIndicator = false
    var outOfNetworkIndicator = false
    var programSpliceFlag = false
    /**
     * Use timeSpecifiedFlag before calling getPtsTime, which throws when that flag is false.
     */
    var spliceTime: SpliceTime = SpliceTime()
    var durationFlag = false
    var spliceImmediateFlag = false
    /**
     * Both nested objects are created up front, so they are never null even when no time or
     * duration was read.
     */
    var breakDuration: BreakDuration = BreakDuration()
    var uniqueProgramID = 0
    var availNum: Byte = 0
    var availsExpected: Byte = 0
    override fun toString(): String {
        return "SpliceInsert{" + "spliceEventID=" + spliceEventID + ", spliceEventCancelIndicator=" + spliceEventCancelIndicator + ", outOfNetworkIndicator=" + outOfNetworkIndicator + ", programSpliceFlag=" + programSpliceFlag + ", spliceTime=" + spliceTime + ", durationFlag=" + durationFlag + ", spliceImmediateFlag=" + spliceImmediateFlag + ", breakDuration=" + breakDuration + ", uniqueProgramID=" + uniqueProgramID + ", availNum=" + availNum + ", availsExpected=" + availsExpected + '}'
    }

    /**
     * Break duration metadata.
     */
    @Instrumented
    class BreakDuration {
        /**
         * <p>If set auto return is true then the PTS time specified here indicates that the end of the ad break should occur at this time.</p>
         *
         *
         * <p>If auto return is false then the PTS time specified here is a pause in the transmission of the current stream.</p>
         */
        var autoReturn = false

        /**
         * The duration of the ad break, if explicitly specified.
         * If this is null or if [autoReturn] is false then this represents
         * the PTS time of where a pause in the transmission should occur.
         */
        var duration: MpegTime? = null

        override fun toString(): String {
            // This string has no closing brace, unlike the other toString methods here.
            return "BreakDuration{" + "autoReturn=" + autoReturn + ", ptsTime=" + (if (duration == null) "not set" else duration)
        }
    }
}
