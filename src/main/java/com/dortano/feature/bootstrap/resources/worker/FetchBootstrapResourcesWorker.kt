/*
 * Runs the bootstrap resources fetch as a WorkManager coroutine job, wrapping the call in a named
 * trace section. A successful outcome completes the work, and a failed outcome asks WorkManager to
 * retry it.
 */
package com.dortano.feature.bootstrap.resources.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dortano.feature.bootstrap.usecase.FetchBootstrapResourcesUseCase
import common.result.Result as FetchOutcome
import tracing.TraceSections

/**
 * Class to fetch resources from bootstrap.
 */
public class FetchBootstrapResourcesWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchBootstrapResourcesUseCase: FetchBootstrapResourcesUseCase
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        TraceSections.beginSection("CoroutineWorker: FetchBootstrapResourcesWorker", 0)
        try {
            // Returning retry on failure lets WorkManager run the job again later under its
            // backoff policy instead of marking it failed.
            return when (fetchBootstrapResourcesUseCase(FetchBootstrapResourcesUseCase.Params(false))) {
                is FetchOutcome.Success -> Result.success()
                is FetchOutcome.Failure -> Result.retry()
            }
        } finally {
            // Ending the section in finally keeps it paired with the begin call, even when the use
            // case throws or the coroutine is cancelled.
            TraceSections.endSection("CoroutineWorker: FetchBootstrapResourcesWorker", 0)
        }
    }
}
