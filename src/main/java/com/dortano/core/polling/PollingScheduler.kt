/*
 * Keeps one coroutine per polling job id running in a scope supplied by the caller, and brings
 * those coroutines in line each time a new batch is applied. applyBatch asks the differ for
 * changes between the current and new batch. It cancels removed jobs, restarts updated ones,
 * launches added ones and leaves kept ones running, then stores the new batch. A watcher coroutine
 * in the same scope clears all jobs and resets the batch once that scope is cancelled. The job map
 * and current batch are shared state, guarded by synchronizing on the scheduler instance.
 */
package com.dortano.core.polling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log

/**
 * Runs the polling jobs of the current [PollingBatch] and keeps them in sync with newly applied batches.
 * @param pollingBatchDiffer The [PollingDiff] to use for calculating batch changes.
 */
internal class PollingScheduler(
    private val pollingBatchDiffer: PollingDiff,
) {
    /**
     * Only one watcher runs at a time; a new one is launched only after the previous one stops
     * being active.
     */
    private var cleanupJob: Job? = null
    private var currentBatch = PollingBatch.empty
    /**
     * Keyed by job id, holding the coroutine launched for that job of the current batch.
     */
    private val jobs = mutableMapOf<String, Job>()

    /**
     * Called only from applyBatch while its lock is held; an id with no entry does nothing.
     */
    private fun cancelJob(id: String) {
        jobs[id]?.cancel()
        jobs.remove(id)
    }

    private fun cancelAll() {
        synchronized(this) {
            jobs.keys.forEach { Log.d(tag = "Polling") { "Cancelling polling for $it" } }
            currentBatch = PollingBatch.empty
            jobs.values.forEach { it.cancel() }
            jobs.clear()
        }
    }

    private fun launchCleanupOnScopeCancellation(scope: CoroutineScope) {
        // Repeated applyBatch calls would otherwise stack a watcher per call.
        if (cleanupJob?.isActive == true) return

        cleanupJob = scope.launch {
            try {
                awaitCancellation()
            } finally {
                // This coroutine is already cancelled here, so without NonCancellable the cleanup
                // could not run suspending code.
                withContext(NonCancellable) {
                    cancelAll()
                }
            }
        }
    }

    private fun runPollingJob(scope: CoroutineScope, job: PollingJob) {
        val coroutineJob = scope.launch {
            when (val interval = job.interval) {
                is PollingJob.Interval.Dynamic -> {
                    // if there's a start delay, let's wait a little before we do anything
                    delay(interval.startDelay)

                    while (isActive) {
                        if (!isActive) break
                        Log.d(tag = "Polling") { "Running dynamic polling for ${job.id}" }
                        // The action's return value sets the wait before the next run. For
                        // example, returning 5 seconds waits 5 seconds, and null ends this job's
                        // polling for good.
                        val nextInterval = interval.action()
                        if (nextInterval == null) break
                        delay(nextInterval)
                    }
                }
                is PollingJob.Interval.Constant -> {
                    if (!isActive) return@launch

                    // first execution is deferred after initial delay
                    delay(interval.duration)
                    while (isActive) {
                        Log.d(tag = "Polling") { "Running constant polling for ${job.id}" }
                        interval.action()
                        if (!isActive) break
                        delay(interval.duration)
                    }
                }
            }
        }

        jobs[job.id] = coroutineJob
    }

    fun applyBatch(scope: CoroutineScope, batch: PollingBatch) {
        synchronized(this) {
            pollingBatchDiffer.diff(currentBatch, batch).forEach {
                when (it) {
                    is PollingDiff.PollingChange.Remove -> {
                        Log.d(tag = "Polling") { "Cancelling polling for ${it.id}" }
                        cancelJob(it.id)
                    }
                    is PollingDiff.PollingChange.Update -> {
                        Log.d(tag = "Polling") { "Updating polling for ${it.job.id}" }
                        cancelJob(it.job.id)
                        runPollingJob(scope, it.job)
                    }
                    is PollingDiff.PollingChange.Add -> {
                        Log.d(tag = "Polling") { "Adding polling for ${it.job.id}" }
                        runPollingJob(scope, it.job)
                    }
                    is PollingDiff.PollingChange.Keep -> {
                        Log.d(tag = "Polling") { "Keeping polling for ${it.job.id}" }
                    }
                }
            }

            // Stored after all changes are applied, so the next diff compares against this batch.
            currentBatch = batch

            launchCleanupOnScopeCancellation(scope)
        }
    }
}
