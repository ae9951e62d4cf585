package time

import android.os.SystemClock
import com.sky.core.player.sdk.time.Clock

/**
 * The device's clocks: wall-clock time in epoch milliseconds, and the monotonic time since boot
 * (which keeps counting in deep sleep) for measuring durations.
 */
internal class DefaultClock : Clock {
    override fun getCurrentTime(): Long = System.currentTimeMillis()

    override fun getElapsedTime(): Long = SystemClock.elapsedRealtime()
}
