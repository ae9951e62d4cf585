package app.work2

import androidx.work.WorkRequest

/**
 * Holds delayed work back from WorkManager until [activate] is invoked.
 */
interface DelayedWorkHandler {

    /**
     * Enqueues all delayed work
     */
    fun activate()

    /**
     * Enqueues the work right away if [bypassExecutionDelay] is set and the handler is activated,
     * otherwise keeps it until it is run.
     */
    fun schedule(delayedWorkName: String, delayedWorkBuilder: WorkRequest.Builder<*, *>, bypassExecutionDelay: Boolean)

    /**
     * Enqueues the delayed work with WorkManager
     */
    fun runDelayed(delayedWorkName: String)

    /**
     * Drops held builders and cancels all WorkManager work.
     */
    fun cancelAll()

    /**
     * Forgets the held builder without touching enqueued work.
     */
    fun remove(delayedWorkName: String)
}
