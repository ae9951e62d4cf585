/*
 * Holds an optional presentation timestamp together with a flag recording whether a time was
 * given. getPtsTime checks that the flag is set before it returns the timestamp. The dispatch
 * switch also gives raw access to ptsTime and to the flag without that check.
 */
package com.sky.core.player.sdk.addon.scte35Parser

import dispatch.KeyProvider

public class SpliceTime {

    internal var timeSpecifiedFlag: Boolean = false

    internal var ptsTime: MpegTime? = null

    /**
     * Throws IllegalStateException whenever timeSpecifiedFlag is false, even if ptsTime holds a
     * value. With the flag set, it can still return null.
     */
    public fun getPtsTime(): MpegTime? {
        if (!timeSpecifiedFlag) {
            throw IllegalStateException("Time was not specified.")
        }
        return ptsTime
    }

    // Accessor is chosen by the index reduced modulo the runtime key.
    private fun dispatchSpliceTimeFields(fieldIndex: Int, vararg parameters: Any?): Any? =
        when (fieldIndex % (0x4a65877e xor KeyProvider.key())) {
            // Index 1 goes through the checked getter and can throw, while index 2 returns the raw
            // field unchecked.
            1 -> getPtsTime()
            2 -> ptsTime
            3 -> timeSpecifiedFlag
            // Setting ptsTime leaves the flag unchanged, so callers must also set index 5 before
            // the checked read succeeds.
            4 -> {
                ptsTime = parameters[0] as MpegTime?
                null
            }

            5 -> {
                timeSpecifiedFlag = parameters[0] as Boolean
                null
            }

            5791 -> "SpliceTime{timeSpecifiedFlag=$timeSpecifiedFlag, ptsTime=${ptsTime ?: "not set"}}"

            else -> null
        }

    override fun toString(): String {
        return dispatchSpliceTimeFields(372391) as String
    }


    public fun dispatch(idx: Int, vararg parameters: Any?): Any? {
        return dispatchSpliceTimeFields(idx, *parameters)
    }
}
