/*
 * Background worker that runs the clock sync use case once per attempt and turns its boolean
 * outcome into a WorkManager result.
 */
package com.dortano.core.time.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.dortano.core.time.usecase.SyncClockUseCase

internal class SyncClockWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val syncClockUseCase: SyncClockUseCase,
) : CoroutineWorker(appContext = context, params = workerParameters) {

    override suspend fun doWork(): Result {
        return if (syncClockUseCase.execute()) {
            Result.success()
        } else {
            // A false outcome asks WorkManager to run the worker again later under the request's
            // backoff policy, instead of failing it for good.
            Result.retry()
        }
    }
}
