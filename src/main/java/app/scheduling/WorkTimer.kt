/*
 * Stops work after a timeout that defaults to 90 minutes. schedule records a runnable per
 * StartStopToken and queues it on the RunnableScheduler, and when it fires it hands the token to
 * the launcher. cancel removes the token's runnable and unschedules it. The map is guarded by
 * lock, but scheduler calls run outside it.
 */
package app.scheduling

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.b1_2
import java.util.concurrent.TimeUnit

internal class WorkTimer @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: b1_2,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90) // 1.5 hour
) {
    private val runnables = mutableMapOf<StartStopToken, Runnable>()
    private val lock = Any()

    private fun stopWork(token: StartStopToken) {
        // 3 is the stop reason handed to the launcher
        launcher.d(token, 3)
    }

    fun cancel(token: StartStopToken) {
        // A token never scheduled, or already cancelled, yields null, so nothing is cancelled.
        synchronized(lock) { runnables.remove(token) }
            ?.let { runnableScheduler.cancel(it) }
    }

    fun schedule(token: StartStopToken) {
        val runnable = Runnable { this.stopWork(token) }
        // The runnable is recorded before it is queued, so a cancel right after schedule can find
        // it.
        synchronized(lock) { runnables[token] = runnable }
        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }
}
