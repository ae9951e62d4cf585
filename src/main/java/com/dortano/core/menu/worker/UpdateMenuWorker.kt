/*
 * Runs a menu refresh as a WorkManager coroutine job by calling the fetch use case, then maps
 * success to a successful result and failure to retryResult(3).
 */
package com.dortano.core.menu.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.work.retryResult
import result.Result
import com.dortano.core.menu.usecase.FetchFreshMenuUseCase
import tracing.TraceSections

internal class UpdateMenuWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchFreshMenuUseCase: FetchFreshMenuUseCase
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): ListenableWorker.Result {
        // The whole fetch is traced as one async section
        TraceSections.beginAsyncSection("CoroutineWorker: UpdateMenu", 0)
        try {
            val result = fetchFreshMenuUseCase()

            return when (result) {
                is result.Result.Success -> ListenableWorker.Result.success()
                is result.Result.Failure -> retryResult(3)
            }
        } finally {
            // Runs on every exit from the try block, including thrown exceptions and cancellation,
            // so the section is always closed, and the name and cookie 0 must match those given to
            // begin.
            TraceSections.endAsyncSection("CoroutineWorker: UpdateMenu", 0)
        }
    }
}
