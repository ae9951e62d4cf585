package com.sky.core.player.sdk.sessionController

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.uuid.UUIDService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * Timer that provides callbacks on start, timeout, and error
 *
 * @property timeoutMs duration the timer waits before timing out
 */
@Instrumented
internal class BufferingTimer(
    private val timeoutMs: Long,
    di: DI,
) {

    /**
     * Start time and elapsed buffering durations come from this clock.
     */
    private val clock: Clock by di.instance()
    /**
     * The tag selects the shared asynchronous scope bound in the DI container.
     */
    private val ioScope: CoroutineScope by di.instance("ASYNC_COROUTINE_SCOPE")

    // Timer jobs run in the shared scope under their own SupervisorJob
    private val timerScope: CoroutineScope = ioScope + SupervisorJob()
    private val uuidService: UUIDService by di.instance()

    /**
     * Holds only the most recent timer job, because each start replaces the previous one.
     */
    private var timeoutJob: Job? = null
    /**
     * Used only in cancellation messages, so they name the timer that was replaced or stopped.
     */
    private var timerUuid: String? = null

    @Instrumented
    interface Listener {
        /**
         * @param timeoutMs the timeout duration of the timer
         */
        fun onTimeout(timeoutMs: Long, timerId: String)

        /**
         * Called when an error occurs that prevents a timeout from occurring
         *
         * @param reason reason for the error
         * @param bufferingDurationMs The duration that buffering has been active when the error occurred
         */
        fun onBufferingError(reason: Throwable, bufferingDurationMs: Long, timerId: String) {}

        /**
         * @param timeoutMs the timeout duration of the timer
         */
        fun onBufferingStarted(timeoutMs: Long, timerId: String) {}
    }

    /**
     * Cancels the [timeoutJob] if it exists and is active, with [reason]
     */
    private fun cancelTimeoutJob(reason: String) {
        // Cancel any active job
        timeoutJob?.let { job ->
            if (job.isActive) {
                // The reason is passed to the invokeOnCompletion handler, which forwards it to
                // onBufferingError.
                job.cancel(CancellationException(reason))
            }
        }
    }

    /**
     * Starts the buffering timer, cancels any active jobs
     */
    fun start(listener: Listener) {
        // Cancel any active job
        val stopReason = "BufferingTimer with id $timerUuid was superseded by a new buffering event"
        // Cancel before launching, so the superseded job reports its error under its old id and
        // never fires onTimeout.
        cancelTimeoutJob(stopReason)

        // Fire-off new job, if the delay time is exceeded then declare this a timeout
        val newTimerUuid = uuidService.getRandom()
        // Captured before the launch, so the reported duration covers the whole time since start.
        val startTime = clock.getCurrentTime()
        // Called synchronously, before the job exists, so the listener hears of the start before
        // any timeout or error.
        listener.onBufferingStarted(timeoutMs, newTimerUuid)
        timeoutJob = timerScope.launch {
            delay(timeoutMs)
            // Cancellation is checked after the delay, so a job cancelled during the delay cannot
            // report a timeout.
            if (isActive) {
                listener.onTimeout(timeoutMs, newTimerUuid)
            } else {
                listener.onBufferingError(
                    IllegalStateException("BufferingTimer timed out but was already reset"),
                    clock.getCurrentTime() - startTime,
                    newTimerUuid,
                )
            }
        }

        // This catches situations when the buffering timer is cancelled
        timeoutJob?.invokeOnCompletion { throwable ->
            if (throwable != null) {
                // Any cancellation, for example by stop or a new start, is reported once with the
                // elapsed time, such as 1500 when it is cancelled 1.5 s after the start.
                listener.onBufferingError(throwable, clock.getCurrentTime() - startTime, newTimerUuid)
            }
        }

        // Set last, so the superseded message built above still names the previous timer.
        timerUuid = newTimerUuid
    }

    /**
     * Calling stop with no active job does nothing, and no listener callback fires.
     */
    fun stop() {
        // Reset the buffering timer
        val stopReason = "BufferingTimer with id $timerUuid was stopped"
        cancelTimeoutJob(stopReason)
    }
}
