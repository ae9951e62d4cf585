/*
 * Converts b, a 64-bit NTP stamp, to epoch milliseconds and returns that minus c/d expressed in
 * milliseconds.
 */
package playback.clock

import kotlin.math.roundToLong
import y3.b0_2

val b0_2.prftToWallClockMs: Long
    get() {
        // The upper 32 bits are whole seconds and the lower 32 bits a fraction, so a lower half of
        // 0x8000_0000 gives 500 ms.
        val ntpSeconds = (b ushr 32) and 0xFFFFFFFFL
        val ntpFraction =
            ((b and 0xFFFFFFFFL) * 1000.0 / 0x1_0000_0000L).roundToLong() // ms

        val ntpEpochMs = if ((ntpSeconds and 0x8000_0000L) == 0L) {
            // NTP era 1 (from 2036)
            ntpSeconds * 1000L + 2_085_978_496_000L + ntpFraction
        } else {
            // NTP era 0 (1968–2036)
            ntpSeconds * 1000L - 2_208_988_800_000L + ntpFraction
        }

        // For example, c of 180_000 with d of 90_000 gives 2000 ms. The difference is truncated by
        // toLong.
        val ptsMs = c.toDouble() / d * 1000.0
        return (ntpEpochMs - ptsMs).toLong()
    }
