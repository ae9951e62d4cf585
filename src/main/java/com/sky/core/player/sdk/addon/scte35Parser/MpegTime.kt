package com.sky.core.player.sdk.addon.scte35Parser

/**
 * Represents MPEG time expressed relative to a 90 kHz clock.
 */
class MpegTime(internal var time: Long) {

    /**
     * Integer division truncates toward zero, so 135000 ticks gives 1, not 1.5.
     */
    fun seconds(): Long {
        return time / CLOCK_FREQUENCY
    }

    override fun toString(): String {
        return "MpegTime{time=$time}"
    }

    companion object {
        /** The 90kHz clock used for MPEG time fields. */
        const val CLOCK_FREQUENCY = 90000
    }
}
