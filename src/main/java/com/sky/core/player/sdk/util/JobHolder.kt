/*
 * Keeps at most one active coroutine Job and cancels the previous one when a different job
 * replaces it.
 */
package com.sky.core.player.sdk.util

import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReference

internal class JobHolder {
    private val currentJob = AtomicReference<Job?>()
    fun replaceJob(newJob: Job?) {
        val previousJob = currentJob.getAndSet(newJob)
        // Setting the same job again leaves it running.
        if (previousJob != newJob) {
            previousJob?.cancel()
        }
    }
}
