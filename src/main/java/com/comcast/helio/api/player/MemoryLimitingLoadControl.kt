package com.comcast.helio.api.player

import androidx.media3.exoplayer.LoadControl
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.PlayerErrorEvent
import com.comcast.helio.subscription.PlayerException
import com.comcast.helio.subscription.WarningEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import app.player3.LogLevel
import logging.LogTag
import logging.log
import logging.tagOf
import upstream.DefaultAllocator
import util.MediaTimeUtil

/**
 * A LoadControl that monitors the memory use of the app.
 *
 *
 * It will limit the buffer size to prevent OutOfMemoryError exceptions and it will
 * panic and publish a [MemoryLimitReachedException] if there's no memory available to
 * continue the playback.
 *
 * @property loadControl a regular LoadControl
 * @property runtime a wrapper for the runtime object
 * @property clock a wrapper for the system clock
 * @property eventSubscriptionManager an optional event subscription manager
 */
@Instrumented
class MemoryLimitingLoadControl(
    private val loadControl: LoadControl,
    private val eventSubscriptionManager: EventSubscriptionManager?,
    private val runtime: MemoryRuntime = MemoryRuntime(),
    private val clock: Clock = Clock()
) : LoadControl by loadControl {

    /**
     * A wrapper for the Runtime object
     */
    @Instrumented
    class MemoryRuntime {
        fun freeMemory(): Long = Runtime.getRuntime().freeMemory()
        fun totalMemory(): Long = Runtime.getRuntime().totalMemory()
        fun maxMemory(): Long = Runtime.getRuntime().maxMemory()
    }

    /**
     * A wrapper for the System clock
     */
    @Instrumented
    class Clock {
        fun now(): Long = System.currentTimeMillis()
    }

    /**
     * The cast throws ClassCastException during construction if the wrapped control's allocator is
     * not a DefaultAllocator.
     */
    private val allocator = getAllocator() as DefaultAllocator

    private var limiterState = STATE_NORMAL
    private val samples = CheckPointList(SAMPLES_TO_KEEP)
    private var lastSampleTimeMs: Long = 0L
    private var limiting = false

    private val logPrefix: LogTag by lazy { tagOf(this) }

    private var bufferLimitUs = -1L

    // The buffered duration (ms) of the last load decision; Media3 1.8 passes it only in Parameters.
    private var bufferedDurationMs = 0L

    private var limiterStartTimeMs: Long = -1L

    private var panicAttempts: Long = -1L

    /**
     * Thresholds are fixed from maxMemory at construction. For example a 256MB max heap gives
     * about 12.8MB to enter LIMITER_MODE and 32MB to restore.
     */
    private val lowMemoryThreshold: Long = (runtime.maxMemory() * LOW_WATER).toLong()
    private val highMemoryThreshold: Long = (runtime.maxMemory() * RESTORE_WATER).toLong()

    private fun sampleMemory() {
        val now = clock.now()

        /* samples every SAMPLE_FREQUENCY_MS ms */
        if (now - lastSampleTimeMs >= SAMPLE_FREQUENCY_MS) {
            val max = runtime.maxMemory()
            val total = runtime.totalMemory()
            val free = runtime.freeMemory()
            // Headroom is max - total + free: memory the heap can still grow into plus what is
            // free now. For example max 256MB, total 200MB, free 10MB gives 66MB available.
            val entry = samples.obtain(now, max - total + free)
            samples.add(entry)
            lastSampleTimeMs = now
        }
    }

    override fun shouldContinueLoading(parameters: LoadControl.Parameters): Boolean {
        sampleMemory()
        bufferedDurationMs = MediaTimeUtil.usToMs(parameters.bufferedDurationUs)

        val checkPoint = samples.last()
        val continueLoading: () -> Boolean = { loadControl.shouldContinueLoading(parameters) }

        /* Not enough data to use yet */
        if (samples.size < MAX_DATA_REQUIRED_FOR_SHOULDCONTINUELOADING) {
            return continueLoading()
        }

        /* Once in PANIC_MODE, can't get out */
        if (limiterState == STATE_PANIC) {
            return false
        }

        /* Enter PANIC_MODE if 512KB or less remain on average */
        if (samples.averageAvailable() <= AVAILABLE_MEMORY_THRESHOLD_PANIC_MODE && !limiting) {
            return enterPanicMode(checkPoint)
        }

        return if (limiterState == STATE_LIMITER) {
            handleLimiterMode(checkPoint, parameters.bufferedDurationUs, continueLoading)
        } else {
            enterLimiterMode(checkPoint, continueLoading)
        }
    }

    private fun handleLimiterMode(checkPoint: CheckPoint, bufferedDurationUs: Long, continueLoading: () -> Boolean): Boolean {
        /* handle pause/play when LIMITER_MODE limit is reached */
        if (bufferLimitUs <= 0L) bufferLimitUs = (bufferedDurationMs * 1.25).toLong()
        if (bufferLimitUs > 0L && MediaTimeUtil.usToMs(bufferedDurationUs) >= bufferLimitUs) {
            return false
        }

        /* first pass in LIMITER_MODE: trim the allocator and report the low memory state */
        if (limiting) {
            allocator.trim()
            limiting = false
            limiterStartTimeMs = clock.now()

            eventSubscriptionManager?.publish(
                WarningEvent(
                    null,
                    LowMemoryException(
                        checkPoint.available,
                        bufferLimitUs
                    )
                )
            )
            return false
        }

        // Between the low and restore thresholds, loading continues but the state stays LIMITER,
        // so the buffer cap still applies.
        if (samples.averageAvailable() <= highMemoryThreshold) {
            return continueLoading()
        }

        val result = continueLoading()
        // Recovering above the restore threshold clears the panic retry count, so later panics get
        // the full set of attempts.
        panicAttempts = 0

        val currentTime = clock.now()
        // The state is left only after more than ANR_WIN_THRESHOLD ms (five minutes) since the
        // first limiter pass, even if memory recovered earlier.
        if (limiterStartTimeMs != -1L && currentTime - limiterStartTimeMs > ANR_WIN_THRESHOLD) {
            logPrefix.log(LogLevel.WARN) { "Exiting LIMITER_MODE. Buffer was restored to $bufferedDurationMs." }
            limiterState = STATE_NORMAL
            bufferLimitUs = -1
            limiterStartTimeMs = -1L

            eventSubscriptionManager?.publish(
                WarningEvent(
                    null,
                    MemoryLimiterRestoreException(
                        checkPoint.available,
                        bufferedDurationMs
                    )
                )
            )
        }

        return result
    }

    private fun enterLimiterMode(checkPoint: CheckPoint, continueLoading: () -> Boolean): Boolean {
        val memoryAvailable = checkPoint.available
        val memoryAverage = samples.averageAvailable()

        /* Low on memory, use LIMITER_MODE */
        return if (memoryAverage <= lowMemoryThreshold) {
            limiterState = STATE_LIMITER
            limiting = true

            /* calculate a buffer limit, the maximum amount that we will allow */
            bufferLimitUs = (bufferedDurationMs * 1.25).toLong()

            logPrefix.log(LogLevel.WARN) { "Entered LIMITER_MODE. Low memory avg $memoryAverage avail $memoryAvailable." +
                    "Buffer limited to $bufferLimitUs." }

            /* stop loading */
            false
        } else {
            continueLoading()
        }
    }

    private fun enterPanicMode(checkPoint: CheckPoint): Boolean {
        /* Trim memory and retry a few times before giving up */
        panicAttempts++
        allocator.trim()
        // System.gc() is only a request; the next samples show whether memory was actually
        // returned.
        System.gc()
        return if (panicAttempts < MAX_PANIC_RECOVERY_ATTEMPTS) {
            logPrefix.log(LogLevel.WARN) { "In PANIC_MODE. Memory available $checkPoint: $panicAttempts attempts" }
            // Returning false pauses loading while the next samples are taken after the trim.
            false
        } else {
            logPrefix.log(LogLevel.ERROR) { "Throw PANIC_MODE. Not enough memory available $checkPoint" }
            limiterState = STATE_PANIC

            eventSubscriptionManager?.publish(
                PlayerErrorEvent(
                    null,
                    PlayerException(
                        MemoryLimitReachedException(
                            checkPoint.available
                        )
                    )
                )
            )
            false
        }
    }

    companion object {
        /**
         * Minimum amount of data required before checking for shouldContinueLoading.
         */
        private const val MAX_DATA_REQUIRED_FOR_SHOULDCONTINUELOADING = 10

        /**
         * Maximum attempts to recover from a PANIC_MODE before publishing the error
         */
        private const val MAX_PANIC_RECOVERY_ATTEMPTS = 3

        /**
         * Frequency of memory checks
         */
        private const val SAMPLE_FREQUENCY_MS = 500L

        /**
         * Samples to keep
         */
        private const val SAMPLES_TO_KEEP = 20

        /**
         * Low threshold % to enter LIMITER_MODE
         */
        private const val LOW_WATER = 0.05

        /**
         * Restore threshold % to exit LIMITER_MODE
         */
        private const val RESTORE_WATER = 0.125

        /**
         * Threshold of available bytes at which PANIC_MODE kicks in
         */
        private const val AVAILABLE_MEMORY_THRESHOLD_PANIC_MODE = 524288L

        /**
         * Threshold of time in a limiter state before buffer limit is raised
         */
        private const val ANR_WIN_THRESHOLD = 300000L

        /**
         * Memory manager states
         */
        private const val STATE_NORMAL = 0
        private const val STATE_LIMITER = 1
        private const val STATE_PANIC = 2
    }
}
