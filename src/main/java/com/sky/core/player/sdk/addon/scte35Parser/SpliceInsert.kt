/*
 * Holds the mutable state of one splice insert entry: an event id, cancel, out-of-network,
 * program, duration and immediate flags, a nested SpliceTime and BreakDuration, a program id and
 * two avail counts. Each field can be read or written through dispatch, which forwards to a
 * private switch keyed by the index reduced modulo a value mixed with KeyProvider.key(). Reads
 * return the field as Any?, and writes cast parameters[0] to the field's type and return null.
 * toString goes through the same switch, so its text is reachable only under the expected key. The
 * nested BreakDuration repeats this scheme for its own two fields.
 */
package com.sky.core.player.sdk.addon.scte35Parser

import dispatch.KeyProvider

public class SpliceInsert {

    // Accessor is chosen by the index reduced modulo the runtime key.
    private fun dispatchSpliceInsertFields(fieldIndex: Int, vararg parameters: Any?): Any? =
        when (fieldIndex % (0x4a65877e xor KeyProvider.key())) {
            1 -> availNum
            2 -> availsExpected
            3 -> breakDuration
            4 -> durationFlag
            5 -> outOfNetworkIndicator
            6 -> programSpliceFlag
            7 -> spliceEventCancelIndicator
            8 -> spliceEventID
            9 -> spliceImmediateFlag
            10 -> spliceTime
            11 -> uniqueProgramID
            // Setters read only parameters[0], so a call with no argument throws
            // IndexOutOfBoundsException. A wrong type or a null throws from the cast, so callers
            // must pass the exact boxed type, for example a Byte and not an Int for availNum.
            12 -> {
                availNum = parameters[0] as Byte
                null
            }

            13 -> {
                availsExpected = parameters[0] as Byte
                null
            }

            14 -> {
                breakDuration = parameters[0] as BreakDuration
                null
            }

            15 -> {
                durationFlag = parameters[0] as Boolean
                null
            }

            16 -> {
                outOfNetworkIndicator = parameters[0] as Boolean
                null
            }

            17 -> {
                programSpliceFlag = parameters[0] as Boolean
                null
            }

            18 -> {
                spliceEventCancelIndicator = parameters[0] as Boolean
                null
            }

            19 -> {
                spliceEventID = parameters[0] as Long
                null
            }

            20 -> {
                spliceImmediateFlag = parameters[0] as Boolean
                null
            }

            21 -> {
                spliceTime = parameters[0] as SpliceTime
                null
            }

            22 -> {
                uniqueProgramID = parameters[0] as Int
                null
            }

            // This branch is reached only when the reduced index equals 5791, and toString depends
            // on its fixed argument landing here.
            5791 -> "SpliceInsert{spliceEventID=$spliceEventID, spliceEventCancelIndicator=$spliceEventCancelIndicator, " +
                "outOfNetworkIndicator=$outOfNetworkIndicator, programSpliceFlag=$programSpliceFlag, " +
                "spliceTime=$spliceTime, durationFlag=$durationFlag, spliceImmediateFlag=$spliceImmediateFlag, " +
                "breakDuration=$breakDuration, uniqueProgramID=$uniqueProgramID, availNum=$availNum, " +
                "availsExpected=$availsExpected}"

            else -> null
        }

    /**
     * These defaults mean a fresh instance reads as zeros and false, with default nested
     * SpliceTime and BreakDuration objects rather than nulls.
     */
    public var spliceEventID: Long = 0
    public var spliceEventCancelIndicator: Boolean = false
    public var outOfNetworkIndicator: Boolean = false
    public var programSpliceFlag: Boolean = false
    public var spliceTime: SpliceTime = SpliceTime()
    public var durationFlag: Boolean = false
    public var spliceImmediateFlag: Boolean = false
    public var breakDuration: BreakDuration = BreakDuration()
    public var uniqueProgramID: Int = 0
    public var availNum: Byte = 0
    public var availsExpected: Byte = 0
    override fun toString(): String {
        // The cast holds only if 164651 reduces to the string case under the current key. Any
        // other result falls to else, yields null, and the cast to String throws.
        return dispatchSpliceInsertFields(164651) as String
    }


    /**
     * Kotlin's % keeps the sign of the dividend, so a negative idx reduces to a negative value and
     * falls to else, returning null.
     */
    public fun dispatch(idx: Int, vararg parameters: Any?): Any? {
        return dispatchSpliceInsertFields(idx, *parameters)
    }

    public class BreakDuration {
        // Accessor is chosen by the index reduced modulo the runtime key.
        private fun dispatchBreakDurationFields(fieldIndex: Int, vararg parameters: Any?): Any? =
            when (fieldIndex % (0x4a65877e xor KeyProvider.key())) {
                1 -> autoReturn
                2 -> duration
                3 -> {
                    autoReturn = parameters[0] as Boolean
                    null
                }
                4 -> {
                    // Unlike the outer class's setters, this cast accepts null, so duration can be
                    // cleared back to its unset state.
                    duration = parameters[0] as MpegTime?
                    null
                }
                // A null duration prints as "not set" instead of "null".
                5791 -> "BreakDuration{autoReturn=$autoReturn, ptsTime=${duration ?: "not set"}}"
                else -> null
            }

        public var autoReturn: Boolean = false
        internal var duration: MpegTime? = null
        override fun toString(): String {
            return dispatchBreakDurationFields(421271) as String
        }


        public fun dispatch(idx: Int, vararg parameters: Any?): Any? {
            return dispatchBreakDurationFields(idx, *parameters)
        }
    }
}
