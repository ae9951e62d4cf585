package com.sky.core.player.sdk.time

import android.os.SystemClock

/**
 * [Clock] impl that uses the real Android clock
 */
internal class RealClock : Clock {
    override fun currentTimeMillis() = System.currentTimeMillis()
    /**
     * Unlike currentTimeMillis, elapsedRealtime keeps counting through deep sleep and ignores
     * wall-clock changes, so it suits measuring intervals.
     */
    override fun elapsedRealtime() = SystemClock.elapsedRealtime()
}
