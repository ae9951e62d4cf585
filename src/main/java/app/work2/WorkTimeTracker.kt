package app.work2

import kotlin.time.Duration

/**
 * Tracks how long has passed since a work started.
 */
interface WorkTimeTracker {
    /**
     * Marks the moment work started
     */
    fun markStart(uniqueWorkName: String)

    /**
     * Computes the delay after which the work started earlier should execute.
     */
    fun computeDelay(
        uniqueWorkName: String,
        minInitialDelay: Duration,
        maxInitialDelay: Duration,
    ): Duration
}
